/*
 * Lets the user bind or unbind three ShareSDK platforms, each shown as a row with a label and a
 * switch image. On create, rows of authorized platforms get switch_on and the stored nickname, and
 * a profile request is made when no nickname is stored. Tapping a switch either confirms and
 * removes an existing binding or starts authorization through showUser. The ShareSDK listener
 * callbacks turn each outcome into a Message for bindHandler. bindHandler updates the row and, on
 * success, reports the binding to the server on TaskExecutor.
 */
package com.evvenix.hs.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.net.ApiClient;
import com.evvenix.task.TaskExecutor;
import com.evvenix.util.ToastUtil;

import java.util.HashMap;

public class SnsBindActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_bind);

		((TextView) findViewById(R.id.banner_title)).setText("分享绑定");

		((Button) findViewById(R.id.banner_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.bind_qzone_switch).setOnClickListener(this);
		findViewById(R.id.bind_sina_switch).setOnClickListener(this);
		findViewById(R.id.bind_tencentweibo_switch).setOnClickListener(this);

		ShareSDK.initSDK(this);

		// Only platforms already authorized (isValid) get their row updated here; the others keep
		// the layout's defaults.
		Platform[] platforms = new Platform[] {
				ShareSDK.getPlatform(this, QZone.NAME),
				ShareSDK.getPlatform(this, SinaWeibo.NAME),
				ShareSDK.getPlatform(this, TencentWeibo.NAME), };

		for (final Platform platform : platforms) {
			if (!platform.isValid()) {
				continue;
			}
			final View[] views = findPlatformViews(platform);

			if (views != null && views.length == 2) {
				final TextView textView = (TextView) views[0];
				final ImageView switchView = (ImageView) views[1];

				switchView.setImageResource(R.drawable.switch_on);

				String nickname = platform.getDb().get("nickname");
				// A missing nickname, including the literal string "null", falls back to the
				// platform label and requests the user profile, whose result arrives through
				// onComplete, onError or onCancel.
				if (nickname == null || nickname.length() <= 0 || "null".equals(nickname)) {
					nickname = getPlatformLabel(platform);
					platform.setPlatformActionListener(this);
					platform.showUser(null);
				}
				textView.setTextColor(Color.parseColor("#333333"));
				textView.setText(nickname);
			}
		}
	}

	/**
	 * Maps the three switch view ids to platform names; any other id gives null.
	 */
	private Platform getPlatformByViewId(int resId) {
		String name = null;

		switch (resId) {
		case R.id.bind_qzone_switch:
			name = QZone.NAME;
			break;

		case R.id.bind_sina_switch:
			name = SinaWeibo.NAME;
			break;

		case R.id.bind_tencentweibo_switch:
			name = TencentWeibo.NAME;
			break;
		}

		return name != null ? ShareSDK.getPlatform(this, name) : null;

	}

	/**
	 * Returns {label TextView, switch ImageView} for a known platform, or null when the platform,
	 * its name or either view is missing or of the wrong type.
	 */
	private View[] findPlatformViews(Platform platform) {
		if (platform == null) {
			return null;
		}
		String name = platform.getName();
		if (name == null) {
			return null;
		}

		View[] views = null;
		View textView = null, switchView = null;

		if (QZone.NAME.equals(name)) {
			textView = findViewById(R.id.bind_qzone_tv);
			switchView = findViewById(R.id.bind_qzone_switch);
		} else if (SinaWeibo.NAME.equals(name)) {
			textView = findViewById(R.id.bind_sina_tv);
			switchView = findViewById(R.id.bind_sina_switch);
		} else if (TencentWeibo.NAME.equals(name)) {
			textView = findViewById(R.id.bind_tencentweibo_tv);
			switchView = findViewById(R.id.bind_tencentweibo_switch);
		}

		if (switchView != null && textView != null && switchView instanceof ImageView
				&& textView instanceof TextView) {
			views = new View[] { textView, switchView };
		}
		return views;
	}

	/**
	 * Returns the string resource for the three known platforms, the raw platform name otherwise,
	 * and null when the platform or its name is null.
	 */
	private String getPlatformLabel(Platform platform) {
		if (platform == null)
			return null;
		String name = platform.getName();
		if (name == null)
			return null;

		int resId = 0;

		if (QZone.NAME.equals(name)) {
			resId = R.string.qzone;
		} else if (SinaWeibo.NAME.equals(name)) {
			resId = R.string.sinaweibo;
		} else if (TencentWeibo.NAME.equals(name)) {
			resId = R.string.tencentweibo;
		}

		return resId == 0 ? name : getResources().getString(resId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	/**
	 * Runs on the main thread, where it is created, so ShareSDK callbacks can update views through
	 * it. arg1 is 1 for success, 2 for error and 3 for cancel, and obj is the platform; arg2 is
	 * not read.
	 */
	protected Handler bindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Platform platform = (Platform) msg.obj;
			String label = getPlatformLabel(platform);

			switch (msg.arg1) {
			case 1:
				ToastUtil.show(label + "绑定成功");
				View[] views = findPlatformViews(platform);
				if (views != null && views.length == 2) {
					final TextView textView = (TextView) views[0];
					final ImageView switchView = (ImageView) views[1];

					switchView.setImageResource(R.drawable.switch_on);
					String nickname = platform.getDb().get("nickname");
					if (nickname == null || nickname.length() <= 0 || "null".equals(nickname)) {
						nickname = getPlatformLabel(platform);
					}
					textView.setTextColor(Color.parseColor("#333333"));
					textView.setText(nickname);
				}
				
				// On success, the platform's user id and token are sent to the server on
				// TaskExecutor, off the main thread, together with the locally stored "userid"
				// from CardDbHelper.
				TaskExecutor.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						String userid = CardDbHelper.getValue("userid");
						ApiClient.bindSnsAccount(platform.getDb().getUserId(), userid,
								platform.getDb().getToken(), platform.getName());
					}
				});
				
				break;
			case 2:
				ToastUtil.show(label + "绑定失败");
				break;

			case 3:
				ToastUtil.show(label + "绑定取消");
				break;
			}
		}
	};

	/**
	 * All three listener callbacks only package their outcome into a Message for bindHandler
	 * instead of touching views directly.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message message = new Message();
		message.arg1 = 1;
		message.arg2 = action;
		message.obj = platform;
		bindHandler.sendMessage(message);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message message = new Message();
		message.arg1 = 2;
		message.arg2 = action;
		message.obj = platform;
		bindHandler.sendMessage(message);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message message = new Message();
		message.arg1 = 3;
		message.arg2 = action;
		message.obj = platform;
		bindHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {

		final Platform platform = getPlatformByViewId(v.getId());

		if (platform == null) {
			return;
		}

		final View[] views = findPlatformViews(platform);
		if (views == null || views.length != 2) {
			return;
		}

		final TextView textView = (TextView) views[0];
		final ImageView switchView = (ImageView) views[1];

		// A tap on an authorized platform asks to unbind; confirming calls removeAccount and
		// resets the row to the unauthorized text and switch_off. For an unauthorized platform,
		// showUser starts authorization, which finishes in the callbacks above.
		if (platform.isValid()) {
			final String label = getPlatformLabel(platform);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否取消" + label + "绑定？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					platform.removeAccount();

					textView.setTextColor(getResources().getColor(R.color.tv_3));
					textView.setText("未授权");
					switchView.setImageResource(R.drawable.switch_off);

					ToastUtil.show("已取消" + label + "绑定");
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.show();
		} else {
			platform.setPlatformActionListener(this);
			platform.showUser(null);
		}

	}
}
