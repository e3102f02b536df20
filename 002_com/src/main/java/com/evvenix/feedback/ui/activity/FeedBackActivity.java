/*
 * Sends the user's feedback text and optional contact through ApiClient in a background task, and
 * closes the page once the service accepts it. onCreate binds the two fields and the back and send
 * buttons. send trims and checks the entries, then the task's result decides between a failure
 * toast and the success path.
 */
package com.evvenix.feedback.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvenix.hs.R;
import com.evvenix.hs.activity.BaseActivity;
import com.evvenix.model.DataModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;
import com.evvenix.util.ToastUtil;

/**
 * 意见反馈 (设置 → 意见反馈, TopicHelper's external page 14): the user's feedback and an optional
 * contact, sent to the feedback service's address. An empty feedback is not sent; once the service
 * takes it, its answer is shown and the page closes.
 */
public class FeedBackActivity extends BaseActivity {

	private EditText contentInput;
	private EditText contactInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		contentInput = (EditText) findViewById(R.id.feedback_content);
		contactInput = (EditText) findViewById(R.id.feedback_contact);
		findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		// Both entries are trimmed, so feedback of only spaces counts as empty; the contact may
		// stay empty and is then sent as an empty string.
		final String content = contentInput.getText().toString().trim();
		final String contact = contactInput.getText().toString().trim();
		if (content.length() == 0) {
			ToastUtil.show("请填写反馈内容");
			return;
		}
		new BaseTask<Void, Void, DataModel>() {
			@Override
			protected DataModel doInBackground(Void... params) {
				return ApiClient.sendFeedback(content, contact);
			}

			@Override
			protected void onPostExecute(DataModel result) {
				// A null answer and any code other than the string "200" share one failure toast,
				// and the page stays open with the text kept for another try.
				if (result == null || !"200".equals(result.getCode())) {
					ToastUtil.show("提交失败，请稍后再试");
				} else {
					ToastUtil.show(result.getData());
					finish();
				}
			}
		}.execute();
	}
}
