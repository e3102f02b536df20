/*
 * Puts one e-mail field on FormActivity's page; submit checks it, then asks ApiClient in a
 * background task and shows the server's data text on success.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.evvenix.model.DataModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;

/**
 * Password recovery by the account's e-mail address. The address is checked here, then the server
 * sends the account's mail; the page shows its answer.
 */
public class FindPasswordActivity extends FormActivity {
	private EditText emailInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emailInput = new EditText(this);
		emailInput.setHint("请输入注册邮箱");
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		setFormContent("找回密码", "找回密码", emailInput);
	}

	@Override
	protected void submit() {
		final String email = emailInput.getText().toString().trim();
		if (email.length() == 0) {
			resultView.setText("邮箱不能为空");
		} else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			resultView.setText("邮箱格式不正确");
		} else {
			new BaseTask<Void, Void, DataModel>() {
				@Override
				protected DataModel doInBackground(Void... params) {
					return ApiClient.findPassword(email);
				}

				@Override
				protected void onPostExecute(DataModel result) {
					// On a null result showAnswer reports the network message and never reads
					// done, so null is passed for it there.
					showAnswer(result, result == null ? null : result.getData());
				}
			}.execute();
		}
	}
}
