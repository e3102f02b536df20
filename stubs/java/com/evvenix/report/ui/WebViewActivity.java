// Route target of the larger program's report module (not in this program): an empty screen.
package com.evvenix.report.ui;

public class WebViewActivity extends android.app.Activity {
}
