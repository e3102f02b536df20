package com.evvenix.hs.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evvenix.model.DataModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;

/**
 * Comments of one news item (extra ITEMID): shows the item's hot comment as the server gives it.
 */
public class CommentActivity extends BaseActivity {
	private String itemId;
	private TextView commentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getIntent().getExtras();
		itemId = args != null ? args.getString("ITEMID") : null;

		commentView = PageBar.setTextPage(this, "评论", "加载中...");

		if (itemId == null || itemId.length() == 0) {
			commentView.setText("暂无评论");
		} else {
			new CommentTask().execute();
		}
	}

	private class CommentTask extends BaseTask<Void, Void, Void> {
		private DataModel commentData;

		@Override
		protected Void doInBackground(Void... params) {
			commentData = ApiClient.getHotComment(itemId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (commentData == null) {
				commentView.setText("网络连接不可用");
			} else if (commentData.getData() == null || commentData.getData().length() == 0) {
				commentView.setText("暂无评论");
			} else {
				commentView.setText(commentData.getData());
			}
		}
	}
}
