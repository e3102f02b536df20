/*
 * Reads share details from the launching intent, prefills an editable share text with a
 * remaining-length counter, and on send posts it through ShareSDK to QZone, Tencent Weibo or Sina
 * Weibo, chosen by the channel extra. onCreate must read all extras before initViews, because the
 * views and the send handlers read the same fields. Each send method builds platform-specific
 * params, attaches the shared platformListener, shows the loading dialog, and reports the share on
 * a background executor. The listener dismisses the dialog and closes the screen on success.
 * shareToWechatMoments is a separate entry point with its own listener and takes all its data as
 * arguments instead of from the fields.
 */
package com.evvenix.hs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvenix.task.TaskExecutor;
import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.ImageLoader.ImageCallback;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.net.ApiClient;
import com.evvenix.share.ShareActivity;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

public class SnsShareActivity extends ShareActivity {
	/**
	 * Length budget for the editor text. updateCountView subtracts the measured length, so the
	 * shown count goes negative once the text exceeds it; sending is not blocked.
	 */
	private static final int MAX_LENGTH = 140;
	private String shareId = "";
	
	/**
	 * Added in front of the prefilled weibo text and after the QZone title.
	 */
	public static final String SHARE_TAG = "#分享自DNF掌游宝#";
	private String shareType;
	// 分享的标题
	private String shareTitle = null;
	// 分享的描述
	private String shareDesc;
	// 分享的图片
	private String picUrl = null;
	/**
	 * Local image path, used when picUrl is absent for the preview and for QZone. Both weibo
	 * methods check this before picUrl.
	 */
	private String picPath = null;
	// 分享的videourl
	private String videoUrl = null;
	// 分享渠道
	private String channel = null;
	// 用户账号
	private String userId = "";
	private LoadingDialog loadingDialog;
	private TextView leftCountView;
	private EditText contentEdit;
	/**
	 * Static, so one loader is shared by every instance of this activity.
	 */
	private static ImageLoader imageLoader = new ImageLoader();
	private ImageCallback imageCallback = new DefaultImageCallback();
	@Override
	protected void onCreate(final Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.sns_share);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		shareId = extras.getString("SNS_INTENT_ID");
		shareType = extras.getString("SNS_INTENT_TYPE");
		shareTitle = extras.getString("SNS_INTENT_TITLE");
		shareDesc = extras.getString("SNS_INTENT_DESC");
		picUrl = extras.getString("SNS_INTENT_PICURL");
		videoUrl = extras.getString("SNS_INTENT_VIDEOURL");
		channel = extras.getString("SNS_INTENT_CHANNEL");
		userId = extras.getString("SNS_INTENT_USERID");
		picPath = extras.getString("SNS_INTENT_PICPATH");
		
		
		// channel selects the send branch and the banner text, and shareTitle feeds the hint and
		// the default text. If either is missing, the screen closes before any view is set up, so
		// the click handler never sees a null channel.
		if (channel == null || shareTitle == null) {
			ToastUtil.showToast("不支持该文章的分享");
			finish();
			return;
		}

