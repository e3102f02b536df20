// Route target of the larger program's feedback module (not in this program): an empty screen.
package com.evvenix.feedback.ui.activity;

public class FeedBackActivity extends android.app.Activity {
}
