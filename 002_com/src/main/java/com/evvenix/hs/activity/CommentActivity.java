package com.evvenix.hs.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(PageBar.create(this, "评论"));
		commentView = new TextView(this);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		commentView.setPadding(pad, pad, pad, pad);
		commentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		commentView.setText("加载中...");
		ScrollView scroll = new ScrollView(this);
		scroll.addView(commentView);
		page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(page);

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
