/*
 * Copies the "topic_id" extra into the item-id extra before the parent's onCreate runs, so the
 * inherited article page finds the id where it reads it; reordering these lines would miss it.
 */
package com.evvenix.module.sns.news;

import android.os.Bundle;

import com.evvenix.hs.activity.InfoDetailActivity;

/**
 * The news page of a topic the game pages open by its id (extra "topic_id"): this program's article
 * page, InfoDetailActivity, showing that item.
 */
public class NewsDetailActivity extends InfoDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("INTENT_INFODETAIL_ITEMID", getIntent().getStringExtra("topic_id"));
		super.onCreate(savedInstanceState);
	}
}