		initViews();

	}


	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		this.loadingDialog = new LoadingDialog(this);
		TextView title = (TextView) findViewById(R.id.banner_title);
		
		// 返回键
		View backBtn = findViewById(R.id.banner_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		View sendBtn = findViewById(R.id.send);
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any other channel value leaves the send button doing nothing.
				if (channel.equals("qzone")) {
					shareToQzone();
				} else if (channel.equals("tencentweibo")) {
					shareToTencentWeibo();
				} else if (channel.equals("weibo")) {
					shareToSinaWeibo();
				}
			}
		});

		ImageView imageView = (ImageView) findViewById(R.id.sns_pic);
		// A remote URL wins over a local path for the preview. With neither, the image view is
		// removed from the layout.
		if (picUrl != null) {
			imageView.setVisibility(View.VISIBLE);
			imageLoader.loadImage(imageView, picUrl, imageCallback);
		} else if (picPath != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(ActivityLauncher.loadBitmap(this, picPath));
		} else {
			imageView.setVisibility(View.GONE);
		}

		contentEdit = (EditText) findViewById(R.id.sns_content_et);
		contentEdit.setHint("分享:" + shareTitle);
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateCountView();
			}
		});
		contentEdit.setSelection(contentEdit.length());
		leftCountView = (TextView) findViewById(R.id.sns_share_left_count);
		// Shows the full budget now. The setText calls below fire afterTextChanged, which
		// refreshes the count for the prefilled text.
		updateCountView();
		
		String linkHRef = "http://hs.game.example/mobiles/shareout/"
			+ shareId;
		
		// Default weibo text: tag, title in book-title marks, description, a space, then the
		// share-out link built from shareId.
		String desc = SHARE_TAG + "《" + shareTitle + "》" + shareDesc + " "
				+ linkHRef;
		
		// "talent" shares drop the title and the shareId link and use the tag, the description and
		// fixed site text instead.
		if(shareType != null && shareType.equals("talent")){
			desc = SHARE_TAG + shareDesc + " 更多精彩尽在DNF掌游宝http://www.game.example/";
		}

		// Only the two weibo channels prefill the editor. For QZone it stays empty, so the hint
		// shows and whatever the user types becomes the QZone comment.
		if (channel.equals("qzone")) {
			title.setText("分享到QQ空间");
		} else if (channel.equals("tencentweibo")) {
			title.setText("分享到腾讯微博");
			contentEdit.setText(desc);
		} else if (channel.equals("weibo")) {
			title.setText("分享到新浪微博");
			contentEdit.setText(desc);
		} else {
			title.setText("分享");
		}
	}

	/**
	 * The QZone title is shareTitle plus the tag, the body is shareDesc, the comment is the
	 * trimmed editor text, and the click-through URL comes from shareId.
	 */
	private void shareToQzone() {
		String comment = "";
		if (contentEdit != null && contentEdit.getText() != null
				&& !"".equals(contentEdit.getText().toString().trim())) {
			comment = contentEdit.getText().toString().trim();
		}
		String title = "";
		String text = "";
		String targetUrl = "";

		if (shareTitle != null) {
			title = shareTitle +SHARE_TAG;
		}
		
		if (shareDesc != null) {
			text = shareDesc;
		}
		
		if(videoUrl != null){
			targetUrl = videoUrl;
		}
		
		// A non-empty shareId gives its share-out page; otherwise the site home page is used.
		if(shareId != null && !shareId.equals("")){
			targetUrl = "http://hs.game.example/mobiles/shareout/" + shareId;
		}else{
			targetUrl = "http://www.game.example/";
		}

		// 初始化ShareSDK
		ShareSDK.initSDK(this);

		// 实例化
		QZone.ShareParams sp = new QZone.ShareParams();
		// 分享的标题
		sp.title = title;
		// 点击分享后的跳转页面
		sp.titleUrl = targetUrl;
		// 分享的文字
		sp.text = text;
		// 分享的评论
		sp.comment = comment;

		// 分享的图片
		if (picUrl != null && !picUrl.equals("")) {
			// The remote image URL is preferred here; the local path is used only when picUrl is
			// null or empty.
			sp.imageUrl = picUrl;
		} else if (picPath != null && !picPath.equals("")){
			sp.imagePath = picPath;
		}

		// 创建对应的平台
		Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
		// 设置回调函数
		qzone.setPlatformActionListener(platformListener);
		// 开始分享
		qzone.share(sp);
		// 隐藏软键盘
		hideKeyboard();

		// Shown after share() returns; one of the platformListener callbacks dismisses it.
		if (this.loadingDialog != null) {
			this.loadingDialog.show();
		}
		
		//上报分享
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ApiClient.reportShare(shareId, userId, "qzone");
			}
		});
		
	}

	/**
	 * Shared by all three channel methods. Toasts and dialog dismissal are posted with
	 * runOnUiThread because the SDK callbacks are not assumed to arrive on the UI thread.
	 */
	private PlatformActionListener platformListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			runOnUiThread(new Runnable() {

				public void run() {
					ToastUtil.showToast("分享失败");
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			});

			Log.d("ShareActivity", "onError");

			if (arg2 != null) {
				arg2.printStackTrace();
			}
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			runOnUiThread(new Runnable() {
				public void run() {
					ToastUtil.showToast("分享成功");
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			});

			Log.d("ShareActivity", "onComplete");
			// Closes the share screen after a successful post.
			finish();
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			// Cancel only dismisses the dialog; no toast is shown.
			Log.d("ShareActivity", "onCancel");
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Characters from 1 to 126 count as half a unit and all others, including CJK, count as one.
	 * The total is rounded, so "abc" is 1.5, which rounds to 2, and "ab中" is 2.
	 */
	private long measureLength(CharSequence content) {
		double len = 0;
		for (int i = 0; i < content.length(); i++) {
			char tmp = content.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
	
		len = Math.round(len);
	
		return (long) len;
	}

	private void updateCountView() {
		// For example, 10 CJK characters plus 4 ASCII characters measure 12, so the view shows
		// 128.
		leftCountView.setText(String.valueOf(MAX_LENGTH - getTextLength()));
	}

	private long getTextLength() {
		return measureLength(contentEdit.getText().toString());
	}
	
	/**
	 * 分享到朋友圈
	 */
	public void shareToWechatMoments(final Context context, boolean isText,
			String title, String text, String url, String absolutePath) {

		// 初始化ShareSDK
		ShareSDK.initSDK(context);

		// 实例化
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title = title;
		sp.text = text;
		if (isText) {
			// One of two fixed type codes is chosen depending on whether this is a text-only
			// share.
			sp.shareType = 2;
		} else {
			sp.shareType = 4;
		}
		sp.url = url;

		// A local image is used only when the file actually exists. Otherwise non-text shares fall
		// back to the launcher icon bitmap, and text shares carry no image.
		if (absolutePath != null && !absolutePath.equals("") && new File(absolutePath).exists()) {
			sp.imagePath = absolutePath;
		} else if(!isText){
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
			sp.imageData = bmp;
		}

		// 创建对应的平台
		Platform wm = ShareSDK.getPlatform(context, WechatMoments.NAME);

		// 设置回调函数
		wm.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				((Activity) context).runOnUiThread(new Runnable() {

					public void run() {
						ToastUtil.showToast("分享失败");
					}
				});

				Log.d("ShareActivity", "onError");

				if (arg2 != null) {
					arg2.printStackTrace();
				}
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						ToastUtil.showToast("分享成功");
					}
				});

				Log.d("ShareActivity", "onComplete");
				// Finishes this activity, not the passed-in context.
				finish();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Log.d("ShareActivity", "onCancel");
			}
		});

		// 开始分享
		wm.share(sp);
	}

	/**
	 * 分享到腾讯微博
	 */
	private void shareToTencentWeibo() {
		// Trimmed editor text becomes the post; an empty or blank editor gives an empty post.
		String msg = "";
		if (contentEdit != null && contentEdit.getText() != null
				&& !"".equals(contentEdit.getText().toString().trim())) {
			msg = contentEdit.getText().toString().trim();
		}

		// 初始化ShareSDK
		ShareSDK.initSDK(this);

		// 实例化
		TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
		sp.text = msg;

		// Unlike QZone, the local path is preferred over the remote URL.
		if (picPath != null && !picPath.equals("")) {
			sp.imagePath = picPath;
		} else if(picUrl != null && !picUrl.equals("")){
			sp.imageUrl = picUrl;
		}

		// 创建对应的平台
		Platform tw = ShareSDK.getPlatform(this, TencentWeibo.NAME);
		// 设置回调函数
		tw.setPlatformActionListener(platformListener);
		// 开始分享
		tw.share(sp);

		// 隐藏软键盘
		hideKeyboard();
		if (this.loadingDialog != null) {
			this.loadingDialog.show();
		}
		
		//上报分享
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ApiClient.reportShare(shareId, userId, "tencentweibo");
			}
		});
	}

	/**
	 * 分享到新浪微博
	 */
	private void shareToSinaWeibo() {
		// Same text and image choice as shareToTencentWeibo, sent to Sina Weibo with the shared
		// listener.
		String msg = "";
		if (contentEdit != null && contentEdit.getText() != null
				&& !"".equals(contentEdit.getText().toString().trim())) {
			msg = contentEdit.getText().toString().trim();
		}

		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		// 实例化
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.text = msg;

		if (picPath != null && !picPath.equals("")) {
			sp.imagePath = picPath;
		}else if(picUrl != null && !picUrl.equals("")){
			sp.imageUrl = picUrl;
		}

		// 创建对应的平台
		Platform tw = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		// 设置回调函数
		tw.setPlatformActionListener(platformListener);
		// 开始分享
		tw.share(sp);

		// 隐藏软键盘
		hideKeyboard();
		if (this.loadingDialog != null) {
			this.loadingDialog.show();
		}
		
		//上报分享
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ApiClient.reportShare(shareId, userId, "weibo");
			}
		});
	
	}

}
