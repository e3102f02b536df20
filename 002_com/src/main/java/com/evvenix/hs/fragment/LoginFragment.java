/*
 * Shows the login screen and logs the user in one of two ways. The first checks the account and
 * password fields, hashes the password and calls the login API in a background task. The second
 * authorizes through a ShareSDK platform and passes the returned identity to ThirdLoginActivity.
 * onActivityCreated wires the buttons and clears any stored platform authorizations, and every tap
 * closes an open sliding menu instead of acting. A successful password login writes userid,
 * nickname, token and avatar into CardDbHelper and switches the activity to the personal page;
 * onResume makes the same switch whenever a userid is already stored.
 */
package com.evvenix.hs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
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

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.activity.FindPasswordActivity;
import com.evvenix.hs.activity.RegisterActivity;
import com.evvenix.hs.activity.ThirdLoginActivity;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.LoginModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class LoginFragment extends BaseFragment {
	
	/**
	 * Shared by the password login task and the platform callback; onStop dismisses whichever
	 * dialog is current.
	 */
	private LoadingDialog progressDialog;
	private EditText accountInput;
	private EditText passwordInput;
	private TextView showPasswordText;
	private ImageView showPasswordCheck;
	private TextView findPasswordText;
	/**
	 * Created in onActivityCreated and closed in onStop; onResume reads from it, so it depends on
	 * onActivityCreated having run first.
	 */
	private CardDbHelper preferenceHelper;
	private LinearLayout infoList;
	/**
	 * Filled from the fields by checkAndLogin before the task starts; doInBackground replaces
	 * password with its hex digest, so after a login attempt it no longer holds the typed text.
	 */
	private String account;
	private String password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is stored in rootView before calling super, which returns it; all
		// later view lookups go through rootView.
		rootView = inflater.inflate(R.layout.personal_login, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
		preferenceHelper = new CardDbHelper(activity);
		TextView titleView = (TextView) rootView.findViewById(R.id.banner_title);
		titleView.setText("登录");

		infoList = (LinearLayout) rootView.findViewById(R.id.infolist);
		Button regBtn = (Button) rootView.findViewById(R.id.regBtn);
		regBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				} else {
					Intent i = new Intent(activity, RegisterActivity.class);
					startActivityForResult(i,0);
				}
			}
		});
		Button loginBtn = (Button) rootView.findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				} else {
					checkAndLogin();
				}
			}
		});

		// Removes the saved authorization of every platform that has one, so each visit to this
		// screen makes the user authorize again rather than reusing an earlier account.
		ShareSDK.initSDK(activity);
		Platform[] plats = ShareSDK.getPlatformList(activity);
		for (Platform plat : plats) {
			if (plat.isValid()) {
				plat.removeAccount();
			}
		}
	}

	private void bindViews() {
		accountInput = (EditText) rootView.findViewById(R.id.accountInput);
		accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				}
			}
		});

		passwordInput = (EditText) rootView.findViewById(R.id.passwordInput);
		passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				}
			}
		});

		activity.findViewById(R.id.infolist).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				}
			}
		});
		
		showPasswordCheck = (ImageView) rootView.findViewById(R.id.login_show_password_check);
		showPasswordCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePasswordVisibility();
			}
		});
		showPasswordText = (TextView) rootView.findViewById(R.id.login_show_password);
		showPasswordText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePasswordVisibility();
			}
		});
		findPasswordText = (TextView) rootView.findViewById(R.id.login_find_password);
		findPasswordText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.start(activity, FindPasswordActivity.class);
			}
		});
		
		// Each platform button follows the same steps: initialize the SDK, fetch the named
		// platform, attach platformListener and request the user's profile with showUser(null).
		// The result arrives in onComplete, onError or onCancel.
		rootView.findViewById(R.id.login_qq).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareSDK.initSDK(activity);
				Platform plat = ShareSDK.getPlatform(activity, QZone.NAME);
				plat.setPlatformActionListener(platformListener);
				plat.showUser(null);
			}
		});
		
		rootView.findViewById(R.id.login_sina).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareSDK.initSDK(activity);
				Platform plat = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
				plat.setPlatformActionListener(platformListener);
				plat.showUser(null);
			}
		});
		
		rootView.findViewById(R.id.login_tencent_weibo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareSDK.initSDK(activity);
				Platform plat = ShareSDK.getPlatform(activity, TencentWeibo.NAME);
				plat.setPlatformActionListener(platformListener);
				plat.showUser(null);
			}
		});
	}
	
	/**
	 * The check compares against the bare visible-password variation, so any other input type,
	 * including the masked type set in the else branch, counts as hidden. Moving the selection to
	 * the end keeps the cursor after the last character once the type changes, and the check icon
	 * is swapped to match.
	 */
	private void togglePasswordVisibility() {
		int inputType = passwordInput.getInputType();
		if (inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			passwordInput.setSelection(passwordInput.getText().length());
			showPasswordCheck.setImageResource(R.drawable.icon_check);
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInput.setSelection(passwordInput.getText().length());
			showPasswordCheck.setImageResource(R.drawable.icon_uncheck);
		}
	}
	
	/**
	 * 提交表单前的检查以及提交
	 */
	protected boolean checkAndLogin(){
		// Both fields are checked before deciding, so every empty field shows its error at once.
		// For example, an empty account with a filled password marks only the account, starts no
		// task and returns false.
		boolean isOk = true;
		
		if(accountInput.getText().toString().length() == 0){
			isOk = false;
			accountInput.setError("请输入帐号");
		}
		
		if(passwordInput.getText().toString().length() == 0){
			isOk = false;
			passwordInput.setError("请输入密码");
		}
		
		// Copied even when validation fails; the values are only used once a task starts.
		account = accountInput.getText().toString();
		password = passwordInput.getText().toString();

		//如果填写没错误，提交表单
		if(isOk){
			RequestLogin task = new RequestLogin();
			task.execute();
		}
		
		return isOk;
	}
	
	/**
	 * Hashes the UTF-8 bytes of data and returns 32 lowercase hex characters, two per byte.
	 * Integer.toHexString drops leading zeros, so a byte such as 0x0a gives "a" and gets a "0"
	 * prepended to keep it two characters wide.
	 */
	private String md5(String data) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(data.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = digest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString().toLowerCase();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(preferenceHelper!=null)preferenceHelper.close();
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		// A stored userid means someone is logged in, so this screen is skipped and the personal
		// page is shown instead.
		String userid = preferenceHelper.getString("userid");
		if(userid!=null)activity.showPersonal();
		
		PageTracker.onPageResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}
	
	/**
	 * Every UI change in these callbacks is posted through runOnUiThread, so they are handled as
	 * if they arrive off the main thread.
	 */
	private PlatformActionListener platformListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform platform, int arg1, Throwable t) {
			// Clears the failed platform's stored authorization so the next attempt starts from a
			// fresh authorization.
			platform.removeAccount();
			activity.runOnUiThread(new Runnable() {
				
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
		public void onComplete(Platform platform, int arg1, HashMap<String, Object> data) {
			// The platform's stored user id and access token become openid and third_token, and
			// from carries the platform name. All three go to ThirdLoginActivity in the extras
			// bundle.
			PlatformDb pdb = platform.getDb();
			final String uid = pdb.getUserId();
			final String atoken = pdb.getToken();
			Log.d("LoginFragment", "uid=" + uid);
			
			final Bundle extra = new Bundle();
			extra.putString("from", platform.getName());
			extra.putString("openid", uid);
			extra.putString("third_token", atoken);
			
			// Platforms report profile fields under different keys. The first key present among
			// nickname, screen_name and nick supplies the name, and a similar chain picks the
			// avatar. When no key is present, that entry is left out of the bundle.
			if (data != null) {
				if (data.get("nickname") != null) {
					extra.putString("name", (String) data.get("nickname"));
				} else if (data.get("screen_name") != null) {
					extra.putString("name", (String) data.get("screen_name"));
				} else if (data.get("nick") != null) {
					extra.putString("name", (String) data.get("nick"));
				}
				
				if (data.get("figureurl_qq_2") != null) {
					extra.putString("avatar", (String) data.get("figureurl_2"));
				} else if (data.get("avatar_large") != null) {
					extra.putString("avatar", (String) data.get("avatar_large"));
				} else if (data.get("head") != null) {
					extra.putString("avatar", (String) data.get("head"));
				}
				
				Log.d("LoginFragment", data.keySet().toString());
			}
			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Reuses an existing dialog, so repeated callbacks show the same one; it stays
					// up until onStop dismisses it.
					if (progressDialog == null)
						progressDialog = new LoadingDialog(activity);
					progressDialog.show();
					ActivityLauncher.start(activity, ThirdLoginActivity.class, extra);
				}
			});
		}
		
		@Override
		public void onCancel(Platform platform, int arg1) {
			Log.d("LoginFragment", "onCancel");
		}
	};

	/**
	 * Runs the password login. It shows a loading dialog, hashes and sends the credentials off the
	 * UI thread, then reports the outcome on the UI thread.
	 */
	private class RequestLogin extends BaseTask<Void, Void, Void> {
		private LoginModel loginResult;
		
		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(activity);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			password = md5(password);
			loginResult = ApiClient.login(account, password); 					
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// A null result is treated as a network failure. Otherwise the code string picks the
			// case: "200" stores the user fields and switches to the personal page, "702" reports
			// a wrong account or password, and any other code reports an unknown error.
			if (loginResult != null) {
				Log.i("now", "RequestLogin.doInBackground().result!=null");
				 String code= loginResult.getCode();
				if (code.compareTo("200") == 0) {
				    LoginModel.LoginMasterModel loginResultData=loginResult.getData();
					Log.i("loginResultFirstLine.getLoginStat()" , loginResultData.getNickname());
					ToastUtil.show("登陆成功");
					preferenceHelper.putString("userid", loginResultData.getUserid());
					preferenceHelper.putString("nickname", loginResultData.getNickname());
					preferenceHelper.putString("token", loginResultData.getToken());
					preferenceHelper.putString("avatar", loginResultData.getAvatar());
					activity.loginAndShowPersonal();
				} else if (code.compareTo("702") == 0) {
					ToastUtil.show("用户名或密码错误");
				} else {
					ToastUtil.show("登录失败，未知错误");
				}
			} else {//null
				ToastUtil.show("登录失败，您的网络有问题");
			}
			// Runs for every outcome, after the matching toast.
			progressDialog.dismiss();
		}
		
	}

}
