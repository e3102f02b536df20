/*
 * Turns the favourites that ApiClient returns for the stored userid into rows holding each
 * article's id, title, description, time and picture URL; the inherited openRow opens the article
 * by that id.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;

import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.InfoItemModel;
import com.evvenix.net.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's favourite articles (the 收藏 of an article page), as the server keeps them, the last added
 * first; a row opens the article.
 */
public class MyFavItemActivity extends ItemListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListContent("我的收藏", "暂无收藏");
	}

	@Override
	protected List<Map<String, Object>> readRows() {
		InfoItemModel favs = ApiClient.getUserFavs(CardDbHelper.getValue("userid"));
		if (favs == null || favs.getData() == null) {
			// Null here, for no answer or no data, shows the network message; an empty list shows
			// the empty text instead.
			return null;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (InfoItemModel.InfoItemMasterModel item : favs.getData()) {
			rows.add(row(item.getId(), item.getTitle(), item.getDesc(), item.getPublished(), item.getPic_url()));
		}
		return rows;
	}
}
