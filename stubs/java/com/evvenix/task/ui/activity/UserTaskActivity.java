// Route target of the larger program's task module (not in this program): an empty screen.
package com.evvenix.task.ui.activity;

public class UserTaskActivity extends android.app.Activity {
}
