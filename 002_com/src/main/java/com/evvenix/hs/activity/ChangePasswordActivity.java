/*
 * Builds three masked password fields into FormActivity's page and checks them locally on submit.
 * The first failing check writes its message to resultView and nothing is sent. Only when every
 * check passes does a background task send both passwords' MD5 digests with the stored userid and
 * token, and showAnswer then reports the result.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.evvenix.base.FileUtil;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.DataModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;

/**
 * Password change of the signed-in account. The entries are checked here (old password given, new
 * one of at least 6 characters, typed twice alike), then the server checks the old password and keeps
 * the new one; both are sent as their MD5, as the login sends a password.
 */
public class ChangePasswordActivity extends FormActivity {
	private EditText oldInput;
	private EditText newInput;
	private EditText confirmInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oldInput = passwordField("原密码");
		newInput = passwordField("新密码(至少6位)");
		confirmInput = passwordField("确认新密码");
		setFormContent("修改密码", "确定", oldInput, newInput, confirmInput);
	}

	private EditText passwordField(String hint) {
		EditText field = new EditText(this);
		field.setHint(hint);
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return field;
	}

	@Override
	protected void submit() {
		String oldPassword = oldInput.getText().toString();
		String newPassword = newInput.getText().toString();
		// The checks run in this order and stop at the first failure: for old "abc", new "12345"
		// and confirm "12345", the length message is shown, not the mismatch one.
		if (oldPassword.length() == 0) {
			resultView.setText("请输入原密码");
		} else if (newPassword.length() < 6) {
			resultView.setText("新密码至少6位");
		} else if (!newPassword.equals(confirmInput.getText().toString())) {
			resultView.setText("两次输入的新密码不一致");
		} else if (newPassword.equals(oldPassword)) {
			resultView.setText("新密码不能与原密码相同");
		} else {
			// The digests are computed on the UI thread before the task starts; the task reads
			// userid and token from CardDbHelper only when it runs.
			final String oldMd5 = FileUtil.md5(oldPassword);
			final String newMd5 = FileUtil.md5(newPassword);
			new BaseTask<Void, Void, DataModel>() {
				@Override
				protected DataModel doInBackground(Void... params) {
					return ApiClient.changePassword(CardDbHelper.getValue("userid"), CardDbHelper.getValue("token"),
							oldMd5, newMd5);
				}

				@Override
				protected void onPostExecute(DataModel result) {
					showAnswer(result, "密码已修改，请用新密码登录");
				}
			}.execute();
		}
	}
}
