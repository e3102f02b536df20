/*
 * Lists the signed-in user's comments, fetched from ApiClient by the stored userid. Each row is
 * titled with its article's title and carries the article id, so the inherited openRow opens that
 * article.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;

import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.CommentModel;
import com.evvenix.net.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The comments the signed-in user posted, newest first, each under the title of its article; a row opens the
 * article.
 */
public class MyCommentActivity extends ItemListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListContent("我的评论", "暂无评论");
	}

	@Override
	protected List<Map<String, Object>> readRows() {
		CommentModel comments = ApiClient.getUserComments(CardDbHelper.getValue("userid"));
		if (comments == null || comments.getData() == null) {
			// A missing answer or data list returns null, which the base page shows as the network
			// message.
			return null;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (CommentModel.CommentMasterModel c : comments.getData()) {
			rows.add(row(c.getItemid(), c.getTitle(), c.getContent(), c.getPublished(), null));
		}
		return rows;
	}
}
