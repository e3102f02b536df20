/*
 * Feeds a grid of cards from a CardsInfoBean, showing each card's name, cost and icon and marking
 * rarity-5 cards with an extra view. The bean is held as given and read afresh on every getCount
 * and getView call, so the item count is the size of its data list at that moment.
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

public class CgiaCardInfoCridAdapter extends BaseAdapter {
	
	private CardsInfoBean cardsInfoBean;

	public CgiaCardInfoCridAdapter(CardsInfoBean cardsInfoBean) {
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
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// The holder caches the cell's views in the view's tag so recycled cells skip the lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.cgia_cardinfo_cell, viewGroup, false);

			holder.img = (ImageView) view.findViewById(R.id.cgia_cards_image);
			holder.cgia_cards_name = (TextView) view
					.findViewById(R.id.cgia_cards_name);
			holder.cgia_cards_number = (TextView) view
					.findViewById(R.id.cgia_cards_number);
			holder.cgia_img = (LinearLayout) view
					.findViewById(R.id.cgia_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.cgia_cards_name.setText(cardsInfoBean.getData().get(i).getName());
		holder.cgia_cards_number.setText(cardsInfoBean.getData().get(i).getCost_id());
		// ImageLoader loads the icon URL into the image view with the shared white display
		// options; the call returns before the image arrives.
		ImageLoader.getInstance().displayImage(
				cardsInfoBean.getData().get(i).getIcon_url_ossdata(),
				holder.img, GlobalDefine.gloablImageWhiteOption);

		// shown only for rarity 5
		holder.cgia_img.setVisibility(View.GONE);
		// The mark is hidden first and shown again only here, so a recycled cell that showed it
		// for a rarity-5 card does not keep it for another card.
		if ("5".equals(cardsInfoBean.getData().get(i).getRarity_id())) {
			holder.cgia_img.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView cgia_cards_name;
		public TextView cgia_cards_number;
		public LinearLayout cgia_img;
	}

}
