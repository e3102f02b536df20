// Route target of the larger program's instant-messaging module (not in this program): an empty screen.
package com.evvenix.module.sns.tim.Activity;

public class BlackListActivity extends android.app.Activity {
}
