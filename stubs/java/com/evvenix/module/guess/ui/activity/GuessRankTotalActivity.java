// Route target of the larger program's guess module (not in this program): an empty screen.
package com.evvenix.module.guess.ui.activity;

public class GuessRankTotalActivity extends android.app.Activity {
}
