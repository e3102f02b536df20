package com.evvenix.hs.activity;

import android.os.Bundle;

/**
 * The signed-in user's favourite articles. Favourites are sent to the server from the article
 * page, but the server of this build offers no list of them, so the page says so.
 */
public class MyFavItemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageBar.setTextPage(this, "我的收藏",
				"本版本的服务器不提供收藏列表，暂无可显示的收藏。");
	}
}
