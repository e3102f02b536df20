/*
 * Binds the cards of a CardsIDBean to grid cells for CardsIntelligentMatch. Each cell shows the
 * card's name and square image, a magnifier button that opens CardDetailActivity, and at most one
 * of two overlays chosen from the card's count and rarity id. Binding has no exception handling,
 * so a missing card field or a null getData() throws out of getView.
 */
package com.evvenix.hs.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.ui.game.CardDetailActivity;
import com.evvenix.hs.ui.game.CardsIntelligentMatch;
import com.evvenix.hs.ui.game.Tool.DisplayImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class CardsinfoGridAdapter1 extends BaseAdapter {
	/**
	 * getCount treats a null bean as an empty grid, but getItem and getView assume it is non-null.
	 */
	private CardsIDBean cardsIDbean;
	private CardsIntelligentMatch activity;

	private String Occpation_name;
	private String cullingID;

	public class ViewHolder {
		public ImageView img;
		public TextView name;
		public ImageView cards_info_cell_image_enlarge, cards_info_cell_image_choice, cards_info_cell_image_card_lock;
	}

	public CardsinfoGridAdapter1(CardsIDBean cardsIDbean, String Occpation_name, CardsIntelligentMatch activity) {
		super();
		this.cardsIDbean = cardsIDbean;
		this.Occpation_name = Occpation_name;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return cardsIDbean != null ? cardsIDbean.getData().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cardsIDbean.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with the parent but not attached, so the grid applies the cell's XML layout
			// params.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_info_adapter_cell, parent,
					false);
			holder.img = (ImageView) convertView.findViewById(R.id.cards_info_cell_image);
			holder.name = (TextView) convertView.findViewById(R.id.cards_info_cell_name);
			holder.cards_info_cell_image_enlarge = (ImageView) convertView.findViewById(R.id.cards_info_cell_image_enlarge);
			holder.cards_info_cell_image_choice = (ImageView) convertView.findViewById(R.id.cards_info_cell_image_choice);
			holder.cards_info_cell_image_card_lock = (ImageView) convertView.findViewById(R.id.cards_info_cell_image_card_lock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(cardsIDbean.getData().get(position).getName());
		ImageLoader.getInstance().displayImage(cardsIDbean.getData().get(position).getPic_url_ossdata(), holder.img, DisplayImage.squareimageOption);

		// Records the requested image URL on the view under tag_first; this adapter itself never
		// reads it back.
		holder.img.setTag(R.id.tag_first, cardsIDbean.getData().get(position).getPic_url_ossdata());

		// The listener is replaced on every bind, so a recycled cell opens the card now at this
		// position.
		holder.cards_info_cell_image_enlarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "Magnifier");
				showCardsInfo(cardsIDbean.getData().get(position).getId(), cardsIDbean.getData().get(position).getRole_id(), cardsIDbean.getData()
						.get(position).isIsclick(), position);
			}
		});

		// Both overlays are reset first, because a recycled cell keeps the visibility left by its
		// previous card.
		holder.cards_info_cell_image_choice.setVisibility(View.GONE);
		holder.cards_info_cell_image_card_lock.setVisibility(View.GONE);

		// Count 1 with rarity id "5" shows the lock, and count 1 with any other rarity shows the
		// choice icon. Count 2 or more shows the lock, and count 0 shows neither.
		if (cardsIDbean.getData().get(position).getCount() == 1) {
			if ("5".equals(cardsIDbean.getData().get(position).getRarity_id())) {
				holder.cards_info_cell_image_choice.setVisibility(View.GONE);
				holder.cards_info_cell_image_card_lock.setVisibility(View.VISIBLE);
			} else {
				holder.cards_info_cell_image_choice.setVisibility(View.VISIBLE);
				holder.cards_info_cell_image_card_lock.setVisibility(View.GONE);

			}

		} else if (cardsIDbean.getData().get(position).getCount() >= 2) {
			holder.cards_info_cell_image_choice.setVisibility(View.GONE);
			holder.cards_info_cell_image_card_lock.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Starts CardDetailActivity with extras "id", "roleid" and "is_name"; the position argument is
	 * not sent.
	 */
	private void showCardsInfo(String id, String role_id, Boolean is_name, int i) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("roleid", role_id);
		intent.putExtra("is_name", is_name);
		intent.setClass(activity, CardDetailActivity.class);
		activity.startActivity(intent);

	}

}
