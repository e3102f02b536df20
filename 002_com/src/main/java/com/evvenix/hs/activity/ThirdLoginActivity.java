/*
 * Completes a third-party login in two server steps through ApiClient.thirdLogin. onCreate reads
 * the open id, token, avatar, suggested name and source from the intent, prefills the filtered
 * name, and at once runs LoginTask for step 1 while the form stays hidden. After the first call
 * loginStep becomes 2. If the server returns a user id, the credentials go into CardDbHelper and
 * the screen closes. Otherwise the form appears so the user can choose a name, and the register
 * button reruns LoginTask with it. loginStep and username are fields shared between the UI thread
 * and the task's background call.
 */
package com.evvenix.hs.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.task.BaseTask;
import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.LoginModel;
import com.evvenix.net.ApiClient;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThirdLoginActivity extends BaseActivity {
	// 当前登录的状态(默认为第一步)
	private int loginStep = 1;
	// 数据存储
	private CardDbHelper userStore;
	private LoadingDialog loadingDialog;
	// 第三方登录后获取的数据
	private String openId;
	private String thirdToken;
	private String avatarUrl;
	// 用户输入的用户名
	private String username;
	// 登录来自
	private String loginFrom;
	// View
	private LinearLayout rootLayout;
	EditText usernameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_login);
		
		username = this.getIntent().getStringExtra("name");
		loginFrom = this.getIntent().getStringExtra("from");
		openId = this.getIntent().getStringExtra("openid");
		thirdToken = this.getIntent().getStringExtra("third_token");
		avatarUrl = this.getIntent().getStringExtra("avatar");
		usernameInput = (EditText) findViewById(R.id.usernameInput);
		usernameInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// setText re-fires this callback, so text is only replaced when the filter changed
				// something; once the text is stable the loop stops. The cursor is then moved to
				// the end.
				String content = usernameInput.getText().toString();
				String result = ActivityLauncher.filterInput(content); 
				if(!result.equals(content)) {
					usernameInput.setText(result);
				}
				usernameInput.setSelection(usernameInput.length());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		if (username != null) {
			usernameInput.setText(ActivityLauncher.filterInput(username));
		}
		userStore = new CardDbHelper(this);
		// The first call uses step 1 and the raw name from the intent, not the filtered text shown
		// in the editor.
		new LoginTask().execute();

		TextView title = (TextView) findViewById(R.id.banner_title);
		title.setText("第三方登录");

		rootLayout = (LinearLayout) findViewById(R.id.parent);
		// Kept hidden until a login attempt does not end with finishing the activity.
		rootLayout.setVisibility(View.INVISIBLE);

		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideKeyboard();
			}
		});

		Button backBtn = (Button) findViewById(R.id.banner_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ThirdLoginActivity.this.finish();
			}
		});

		Button registerBtn = (Button) findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a name that passes validation triggers another server call, which is then
				// at step 2.
				boolean success = validateInput();
				if (success) {
					new LoginTask().execute();
				}
			}
		});
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 验证输入
	 */
	private boolean validateInput() {
		boolean result = false;
		// The field takes the raw editor text before validation, so it changes even when
		// validation fails.
		username = usernameInput.getText().toString();
		result = validateUsername(usernameInput);
		return result;
	}
	
	/**
	 * 验证用户名
	 */
	private boolean validateUsername(EditText nameView) {
		// Any single listed ASCII or full-width punctuation mark anywhere in the name fails
		// validation. Otherwise a trimmed length of at least 4 passes, so "abcd" is accepted.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		boolean result = false;
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(nameView.getText().toString());
		if (m.find()) {
			nameView.setError("用户名不允许输入特殊符号！");
		} else if (nameView.getText().toString().trim().length() < 4) {
			nameView.setError("用户名必须大于4个字！");
		} else {
			result = true;
		}
		return result;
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
	
	private class LoginTask extends BaseTask<Void, Void, Void> {
		private LoginModel loginResult;
		private boolean isSucess = false;

		@Override
		protected void onPreExecute() {
			// A new dialog is created for each run and dismissed in onPostExecute.
			loadingDialog = new LoadingDialog(ThirdLoginActivity.this);
			loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			loginResult = ApiClient.thirdLogin(loginStep, openId,
					thirdToken, username,
					avatarUrl, loginFrom);

			// Advances after the first call whatever its result, so every later run uses step 2.
			if (loginStep == 1) {
				loginStep = 2;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (loginResult != null && loginResult.getData() != null
					&& loginResult.getCode() != null) {
				if (loginResult.getCode().equals("200")) {
					LoginModel.LoginMasterModel loginModel = loginResult.getData();

					// A null or empty user id means no account was bound. The error is set only
					// when the id is null and the server reports the nickname as unusable;
					// otherwise the form simply appears.
					if (loginModel.getUserid() == null
							|| loginModel.getUserid().equals("")) {
						if (loginModel.getUserid() == null
								&& !loginModel.getNickEnable()) {
							usernameInput.setError("此用户名不可用");
						}
					} else {

						// The session values are written and the store is closed, so this branch
						// can run only once per activity.
						userStore.put("userid", loginModel.getUserid());
						userStore.put("nickname", loginModel.getNickname());
						userStore.put("token", loginModel.getToken());
						userStore.put("third_login", loginFrom);
						userStore.put("avatar", loginModel.getAvatar());
						userStore.close();

						ToastUtil.showToast("登录成功");

						isSucess = true;

					}
				} else {
					ToastUtil.showToast("登录失败!" + loginResult.getMessage());
				}
			} else {
				ToastUtil.showToast("登录失败，请稍后重试");
			}

			loadingDialog.dismiss();

			// On success the screen closes; any other outcome reveals the username form for
			// another attempt.
			if (isSucess) {
				ThirdLoginActivity.this.finish();
			} else {
				rootLayout.setVisibility(View.VISIBLE);
			}

		}

	}
}
