/*
 * Shows one article in a WebView whose page URL is built from the item id, the app version and the
 * screen width in dp. Page scripts call back into the activity through a bridge registered as
 * "android" to open images, play or queue videos, open linked articles and gate interactions on
 * login. The activity calls page functions such as changeDownload, ajaxInterActive and
 * setHotComment through javascript: URLs. A bottom toolbar shows vote, favourite and comment
 * counts from a background task, and user actions go out through another task that also patches
 * the cached count file. userId and token are read from the card database in onCreate, and again
 * in onResume while still absent; every interaction checks them.
 */
package com.evvenix.hs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.FileUtil;
import com.evvenix.base.ImageCache;
import com.evvenix.base.InitHelper;
import com.evvenix.base.PageTracker;
import com.evvenix.download.DownloadManager;
import com.evvenix.hs.R;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.DataModel;
import com.evvenix.model.GameVideoModel.GameVideoMasterModel;
import com.evvenix.model.InfoDetailModel;
import com.evvenix.model.InfoItemUserDegreeModel;
import com.evvenix.model.InfoItemUserDegreeModel.UserDegreeData;
import com.evvenix.net.ApiClient;
import com.evvenix.net.NetworkUtil;
import com.evvenix.share.ShareActivity;
import com.evvenix.task.BaseTask;
import com.evvenix.task.TaskExecutor;
import com.evvenix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.File;

/**
 * Share handlers read title, description and picture from the intentExtras Bundle, which acts as
 * the activity's shared store of share metadata and is handed whole to SnsShareActivity.
 */
public class InfoDetailActivity extends ShareActivity {

	private WebView webView;
	private LinearLayout moreLayout;
	private LinearLayout commentLayout;
	/**
	 * Article id from the launching intent; used in the page URL, every API call and the share
	 * links.
	 */
	private String itemId;
	/**
	 * The same Bundle object as the intent's extras, changed in place: onCreate adds the id,
	 * DetailLoadTask adds title, description and media URLs, and shareToChannel adds channel, user
	 * and picture path.
	 */
	private Bundle intentExtras;
	/**
	 * userId and token stay null until a login row is found; canInteract and the bridge treat
	 * either one being null as logged out and open LoginActivity.
	 */
	private String userId;
	private String token;
	private Button refreshButton;

	protected static final String SHARE_TEXT_PREFIX = "分享自#卡牌助手#:";

