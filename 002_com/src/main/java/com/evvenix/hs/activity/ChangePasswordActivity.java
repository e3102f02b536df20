package com.evvenix.hs.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

/**
 * Password change of the signed-in account. The entries are checked here (old password given, new
 * one of at least 6 characters, typed twice alike); the sign-in service of this build keeps no
 * passwords, so the page then says that the change cannot be made.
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
		if (oldPassword.length() == 0) {
			resultView.setText("请输入原密码");
		} else if (newPassword.length() < 6) {
			resultView.setText("新密码至少6位");
		} else if (!newPassword.equals(confirmInput.getText().toString())) {
			resultView.setText("两次输入的新密码不一致");
		} else if (newPassword.equals(oldPassword)) {
			resultView.setText("新密码不能与原密码相同");
		} else {
			resultView.setText("本版本的账号服务不保存密码，无法修改。");
		}
	}
}
