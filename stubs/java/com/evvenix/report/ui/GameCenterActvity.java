// Route target of the larger program's game-centre module (not in this program): an empty screen.
package com.evvenix.report.ui;

public class GameCenterActvity extends android.app.Activity {

	public static String MOBILE_URL;

	public static String WEBPAGE_URL;
}
