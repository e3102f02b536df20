package com.evvenix.hs.activity;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Password change of the signed-in account. The entries are checked here (old password given, new
 * one of at least 6 characters, typed twice alike); the sign-in service of this build keeps no
 * passwords, so the page then says that the change cannot be made.
 */
public class ChangePasswordActivity extends BaseActivity {
	private EditText oldInput;
	private EditText newInput;
	private EditText confirmInput;
	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(PageBar.create(this, "修改密码"));

		oldInput = passwordField("原密码");
		newInput = passwordField("新密码(至少6位)");
		confirmInput = passwordField("确认新密码");
		page.addView(oldInput);
		page.addView(newInput);
		page.addView(confirmInput);

		Button submit = new Button(this);
		submit.setText("确定");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		page.addView(submit);

		resultView = new TextView(this);
		resultView.setPadding(pad, pad, pad, pad);
		page.addView(resultView);
		setContentView(page);
	}

	private EditText passwordField(String hint) {
		EditText field = new EditText(this);
		field.setHint(hint);
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return field;
	}

	private void submit() {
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
