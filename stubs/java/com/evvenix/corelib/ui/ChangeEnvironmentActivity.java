// Route target of the larger program's core-library settings module (not in this program): an empty screen.
package com.evvenix.corelib.ui;

public class ChangeEnvironmentActivity extends android.app.Activity {
}
