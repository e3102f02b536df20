/*
 * Feeds a list of cards from a CardsInfoBean, using the same cell layout as the card grid plus a
 * background image chosen by rarity. Each cell shows the card's name, cost and icon, a mark for
 * rarity 5 and the rarity background. The bean is read afresh on every call, so the count follows
 * its data list.
 */
package com.evvenix.hs.plug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CgiaLeftListAapter extends BaseAdapter {

	private CardsInfoBean cardsInfoBean;

	public CgiaLeftListAapter(CardsInfoBean cardsInfoBean) {
		super();
		this.cardsInfoBean = cardsInfoBean;
	}

	@Override
	public int getCount() {
		if (cardsInfoBean != null) {
			return cardsInfoBean.getData().size();
		} else {
			return 0;
		}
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.cgia_cardinfo_cell, viewGroup, false);

			holder.img = (ImageView) view.findViewById(R.id.cgia_cards_image);
			holder.cgia_cards_name = (TextView) view
					.findViewById(R.id.cgia_cards_name);
			holder.cgia_cards_number = (TextView) view
					.findViewById(R.id.cgia_cards_number);
			holder.cgia_img = (LinearLayout) view.findViewById(R.id.cgia_img);
			// cell_bg is bound only in this adapter; CgiaCardInfoCridAdapter inflates the same
			// layout but never touches this view.
			holder.cell_bg = (ImageView) view.findViewById(R.id.cell_bg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.cgia_cards_name.setText(cardsInfoBean.getData().get(i).getName());
		holder.cgia_cards_number.setText(cardsInfoBean.getData().get(i)
				.getCost_id());
		ImageLoader.getInstance().displayImage(
				cardsInfoBean.getData().get(i).getIcon_url_ossdata(),
				holder.img, GlobalDefine.gloablImageWhiteOption);

		// Hidden on every bind and shown again for rarity 5, so a recycled cell does not keep a
		// mark from an earlier card.
		holder.cgia_img.setVisibility(View.GONE);
		
		if ("5".equals(cardsInfoBean.getData().get(i).getRarity_id())) {
			holder.cgia_img.setVisibility(View.VISIBLE);
		}

		// Read a second time for the background choice; the equals calls below need it non-null.
		String strRarity = cardsInfoBean.getData().get(i).getRarity_id();
		
		// background colour by rarity
		if (strRarity != null) {
			// Rarity 1 to 4 map to grey, green, blue and purple; every other value, including 5,
			// falls through to orange, and a null rarity leaves the recycled cell's earlier
			// background in place.
			if (strRarity.equals("1")) {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_grey);
			} else if (strRarity.equals("2")) {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_green);
			} else if (strRarity.equals("3")) {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_blue);
			} else if (strRarity.equals("4")) {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_purple);
			} else {
				holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_orange);
			}
		}
		return view;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView cgia_cards_name;
		public TextView cgia_cards_number;
		public LinearLayout cgia_img;
		public ImageView cell_bg;
	}

}
