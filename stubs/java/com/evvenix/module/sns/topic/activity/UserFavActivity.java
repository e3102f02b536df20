// Route target of the larger program's topic module (not in this program): an empty screen.
package com.evvenix.module.sns.topic.activity;

public class UserFavActivity extends android.app.Activity {
}
