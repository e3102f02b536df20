package com.evvenix.hs.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

/**
 * Password recovery by the account's e-mail address. The address is checked here; the sign-in
 * service of this build has no recovery, so the page then says that no mail can be sent.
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
		String email = emailInput.getText().toString().trim();
		if (email.length() == 0) {
			resultView.setText("邮箱不能为空");
		} else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			resultView.setText("邮箱格式不正确");
		} else {
			resultView.setText("本版本的账号服务不提供找回密码，无法向 " + email + " 发送邮件。");
		}
	}
}
