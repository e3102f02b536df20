// Route target of the larger program's core-library settings module (not in this program): an empty screen.
package com.evvenix.corelib.ui;

public class ServerChooseActivity extends android.app.Activity {
}
