package com.evvenix.hs.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The signed-in user's favourite articles. Favourites are sent to the server from the article
 * page, but the server of this build offers no list of them, so the page says so.
 */
public class MyFavItemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(PageBar.create(this, "我的收藏"));
		TextView text = new TextView(this);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		text.setPadding(pad, pad, pad, pad);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setText("本版本的服务器不提供收藏列表，暂无可显示的收藏。");
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(page);
	}
}
