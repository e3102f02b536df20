/*
 * Shows one card deck passed in through intent extras: a name, a description, a comma-separated
 * list of card ids and a role id. readIntent must run first because it fills the fields and splits
 * the ids into cardIdArray. fillCardInfo then binds a grid over that array and writes a text
 * summary and a total cost from CardDataUtil lookups.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.CardDataUtil;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.widget.GameGridView;

import java.util.Map;

public class KeyCardDetailActivity extends BaseActivity {
	private String cardName, cardIds, roleId, cardDesc;
	private String[] cardIdArray;
	/**
	 * Static, so every instance of this screen shares one loader.
	 */
	public static ImageLoader imageLoader = new ImageLoader();
	private ImageLoader.ImageCallback imageCallback = new DefaultImageCallback();
	/**
	 * Folder handed to the image loader for card pictures.
	 */
	private static String picDir = "card/pic/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_card_detail);

		// 得到卡组数据
		readIntent();

		// 填充界面
		fillCardInfo();
	}

	private void fillCardInfo() {
		// If any extra is missing the screen stays empty and no adapter is set, so a null
		// cardIdArray never reaches CardAdapter.
		if (cardName == null || cardIds == null || roleId == null
				|| cardDesc == null) {
			return;
		}

		GameGridView listView = (GameGridView) findViewById(R.id.key_card_grid);
		listView.setAdapter(new CardAdapter());

		// 填充卡组名称和描述
		TextView name = (TextView) findViewById(R.id.name);
		TextView desc = (TextView) findViewById(R.id.cards_desc);
		TextView cards_intro = (TextView) findViewById(R.id.cards_intro);
		TextView cards_cost = (TextView) findViewById(R.id.cards_cost);
		desc.setText(cardDesc);
		name.setText(cardName);

		int cost = 0;
		Map<String, String> temp;

		// Example: ids "7,9" give two "name:  text" lines joined by one newline, with none after
		// the last. Ids with no card info are skipped and add nothing to the cost.
		for (int i = 0; i < cardIdArray.length; i++) {
			temp = CardDataUtil.getCardInfo(cardIdArray[i]);

			if (temp != null) {
				if (i == cardIdArray.length - 1) {
					cards_intro.append(temp.get("card_name") + ":  "
							+ temp.get("card_text_in_hand"));
				} else {
					cards_intro.append(temp.get("card_name") + ":  "
							+ temp.get("card_text_in_hand") + "\n");
				}
				cost = cost + Integer.valueOf(temp.get("cost"));
			}

		}
		cards_cost.setText("共计消耗:  " + cost + "点");
	}

	// 获取传入的卡组信息
	private void readIntent() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			cardName = bundle.getString("name");
			cardIds = bundle.getString("card_id");
			roleId = bundle.getString("role_id");
			cardDesc = bundle.getString("desc");

			if (cardIds != null) {
				// "7,9" becomes ["7","9"]; duplicates are kept, so a card listed twice is shown
				// and costed twice.
				cardIdArray = cardIds.split(",");
			}
		}

		// 初始化标题栏
		((TextView) this.findViewById(R.id.banner_title)).setText("卡组详情");
		this.findViewById(R.id.banner_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						KeyCardDetailActivity.this.finish();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.pageEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.pageStart(this);
	}

	/**
	 * Grid adapter over cardIdArray; each row is one id, and the card details are looked up when
	 * the row is drawn.
	 */
	private class CardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cardIdArray.length;
		}

		@Override
		public Object getItem(int position) {
			return cardIdArray[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.card_cell, parent, false);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			TextView cn_name = (TextView) view.findViewById(R.id.cn_name);
			Map<String, String> card = CardDataUtil
					.getCardInfo(cardIdArray[position]);
			// If the lookup returns null or a field is missing, the exception is swallowed and the
			// cell stays blank.
			try {
				cn_name.setText(card.get("card_name"));
				imageLoader.display(iv, card.get("pic_url"), imageCallback,
						KeyCardDetailActivity.this, picDir);
			} catch (Exception e) {

			}
			return view;
		}

	}

}