	private View snsToolbar;
	protected boolean canShare = true;
	private ImageView moreIcon;
	private ProgressBar loadingBar;
	/**
	 * Empty until onCreate builds it; the refresh button, DetailLoadTask and isPortalUrl all read
	 * it, so it must be set before any page load.
	 */
	private String pageUrl;
	/**
	 * Holds the most recent vote or favourite task; each new click calls cancel on it before
	 * starting a replacement, so it always refers to the newest action.
	 */
	private UserActionTask pendingActionTask = null;
	private CardDbHelper userDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);

		Bundle extras = getIntent().getExtras();
		itemId = getIntent().getStringExtra("INTENT_INFODETAIL_ITEMID");
		intentExtras = extras;
		// Stored under the share key so SnsShareActivity, which is launched later with this same
		// Bundle, receives the article id.
		intentExtras.putString("SNS_INTENT_ID", itemId);
		MobclickAgent.onEvent(InfoDetailActivity.this, InfoDetailActivity.class.getSimpleName(), itemId);

		((TextView) findViewById(R.id.banner_title)).setText("详情");

		// initViews only wires listeners; the refresh listener reads pageUrl when it is clicked,
		// so it sees the URL built further down.
		initViews();
		pageUrl = "";

		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(getResources().getColor(R.color.bg_1));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page scripts reach JavaScriptInterface as window.android; on newer API levels only
		// methods marked @JavascriptInterface are callable from the page.
		webView.addJavascriptInterface(new JavaScriptInterface(this), "android");

		// Cached content is used even when stale, so a previously opened article can show without
		// a network; network images stay blocked until onPageFinished lifts the block.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setBlockNetworkImage(true);

		userDbHelper = new CardDbHelper(this);
		// When no "userid" row exists, both fields stay null and onResume tries again.
		if (userDbHelper.getValue("userid") != null) {
			userId = userDbHelper.getValue("userid");
			token = userDbHelper.getValue("token");
		}
		userDbHelper.close();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int dpWidth = ActivityLauncher.pxToDp((float) dm.widthPixels);
		// For item 42 on a screen 360 dp wide, the path is /mobiles/item/42 with the app version
		// in v_ and dw=360.
		pageUrl = InitHelper.SERVER_URL + "/mobiles/item/" + itemId + "?v_=" + ActivityLauncher.getVersion() + "&dw=" + dpWidth;

		// The client is set before any loadUrl so the first load's start, finish and error
		// callbacks already go to it.
		webView.setWebViewClient(new DetailWebViewClient());
		// Without a title in the extras the article details are fetched before the page loads
		if (extras.getString("SNS_INTENT_TITLE") == null || extras.getString("SNS_INTENT_TITLE").equals("")) {
			// DetailLoadTask loads pageUrl itself in onPostExecute, whether the detail fetch
			// succeeded or not.
			new DetailLoadTask().execute(new Void[0]);
		} else {
			webView.loadUrl(pageUrl);
		}

		// Runs alongside the page load; until it finishes, the toolbar keeps its layout defaults
		// and the comment button stays unclickable.
		new DegreeLoadTask().execute(new Void[0]);

	}

	@Override
	protected void onResume() {
		// Re-reads the login only while logged out, so returning from LoginActivity picks up the
		// new user and token without recreating the activity.
		if (userId == null) {
			userDbHelper = new CardDbHelper(this);
			if (userDbHelper.getValue("userid") != null) {
				userId = userDbHelper.getValue("userid");
				token = userDbHelper.getValue("token");
			}
			userDbHelper.close();
		}
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 100 ends the playVideoTime timed event; any other result code is sent to the
		// server as playback feedback, together with the device model and network type.
		if (resultCode != 100) {
			String deviceInfo = "机型:" + Build.MODEL + " " + "网络类型:" + ActivityLauncher.getNetworkType();
			new SendInfoTask().execute(new String[] { "" + resultCode, deviceInfo });
		} else {
			MobclickAgent.onEventEnd(InfoDetailActivity.this, "playVideoTime");
		}
	}

	private void initViews() {

		commentLayout = (LinearLayout) findViewById(R.id.layout_tool_comment);
		commentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("ITEMID", itemId);
				ActivityLauncher.launch(InfoDetailActivity.this, CommentActivity.class, bundle);
			}
		});
		// setOnClickListener makes a view clickable, so this must follow it; updateDegreeViews
		// re-enables the button once degree data arrives.
		commentLayout.setClickable(false);

		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isNetOK = NetworkUtil.isAvailable();
				if (!isNetOK) {
					ToastUtil.show("无网络连接，请检测后重试");
				} else {
					// Refresh bypasses the cache and overrides LOAD_CACHE_ELSE_NETWORK from
					// onCreate; the new mode stays in force for later loads in this WebView.
					webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					webView.loadUrl(pageUrl);
				}
			}
		});

		loadingBar = (ProgressBar) findViewById(R.id.banner_loading);

		findViewById(R.id.banner_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.sns_weixin_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String itemUrl = "http://portal.example/mobiles/shareout/" + itemId;
				String picUrl = intentExtras.getString("SNS_INTENT_PICURL");
				String title = intentExtras.getString("SNS_INTENT_TITLE");
				String desc = intentExtras.getString("SNS_INTENT_DESC");

				// Sharing needs a title, taken from the launching intent or filled in by
				// DetailLoadTask; without one only a toast appears, and the toolbar is still
				// hidden afterwards.
				if (intentExtras.getString("SNS_INTENT_TITLE") != null && !intentExtras.getString("SNS_INTENT_TITLE").equals("")) {
					String[] picData = null;
					if (picUrl != null) {
						// Element 1 of getCachedPaths is the value shareToChannel treats as a
						// local file path; that value replaces the picture URL before it is passed
						// on.
						picData = ImageCache.getCachedPaths(picUrl, 0);
						picUrl = picData[1];
					} else {
						picUrl = "";
					}
					SnsShareActivity activity = new SnsShareActivity();
					activity.shareToWechatMoments(InfoDetailActivity.this, false, title, desc, itemUrl, picUrl);
					// The share report runs on the shared executor so the network call stays off
					// the UI thread; its result is not read.
					TaskExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							ApiClient.reportShare(itemId, userId, "WXSceneTimeline");
						}
					});
				} else {
					ToastUtil.show("不支持该文章分享");
				}

				hideToolbar();
			}
		});

		findViewById(R.id.sns_qzone_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				shareToChannel("qzone");
				hideToolbar();
			}
		});

		// The panel and the more button both toggle it, so tapping the open panel closes it.
		snsToolbar = findViewById(R.id.sns_toolbar);
		snsToolbar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleToolbar();
			}
		});
		moreIcon = (ImageView) findViewById(R.id.imageButton_tool_more);
		moreLayout = (LinearLayout) findViewById(R.id.layout_tool_more);
		moreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleToolbar();
			}
		});
		// Starts hidden, so the more icon and the panel's visibility agree from the first frame.
		hideToolbar();
		findViewById(R.id.sns_more_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = intentExtras.getString("SNS_INTENT_TITLE");
				if (title == null)
					title = "";

				// A null title becomes empty, so the text never contains "null". For title T and
				// item 42, the text is the prefix, then T, a space and the share-out link ending
				// in /42.
				String shareText = SHARE_TEXT_PREFIX + title + " http://portal.example/mobiles/shareout/" + itemId;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, shareText);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));
				hideToolbar();

				TaskExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						ApiClient.reportShare(itemId, userId, "system");
					}
				});

			}
		});

		findViewById(R.id.sns_tencentweibo_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToChannel("tencentweibo");
				hideToolbar();

			}
		});
		findViewById(R.id.sns_weibo_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToChannel("weibo");
				hideToolbar();

			}
		});

	}

	/**
	 * Tells the page through changeDownload that the video is queued, then offers to open
	 * OfflineManagerActivity. It is called from the download callback in offlineVideo.
	 */
	@JavascriptInterface
	private void showOfflineDialog() {
		webView.loadUrl("javascript:changeDownload()");
		AlertDialog.Builder builder = new AlertDialog.Builder(InfoDetailActivity.this);
		builder.setMessage("已加入离线下载列表");
		builder.setPositiveButton("查看下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityLauncher.launch(InfoDetailActivity.this, OfflineManagerActivity.class);
			}
		});
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Each annotated public method is callable from page script as android.<name>. These calls
	 * arrive on a WebView background thread, which is why checkUserStatus posts its loadUrl
	 * through runOnUiThread.
	 */
	public class JavaScriptInterface {

		private Context context;

		public JavaScriptInterface(Context c) {
			context = c;
		}

		@android.webkit.JavascriptInterface
		public void showRawImage(String url) {
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			ActivityLauncher.launch(InfoDetailActivity.this, ShowImageActivity.class, bundle);
		}

		@android.webkit.JavascriptInterface
		public void showTips(String message) {
			ToastUtil.show(message);
		}

		@android.webkit.JavascriptInterface
		public void checkUserStatus(final String infoType, final String id) {

			if (userId != null && token != null) {

				if (infoType.equals("share")) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
					intent.putExtra(Intent.EXTRA_TEXT, "OK");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// WebView.loadUrl has to run on the UI thread, so the call back into
							// the page is posted there.
							webView.loadUrl("javascript:ajaxInterActive('" + userId + "','" + token + "','" + infoType + "','" + id + "')");
						}
					});
					// The debug line shows the same script call with the token masked.
					Log.d("test", "javascript:ajaxInterActive('" + userId + "','***','" + infoType + "','" + id + "')");
				}

			} else {
				ActivityLauncher.launch(InfoDetailActivity.this, LoginActivity.class);
			}
		}

		@android.webkit.JavascriptInterface
		public void playVideo(String id, String url, String title) {
			// Does nothing when url is null; the bundle and the analytics event both carry this
			// article's itemId.
			if (url != null) {
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", title);
				bundle.putString("itemid", itemId);
				ActivityLauncher.launchVideoPlayer(InfoDetailActivity.this, bundle);
				MobclickAgent.onEvent(InfoDetailActivity.this, "playVideo", itemId);
			}
		}

		@android.webkit.JavascriptInterface
		public void offlineVideo(String id, String url, String title, String desc, String picUrl) {
			// The checks run in order: SD card, then login, then non-null id and url. The model
			// gets an empty published date, and DownloadManager reports through the callback,
			// where only isFinished true shows the dialog.
			Boolean isSDCardReady = ActivityLauncher.isSdCardAvailable();
			if (!isSDCardReady) {
				ToastUtil.show("未找到SD卡，无法离线");
			} else if (userId != null && token != null) {
				if (id != null && url != null) {
					DownloadManager downloadManager = new DownloadManager();
					GameVideoMasterModel model = new GameVideoMasterModel();
					model.setItem_id(id);
					model.setTitle(title);
					model.setDesc(desc);
					model.setPublished("");
					model.setVideo_url(url);
					model.setPic_url(picUrl);
					downloadManager.addDownload(InfoDetailActivity.this, model, null, true, false, new DownloadManager.Callback() {
						@Override
						public void onResult(boolean isFinished) {
							if (isFinished) {
								showOfflineDialog();
							}
						}
					});
					MobclickAgent.onEvent(InfoDetailActivity.this, "offlineVideo", itemId);
				}
			} else {
				ActivityLauncher.launch(InfoDetailActivity.this, LoginActivity.class);
			}
		}

		@android.webkit.JavascriptInterface
		public void openReference(String id) {
			if (id != null) {
				Bundle bundle = new Bundle();
				bundle.putString("INTENT_INFODETAIL_ITEMID", id);
				ActivityLauncher.launch(InfoDetailActivity.this, InfoDetailActivity.class, bundle);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	/**
	 * Sends playback feedback in the background. params[0] is the result code as text and
	 * params[1] the device description.
	 */
	private class SendInfoTask extends BaseTask<String, Void, Void> {

		private DataModel result;
		private String resultCode;
		private String deviceInfo;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {

			resultCode = params[0];
			deviceInfo = params[1];
			result = ApiClient.sendPlayFeedback(userId, token, itemId, resultCode, deviceInfo);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
		}
	}

	private class DetailLoadTask extends BaseTask<Void, Void, Void> {

		private InfoDetailModel detailModel;

		DetailLoadTask() {
			// Priority 0 is set here and in UserActionTask; DegreeLoadTask and HotCommentTask keep
			// BaseTask's default.
			super.setPriority(0);
		}

		@Override
		protected Void doInBackground(Void... params) {
			detailModel = ApiClient.getInfoDetail(itemId);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// If the model, its data or its title is missing, the extras are left unchanged, so
			// share buttons that need a title keep refusing.
			if (detailModel == null || detailModel.getData() == null || detailModel.getData().getTitle() == null) {
			} else {
				intentExtras.putString("SNS_INTENT_TITLE", detailModel.getData().getTitle());
				intentExtras.putString("SNS_INTENT_DESC", detailModel.getData().getDesc());
				intentExtras.putString("SNS_INTENT_PICURL", detailModel.getData().getPic_url());
				intentExtras.putString("SNS_INTENT_VIDEOURL", detailModel.getData().getVideo_url());
			}

			// The page loads either way, so a failed detail fetch affects only sharing.
			webView.loadUrl(pageUrl);
		}

	}

	private class DegreeLoadTask extends BaseTask<Void, Void, Void> {

		private InfoItemUserDegreeModel degreeModel;

		@Override
		protected Void doInBackground(Void... params) {
			degreeModel = ApiClient.getUserDegree(itemId, userId);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			if (degreeModel != null) {
				try {
					// updateDegreeViews throws when a count string is not a number; the exception
					// is caught here and may leave the toolbar partly updated.
					updateDegreeViews(degreeModel.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			return;
		}

	}

	private class UserActionTask extends BaseTask<String, Void, Void> {
		private String action = "";

		public UserActionTask() {
			super.setPriority(0);
		}

		@Override
		protected Void doInBackground(String... params) {
			if (params != null && params[0] != null) {
				action = params[0];
				// The server action is posted before the cache edit, so a failure while editing
				// the file does not stop the action.
				ApiClient.postUserAction(userId, token, itemId, action);
				try {
					// Keep the locally cached degree data in step with the action just sent
					String localPath = FileUtil.cacheDir + FileUtil.getFileName(ApiClient.getUserDegreeUrl(itemId, userId));
					File localFile = new File(localPath);
					if (localFile != null && localFile.exists() && localFile.isFile() && localFile.canWrite()) {
						String dataString = FileUtil.readFile(localFile.getAbsolutePath());
						InfoItemUserDegreeModel degree = JSON.parseObject(dataString, InfoItemUserDegreeModel.class);
						if (degree != null && degree.getData() != null) {
							UserDegreeData data = degree.getData();
							// "good" and "bad" set the user flag and add one to the count string,
							// so "12" becomes "13"; "fav" and "defav" only set the flag; any other
							// action rewrites the file unchanged.
							if (action.equals("good")) {
								data.setUser_good(true);
								data.setGood(""+(Integer.parseInt(data.getGood()) + 1));
							} else if (action.equals("bad")) {
								data.setUser_bad(true);
								data.setBad(""+(Integer.parseInt(data.getBad()) + 1));
							} else if (action.equals("fav")) {
								data.setUser_fav(true);
							} else if(action.equals("defav")){
								data.setUser_fav(false);
							}
							FileUtil.writeFile(JSON.toJSONString(degree), localFile.getAbsolutePath());
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();					
				}
			}

			return null;
		}

	}

	/**
	 * Counts arrive as strings and are parsed with Integer.valueOf, so a null or non-numeric count
	 * throws NumberFormatException to DegreeLoadTask. Up and down get listeners only when the user
	 * has not already made that vote, and both are disabled once either vote exists, so one vote
	 * is possible per load.
	 */
	private void updateDegreeViews(UserDegreeData data) throws NumberFormatException {
		final TextView upText = (TextView) findViewById(R.id.textView_tool_up);
		final TextView downText = (TextView) findViewById(R.id.textView_tool_down);
		final TextView favText = (TextView) findViewById(R.id.textView_tool_fav);
		final TextView commentText = (TextView) findViewById(R.id.textView_tool_comment);
		final ImageView upIcon = (ImageView) findViewById(R.id.imageButton_tool_up);
		final ImageView downIcon = (ImageView) findViewById(R.id.imageButton_tool_down);
		final ImageView favIcon = (ImageView) findViewById(R.id.imageButton_tool_fav);
		final LinearLayout upLayout = (LinearLayout) findViewById(R.id.layout_tool_up);
		final LinearLayout downLayout = (LinearLayout) findViewById(R.id.layout_tool_down);
		final LinearLayout favLayout = (LinearLayout) findViewById(R.id.layout_tool_fav);

		// With null data every view stays as it was, including the comment button, which remains
		// unclickable.
		if (data != null) {

			final String good = data.getGood();
			final String bad = data.getBad();

			boolean user_good = data.getUser_good();
			boolean user_bad = data.getUser_bad();
			boolean user_fav = data.getUser_fav();

			upText.setText("顶" + formatCount(Integer.valueOf(good)));
			downText.setText("踩" + formatCount(Integer.valueOf(bad)));

			commentText.setText("评" + formatCount(Integer.valueOf(data.getComment())));

			if (user_good) {
				upIcon.setImageResource(R.drawable.tool_up_sel);
			} else {
				upIcon.setImageResource(R.drawable.tool_up_nor);
				upLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (canInteract()) {
							upIcon.setImageResource(R.drawable.tool_up_sel);
							// The count shown is the loaded value plus one. For example, 998
							// becomes "999", and 999 becomes 1000, which is shown as "999+".
							upText.setText("顶" + formatCount(Integer.valueOf(good) + 1));
							// Both buttons are disabled together so a second, opposite vote cannot
							// be sent.
							upLayout.setClickable(false);
							downLayout.setClickable(false);

							// Cancelling before replacing keeps pendingActionTask pointing at the
							// newest action.
							if (pendingActionTask != null) {
								pendingActionTask.cancel();
							}
							pendingActionTask = new UserActionTask();
							pendingActionTask.execute(new String[] { "good" });
						}
					}
				});
			}
			if (user_bad) {
				downIcon.setImageResource(R.drawable.tool_down_sel);
			} else {
				downIcon.setImageResource(R.drawable.tool_down_nor);
				downLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (canInteract()) {
							downIcon.setImageResource(R.drawable.tool_down_sel);
							downText.setText("踩" + formatCount(Integer.valueOf(bad) + 1));
							upLayout.setClickable(false);
							downLayout.setClickable(false);

							if (pendingActionTask != null) {
								pendingActionTask.cancel();
							}
							pendingActionTask = new UserActionTask();
							pendingActionTask.execute(new String[] { "bad" });
						}
					}
				});
			}
			// Covers the side whose listener was attached even though the other vote already
			// exists.
			if (user_good || user_bad) {
				upLayout.setClickable(false);
				downLayout.setClickable(false);
			}

			// The view's tag holds the current favourite state, and each click negates it, so
			// repeated clicks alternate between "fav" and "defav".
			favLayout.setTag(user_fav);
			if (user_fav) {
				favText.setText("已收藏");
				favIcon.setImageResource(R.drawable.tool_fav_sel);
			} else {
				favText.setText("收藏");
				favIcon.setImageResource(R.drawable.tool_fav_nor);
			}
			favLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (canInteract()) {
						// Example: tag false gives fav true, so the label and icon switch to the
						// selected state, the tag becomes true and "fav" is sent.
						boolean fav = !((Boolean) v.getTag());
						if (fav) {
							favText.setText("已收藏");
							favIcon.setImageResource(R.drawable.tool_fav_sel);
						} else {
							favText.setText("收藏");
							favIcon.setImageResource(R.drawable.tool_fav_nor);
						}
						v.setTag(fav);

						if (pendingActionTask != null) {
							pendingActionTask.cancel();
						}
						pendingActionTask = new UserActionTask();
						if (fav) {
							pendingActionTask.execute(new String[] { "fav" });
						} else {
							pendingActionTask.execute(new String[] { "defav" });
						}
					}
				}
			});

			String closeCommentStatus = data.getClose_comment();
			// The comment button becomes clickable only here; when close_comment is "1", its
			// listener is replaced by one that shows a toast instead of opening CommentActivity.
			commentLayout.setClickable(true);
			if (closeCommentStatus != null && closeCommentStatus.equals("1")) {
				commentText.setText("评论关闭");
				commentLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.show("该文章的评论已关闭");
					}
				});
			}

		}
	}

	private String formatCount(int count) {
		// Caps the display at three digits: 999 shows "999" and 1000 shows "999+"; smaller values,
		// including negatives, pass through.
		return count > 999 ? "999+" : String.valueOf(count);
	}

	/**
	 * Returns true only when both userId and token exist and the network is available. Otherwise
	 * it opens LoginActivity or shows a toast, and callers change nothing.
	 */
	private boolean canInteract() {
		Boolean canInteract = false;
		if (userId == null || token == null) {
			ActivityLauncher.launch(InfoDetailActivity.this, LoginActivity.class);
		} else {
			boolean isNetOK = NetworkUtil.isAvailable();
			if (!isNetOK) {
				ToastUtil.show("无网络连接，请检测后重试");
			} else {
				canInteract = true;
			}
		}
		return canInteract;
	}

	/**
	 * Keeps the more icon in its selected image exactly while the share panel is visible.
	 */
	private void toggleToolbar() {
		if (snsToolbar.getVisibility() == View.VISIBLE) {
			snsToolbar.setVisibility(View.GONE);
			moreIcon.setImageResource(R.drawable.tool_more_nor);
		} else {
			snsToolbar.setVisibility(View.VISIBLE);
			moreIcon.setImageResource(R.drawable.tool_more_sel);
		}
	}

	private void hideToolbar() {
		snsToolbar.setVisibility(View.GONE);
		moreIcon.setImageResource(R.drawable.tool_more_nor);
	}

	/**
	 * Adds the channel and user id to the shared extras. If the picture URL is non-empty and
	 * contains no "http:", it also adds the cached local path when that file exists. It then opens
	 * SnsShareActivity with the whole Bundle.
	 */
	private void shareToChannel(String channel) {
		intentExtras.putString("SNS_INTENT_CHANNEL", channel);
		intentExtras.putString("SNS_INTENT_USERID", userId);
		String picUrl = intentExtras.getString("SNS_INTENT_PICURL");
		String[] picInfo;
		String localFilePath;
		if (picUrl != null && !picUrl.equals("") && !picUrl.contains("http:")) {
			picInfo = ImageCache.getCachedPaths(picUrl, 0);
			localFilePath = picInfo[1];
			if (localFilePath != null && !localFilePath.equals("") && new File(localFilePath).exists()) {
				intentExtras.putString("SNS_INTENT_PICPATH", localFilePath);
			}
		}
		ActivityLauncher.launch(InfoDetailActivity.this, SnsShareActivity.class, intentExtras);
	}

	class DetailWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error replaces the content with the bundled error page asset.
			view.stopLoading();
			view.clearView();
			view.loadUrl("file:///android_asset/error.html");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL means the WebView never navigates on its own. URLs
			// containing "tel:" are dropped, same-host http(s) links load here, and all others go
			// to an external app, where a missing handler's exception is only logged.
			if (url.contains("tel:")) {

			} else if (isPortalUrl(url)) {
				view.loadUrl(url);
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		private boolean isPortalUrl(String url) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			String portalHost = Uri.parse(pageUrl).getHost();
			return host != null && portalHost != null && host.equalsIgnoreCase(portalHost)
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Swaps the spinner for the refresh button. It then marks the page as downloaded when
			// DownloadManager already holds a task for this item, fetches hot comments when
			// online, and lifts the image block set in onCreate.
			loadingBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);

			if (itemId != null && (new DownloadManager()).getTask(itemId) != null) {
				webView.loadUrl("javascript:changeDownload()");
			}
			if (ApiClient.isOnline()) {
				// Runs after every finished load, including the error page and in-page navigation,
				// so each one starts a new HotCommentTask.
				new HotCommentTask().execute(new Void[0]);
			}
			webView.getSettings().setBlockNetworkImage(false);

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadingBar.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			System.out.println("webview: " + url);
			super.onLoadResource(view, url);
		}

	}

	private class HotCommentTask extends BaseTask<Void, Void, Void> {
		private DataModel commentData;

		@Override
		protected Void doInBackground(Void... params) {
			commentData = ApiClient.getHotComment(itemId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (commentData != null && commentData.getData() != null && !commentData.getData().equals("")) {
				// JSONObject.quote turns the data into a quoted, escaped string literal, so it
				// reaches setHotComment as a single argument.
				webView.loadUrl("javascript:setHotComment(" + JSONObject.quote(commentData.getData()) + ")");
			}
		}
	}

}
