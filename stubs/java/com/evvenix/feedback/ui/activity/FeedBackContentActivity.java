// Route target of the larger program's feedback module (not in this program): an empty screen.
package com.evvenix.feedback.ui.activity;

public class FeedBackContentActivity extends android.app.Activity {
}
