package com.evvenix.hs.activity;

import android.os.Bundle;

/**
 * The signed-in user's comments. The server of this build keeps no comment list per user,
 * so the page says so.
 */
public class MyCommentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageBar.setTextPage(this, "我的评论",
				"本版本的服务器不提供个人评论列表，暂无可显示的评论。");
	}
}
