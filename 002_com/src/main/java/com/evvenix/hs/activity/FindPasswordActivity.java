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
 * Password recovery by the account's e-mail address. The address is checked here; the sign-in
 * service of this build has no recovery, so the page then says that no mail can be sent.
 */
public class FindPasswordActivity extends BaseActivity {
	private EditText emailInput;
	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(PageBar.create(this, "找回密码"));

		emailInput = new EditText(this);
		emailInput.setHint("请输入注册邮箱");
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		page.addView(emailInput);

		Button submit = new Button(this);
		submit.setText("找回密码");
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

	private void submit() {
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
