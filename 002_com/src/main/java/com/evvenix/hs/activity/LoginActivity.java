/*
 * Signs a user in with an account and password or through a third-party platform. The password
 * path checks both fields, then LoginTask hashes the password in the background, calls
 * ApiClient.login and, on code "200", stores the user's id, nickname, token and avatar in
 * userStore and finishes. The platform path asks the SDK for the user's profile; platformListener
 * packs the id, token, name and avatar into a bundle and opens ThirdLoginActivity. onCreate first
 * removes every stored platform authorization so each third-party login starts fresh. onResume
 * closes the screen once userStore holds a userid.
 */
package com.evvenix.hs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.evvenix.task.BaseTask;
import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.LoginModel;
import com.evvenix.net.ApiClient;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class LoginActivity extends BaseActivity {
	private EditText accountInput, passwordInput;
	private ImageView showPasswordCheck;
	private TextView showPasswordText;
	private TextView findPasswordView;
	/**
	 * Opened in onCreate and closed in finish; onResume and LoginTask both rely on it.
	 */
	private CardDbHelper userStore;
	private String account;
	private String password;
	private LinearLayout infoList;
	private LoadingDialog loadingDialog;

	/**
	 * Shared by all three platform buttons. Its UI work goes through runOnUiThread so it runs on
	 * the main thread whichever thread calls back.
	 */
	private PlatformActionListener platformListener = new PlatformActionListener() {

		@Override
		public void onError(final Platform platform, int arg1, Throwable t) {
			// Drops the failed authorization so the next attempt starts over.
			platform.removeAccount();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show("登录失败");
				}

			});
			if (t != null) {
				t.printStackTrace();
			}
		}

		@Override
		public void onComplete(Platform platform, int arg1,
				HashMap<String, Object> map) {
			PlatformDb db = platform.getDb();
			String uid = db.getUserId();
			String token = db.getToken();
			Log.d("LoginActivity", "uid=" + uid);

			final Bundle bundle = new Bundle();
			bundle.putString("from", platform.getName());
			bundle.putString("openid", uid);
			bundle.putString("third_token", token);

			// Name comes from the first non-null of nickname, screen_name and nick; if none is
			// present, no name is put.
			if (map != null) {
				if (map.get("nickname") != null) {
					bundle.putString("name", (String) map.get("nickname"));
				} else if (map.get("screen_name") != null) {
					bundle.putString("name", (String) map.get("screen_name"));
				} else if (map.get("nick") != null) {
					bundle.putString("name", (String) map.get("nick"));
				}

				if (map.get("figureurl_qq_2") != null) {
					bundle.putString("avatar", (String) map.get("figureurl_2"));
				} else if (map.get("avatar_large") != null) {
					bundle.putString("avatar",
							(String) map.get("avatar_large"));
				} else if (map.get("head") != null) {
					bundle.putString("avatar", (String) map.get("head"));
				}

				Log.d("LoginActivity", map.keySet().toString());
			}

			// The bundle holds from, openid and third_token, plus name and avatar when they were
			// found.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ActivityLauncher.launch(LoginActivity.this,
							ThirdLoginActivity.class, bundle);
				}

			});

		}

		@Override
		public void onCancel(Platform platform, int arg1) {
			Log.d("LoginActivity", "onCancel");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_page);
		this.initViews();
		userStore = new CardDbHelper(this);

		((TextView) findViewById(R.id.banner_title)).setText("登录");

		infoList = (LinearLayout) findViewById(R.id.infolist);
		infoList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				hideKeyboard();
			}
		});

		((Button) findViewById(R.id.regBtn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								RegisterActivity.class);
						// Register is opened and this screen finishes right away.
						LoginActivity.this.startActivityForResult(intent, 0);
						LoginActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						finish();
					}
				});
		((Button) findViewById(R.id.loginBtn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						validateAndLogin();
					}
				});

		// 清除所有授权
		ShareSDK.initSDK(this);
		// Removes every valid platform authorization so a third-party login never silently reuses
		// an earlier account.
		Platform[] platformList = ShareSDK.getPlatformList(this);
		for (Platform platform : platformList) {
			if (platform.isValid()) {
				platform.removeAccount();
			}
		}
	}

	private void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), 2);
	}

	/**
	 * Checks both fields before deciding, so both error marks can show at once. It starts
	 * LoginTask only when both are filled and returns whether it did.
	 */
	protected boolean validateAndLogin() {
		boolean valid = true;
		if (accountInput.getText().toString().length() == 0) {
			accountInput.setError("请输帐号");
			valid = false;
		}
		if (passwordInput.getText().toString().length() == 0) {
			passwordInput.setError("请输入密码");
			valid = false;
		}
		account = accountInput.getText().toString();
		password = passwordInput.getText().toString();
		if (valid) {
			new LoginTask().execute();
		}
		return valid;
	}

	/**
	 * Returns the digest as lower-case hex, two characters per byte, so a 16-byte MD5 always gives
	 * 32 characters.
	 */
	private String encryptMd5(String str) {
		MessageDigest digest = null;
		try {

			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}
		byte[] byteArray = digest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Pads single-digit bytes: 0x0a becomes "0a", not "a", which would shorten and shift
			// the string.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString().toLowerCase();
	}

	public void initViews() {
		findViewById(R.id.banner_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LoginActivity.this.finish();
					}
				});
		accountInput = (EditText) findViewById(R.id.accountInput);
		passwordInput = (EditText) findViewById(R.id.passwordInput);
		showPasswordCheck = (ImageView) findViewById(R.id.login_show_password_check);
		showPasswordCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePasswordVisibility();
			}
		});
		showPasswordText = (TextView) findViewById(R.id.login_show_password);
		showPasswordText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePasswordVisibility();
			}
		});

		findPasswordView = (TextView) findViewById(R.id.login_find_password);
		findPasswordView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityLauncher.launch(LoginActivity.this,
						FindPasswordActivity.class);

			}
		});

		findViewById(R.id.login_qq).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each platform button does the same steps: init the SDK, attach the shared
				// listener, then showUser(null) to fetch the current user's profile.
				ShareSDK.initSDK(LoginActivity.this);
				Platform qzone = ShareSDK.getPlatform(LoginActivity.this,
						QZone.NAME);
				qzone.setPlatformActionListener(platformListener);
				qzone.showUser(null);
			}
		});
		findViewById(R.id.login_sina).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareSDK.initSDK(LoginActivity.this);
				Platform sina = ShareSDK.getPlatform(LoginActivity.this,
						SinaWeibo.NAME);
				sina.setPlatformActionListener(platformListener);
				sina.showUser(null);
			}
		});
		findViewById(R.id.login_tencent_weibo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ShareSDK.initSDK(LoginActivity.this);
						Platform tencentWeibo = ShareSDK.getPlatform(
								LoginActivity.this, TencentWeibo.NAME);
						tencentWeibo
								.setPlatformActionListener(platformListener);
						tencentWeibo.showUser(null);
					}
				});
	}

	/**
	 * Switches between the visible and the hidden password input types and swaps the check icon to
	 * match. The cursor is moved back to the end after each switch.
	 */
	private void togglePasswordVisibility() {
		if (passwordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
			passwordInput
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			passwordInput.setSelection(passwordInput.getText().length());
			showPasswordCheck.setImageResource(R.drawable.icon_check);
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInput.setSelection(passwordInput.getText().length());
			showPasswordCheck.setImageResource(R.drawable.icon_uncheck);
		}
	}

	@Override
	public void finish() {
		userStore.close();
		super.finish();
	}

	@Override
	protected void onResume() {
		// A stored userid means a login has already succeeded, so the screen closes whenever it
		// comes back to the front.
		if (userStore.get("userid") != null) {
			this.finish();
		}
		super.onResume();
		PageTracker.pageStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.pageEnd(this);
	}

	/**
	 * Sends the account and password. The outcome is stored in loginResult and handled on the UI
	 * thread.
	 */
	private class LoginTask extends BaseTask<Void, Void, Void> {

		private LoginModel loginResult;

		@Override
		protected void onPreExecute() {
			// A new dialog is made for every attempt.
			loadingDialog = new LoadingDialog(LoginActivity.this);
			loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// ApiClient.login receives the hash, not the typed text.
			password = encryptMd5(password);
			loginResult = ApiClient.login(account, password);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (loginResult != null) {
				Log.i("now", "RequestLogin.doInBackground().result!=null");
				String status = loginResult.getCode();
				// "200" means success and "702" a wrong account or password; any other code is an
				// unknown error, and a null result is treated as a network failure.
				if (status.compareTo("200") == 0) {
					LoginModel.LoginMasterModel loginMasterModel = loginResult
							.getData();
					Log.i("loginResultFirstLine.getLoginStat()",
							loginMasterModel.getNickname());
					ToastUtil.show("登陆成功");
					// The onResume check depends on this userid entry.
					userStore.put("userid", loginMasterModel.getUserid());
					userStore.put("nickname", loginMasterModel.getNickname());
					userStore.put("token", loginMasterModel.getToken());
					userStore.put("avatar", loginMasterModel.getAvatar());
					loadingDialog.dismiss();
					finish();
				} else if (status.compareTo("702") == 0) {
					ToastUtil.show("用户名或密码错误");
				} else {
					ToastUtil.show("登录失败，未知错误");
				}
			} else {
				ToastUtil.show("登录失败，您的网络有问题");
			}
			// Dismisses the dialog on every path, including failures.
			loadingDialog.dismiss();
		}
	}
}
