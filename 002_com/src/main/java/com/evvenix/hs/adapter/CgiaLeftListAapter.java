/*
 * Fills each cell of a card list from a CardsInfoBean, one cell per card. Each cell gets the
 * card's name, its cost text, its icon, a marker for rarity "5", and a background frame chosen by
 * rarity. Cells reuse a ViewHolder kept in the view's tag.
 */
package com.evvenix.hs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardsInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 卡牌列表页面左边的listView
 * 
 */
public class CgiaLeftListAapter extends BaseAdapter {
	private CardsInfoBean cardsInfoBean;

	public CgiaLeftListAapter(CardsInfoBean cardsInfoBean) {
		this.cardsInfoBean = cardsInfoBean;
	}

	@Override
	public int getCount() {
		// A null bean yields no rows; getView reads the bean without a null check, so it relies on
		// this count being 0.
		return cardsInfoBean != null ? cardsInfoBean.getData().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.cgia_cardinfo_cell, parent, false);
			holder.img = (ImageView) convertView
					.findViewById(R.id.cgia_cards_image);
			holder.cgia_cards_name = (TextView) convertView
					.findViewById(R.id.cgia_cards_name);
			holder.cgia_cards_number = (TextView) convertView
					.findViewById(R.id.cgia_cards_number);
			holder.cgia_img = (LinearLayout) convertView
					.findViewById(R.id.cgia_img);
			holder.cell_bg = (ImageView) convertView
					.findViewById(R.id.cell_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cgia_cards_name.setText(cardsInfoBean.getData().get(position)
				.getName());
		holder.cgia_cards_number.setText(cardsInfoBean.getData().get(position)
				.getCost_id());
		ImageLoader
				.getInstance()
				.displayImage(
						cardsInfoBean.getData().get(position)
								.getIcon_url_ossdata(), holder.img,
						GlobalDefine.gloablImageWhiteOption);
		// Hiding the marker before the rarity check resets it on recycled cells.
		holder.cgia_img.setVisibility(View.GONE);
		if ("5".equals(cardsInfoBean.getData().get(position).getRarity_id())) {
			holder.cgia_img.setVisibility(View.VISIBLE);
		}
		// Rarity picks the frame: "1" grey, "2" green, "3" blue, "4" purple, and any other value,
		// "5" included, orange. A null rarity skips the whole chain, because the braceless outer
		// if covers only the inner if-else, and the frame stays as it was.
		String rarity_id = cardsInfoBean.getData().get(position).getRarity_id();
		if (rarity_id != null)
			if (rarity_id.equals("1")) {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_grey);
			} else if (rarity_id.equals("2")) {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_green);
			} else if (rarity_id.equals("3")) {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_blue);
			} else if (rarity_id.equals("4")) {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_purple);
			} else {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_orange);
			}
		return convertView;

	}

	/**
	 * Child views found once at inflation; cell_bg is the frame whose background the rarity sets.
	 */
	public class ViewHolder {
		public ImageView cell_bg;
		public ImageView img;
		public TextView cgia_cards_name;
		public TextView cgia_cards_number;
		public LinearLayout cgia_img;
	}
}
