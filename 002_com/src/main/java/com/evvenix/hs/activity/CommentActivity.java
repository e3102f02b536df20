/*
 * Extends the list page with a comment bar. readRows turns the item's comments from ApiClient into
 * rows titled with each author's nickname, and send posts a new comment and then calls load so the
 * list is read again. The item id is read once from the intent extras and is used on both paths.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.CommentModel;
import com.evvenix.model.DataModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;
import com.evvenix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Comments of one news item (extra ITEMID), newest first, and below them the field in which the signed-in user
 * writes one; signed out, sending opens the login page, as the item's page does.
 */
public class CommentActivity extends ItemListActivity {
	private String itemId;
	private EditText commentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getIntent().getExtras();
		itemId = args != null ? args.getString("ITEMID") : null;
		setListContent("评论", "暂无评论");

		LinearLayout bar = new LinearLayout(this);
		commentInput = new EditText(this);
		commentInput.setHint("写评论...");
		bar.addView(commentInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		bar.addView(send);
		// page is created by setListContent, so the bar can only be added after that call; the
		// list above it takes the spare height.
		page.addView(bar);
	}

	@Override
	protected List<Map<String, Object>> readRows() {
		CommentModel comments = ApiClient.getComments(itemId);
		if (comments == null || comments.getData() == null) {
			// A missing answer or data list yields null, which load shows as the network message
			// while keeping the old rows.
			return null;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (CommentModel.CommentMasterModel c : comments.getData()) {
			rows.add(row(c.getItemid(), c.getNickname(), c.getContent(), c.getPublished(), null));
		}
		return rows;
	}

	/** A comment is on this item: a tap on it stays here. */
	@Override
	protected void openRow(Map<String, Object> row) {
	}

	private void send() {
		final String userId = CardDbHelper.getValue("userid");
		final String token = CardDbHelper.getValue("token");
		final String content = commentInput.getText().toString().trim();
		// The sign-in check comes before the content check, so a signed-out user who typed nothing
		// is still sent to the login page.
		if (userId == null || token == null) {
			ActivityLauncher.launch(this, LoginActivity.class);
		} else if (content.length() == 0) {
			ToastUtil.show("评论内容不能为空");
		} else {
			new BaseTask<Void, Void, DataModel>() {
				@Override
				protected DataModel doInBackground(Void... params) {
					return ApiClient.postComment(userId, token, itemId, content);
				}

				@Override
				protected void onPostExecute(DataModel result) {
					if (result == null) {
						ToastUtil.show("网络连接不可用");
					} else if (!"200".equals(result.getCode())) {
						ToastUtil.show(result.getMessage());
					} else {
						ToastUtil.show("评论成功");
						// On success the field is cleared and the comments are read again, so the
						// new comment appears.
						commentInput.setText("");
						load();
					}
				}
			}.execute();
		}
	}
}
