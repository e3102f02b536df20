// Route target: view module's web page, extra url (a page of another module of the larger app; empty here).
package com.pelrodex.view.webview;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
