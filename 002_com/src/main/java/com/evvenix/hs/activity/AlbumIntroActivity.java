/*
 * Shows an album introduction page in a WebView, loading a server page chosen by the catwordid
 * extra. initBannerAndArgs must run before initWebView because the URL is built from catWordId.
 * IntroWebViewClient keeps navigation inside the view, swaps in a bundled error page on load
 * errors, and lifts the network-image block once a page finishes.
 */
package com.evvenix.hs.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvenix.base.DisplayHelper;
import com.evvenix.base.InitHelper;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.util.CommonHelper;

public class AlbumIntroActivity extends BaseActivity {
	private WebView webView;
    public CommonHelper helper;
    /**
     * Stays "" when the intent has no extras, so the URL path ends in /mobiles/vlist/.
     */
    private String catWordId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.intro_web_page);
		initBannerAndArgs();
		initWebView();
		
		findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initWebView() {
		webView = (WebView) findViewById(R.id.instance_intro_webview);
		webView.setBackgroundColor(getResources().getColor(R.color.bg_1));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		// Uses any cached copy of the page, even a stale one, before going to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Network images stay blocked until onPageFinished clears the flag, so the page text loads
		// first.
		webView.getSettings().setBlockNetworkImage(true);
		webView.setWebViewClient(new IntroWebViewClient());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dw parameter carries the display width in pixels after DisplayHelper.scaleWidth, and
		// v_ carries DisplayHelper.versionTag().
		int screenWidth = DisplayHelper.scaleWidth((float) dm.widthPixels);
		String url = InitHelper.SERVER_URL + "/mobiles/vlist/"+ catWordId + "?v_=" + DisplayHelper.versionTag()+"&dw="+screenWidth;
		System.out.println("intro url:" + url);
		webView.loadUrl(url);
	}
	private void initBannerAndArgs() {
		((TextView) findViewById(R.id.banner_title)).setText("专辑介绍");
		if (getIntent()!=null && getIntent().getExtras()!=null) {
			catWordId = getIntent().getExtras().getString("catwordid");
		}
	}
	class IntroWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			view.stopLoading();
			view.clearView();
			view.loadUrl("file:///android_asset/error.html");
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			webView.getSettings().setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.trackPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume(this);
	}
}
