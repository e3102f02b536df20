/*
 * Binds one card per cell from a CardsInfoBean: its name, its cost text, an icon loaded through
 * ImageLoader, and an extra marker shown only for rarity "5". Cells reuse a ViewHolder kept in the
 * view's tag.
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

public class CgiaCardInfoCridAdapter extends BaseAdapter {
	private CardsInfoBean cardsInfoBean;

	public CgiaCardInfoCridAdapter(CardsInfoBean cardsInfoBean) {
		this.cardsInfoBean = cardsInfoBean;
	}

	@Override
	public int getCount() {
		// With no bean the adapter still reports 14 cells; getView inflates them but returns them
		// unfilled.
		return cardsInfoBean != null ? cardsInfoBean.getData().size() : 14;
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Stops right after inflation when there is no bean, which is how the 14 placeholder cells
		// stay blank.
		if (cardsInfoBean == null) {
			return convertView;
		}
		holder.cgia_cards_name.setText(cardsInfoBean.getData().get(position)
				.getName());
		holder.cgia_cards_number.setText(cardsInfoBean.getData().get(position)
				.getCost_id());
		// Loads the icon URL into the cell's ImageView through the shared ImageLoader instance,
		// using the display options defined in GlobalDefine.
		ImageLoader
				.getInstance()
				.displayImage(
						cardsInfoBean.getData().get(position)
								.getIcon_url_ossdata(), holder.img,
						GlobalDefine.gloablImageWhiteOption);
		// The marker is hidden first and shown again only for rarity "5", so a recycled cell does
		// not keep the marker from an earlier card.
		holder.cgia_img.setVisibility(View.GONE);
		if ("5".equals(cardsInfoBean.getData().get(position).getRarity_id())) {
			holder.cgia_img.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView cgia_cards_name;
		public TextView cgia_cards_number;
		public LinearLayout cgia_img;
	}

}
