// Route target: news module's news detail page, opened with the news id in the extras (a page of another module of the larger app; empty here).
package com.pelrodex.news.detail.view;

import android.app.Activity;

public class NewsDetailActivity extends Activity {
}
