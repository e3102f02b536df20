// Route target of the larger program's news module (not in this program): an empty screen.
package com.evvenix.module.sns.news;

public class NewsDetailActivity extends android.app.Activity {
}
