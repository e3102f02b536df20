/*
 * Binds the cards in a CardsIDBean to grid cells for CardsGroupMakeActivity, each showing the
 * card's name and picture. A magnifier button opens a Cards_info_Dlg for that card, stretched to
 * the display width. A choice or lock badge is picked from the card's count and rarity id. Each
 * cell's views are cached in a ViewHolder kept as the view tag.
 */
package com.evvenix.hs.plug.adapter;

import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.ui.game.CardsGroupMakeActivity;
import com.evvenix.hs.plug.ui.game.Tool.DisplayImage;
import com.evvenix.hs.plug.ui.game.dialog.Cards_info_Dlg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class CardsinfoGridAdapter extends BaseAdapter {
	private CardsGroupMakeActivity activity;
	private CardsIDBean cardsIDbean;
	private String Occpation_name;
	private String cullingID;
	
	public CardsinfoGridAdapter(CardsIDBean cardsIDbean, String Occpation_name, CardsGroupMakeActivity activity) {
		this.cardsIDbean = cardsIDbean;
		this.Occpation_name = Occpation_name;
		this.activity = activity;
	}

	public int getCount() {
		// A null bean gives an empty grid; a non-null bean must have non-null data, since its size
		// is read.
		return cardsIDbean != null ? cardsIDbean.getData().size() : 0;
	}

	public Object getItem(int position) {
		return cardsIDbean.getData().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent but without attaching lets the cell use the grid's layout
			// parameters.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.cards_info_adapter_cell, parent, false);
			holder.img = (ImageView) convertView
					.findViewById(R.id.cards_info_cell_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.cards_info_cell_name);
			holder.cards_info_cell_image_enlarge = (ImageView) convertView.findViewById(R.id.cards_info_cell_image_enlarge);
			holder.cards_info_cell_image_choice = (ImageView) convertView.findViewById(R.id.cards_info_cell_image_choice);
			holder.cards_info_cell_image_card_lock = (ImageView) convertView.findViewById(R.id.cards_info_cell_image_card_lock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(cardsIDbean.getData().get(position).getName());	
		ImageLoader.getInstance().displayImage(cardsIDbean.getData().get(position).getPic_url_ossdata(),
				holder.img, DisplayImage.squareimageOption);
		holder.img.setTag(R.id.tag_first, cardsIDbean.getData().get(position).getPic_url_ossdata());
		// The listener captures this index and reads the card from the data at click time, so it
		// opens whatever card sits at that index when clicked.
		final int num = position;
		holder.cards_info_cell_image_enlarge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "Magnifier");//放大镜
				showCardsInfo(cardsIDbean.getData().get(num).getId(), cardsIDbean.getData().get(num).getRole_id(), cardsIDbean.getData().get(num).isIsclick(), num);
			}
		});
		// Both badges are hidden first so a recycled cell never keeps the previous card's badge. A
		// count other than 1 or at least 2 leaves both hidden.
		holder.cards_info_cell_image_choice.setVisibility(View.GONE);
		holder.cards_info_cell_image_card_lock.setVisibility(View.GONE);
		// Count 1 with rarity id "5" shows the lock badge, and count 1 with any other rarity shows
		// the choice badge. Any count of 2 or more shows the lock. Example: count 1 and rarity "3"
		// gives choice; count 2 gives lock.
		if (cardsIDbean.getData().get(position).getCount() == 1) {
			if ("5".equals(cardsIDbean.getData().get(position).getRarity_id())) {
				holder.cards_info_cell_image_choice.setVisibility(View.GONE);
				holder.cards_info_cell_image_card_lock.setVisibility(View.VISIBLE);
			}else{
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
	 * The dialog gets the card id, role id, "0" and the card's isclick flag. After show(), its
	 * window width is set to the default display width in pixels.
	 */
	private void showCardsInfo(String cards_id, String oc_id, Boolean isCollect, int position) {
		Cards_info_Dlg dialog = new Cards_info_Dlg(activity, cards_id, oc_id, "0", isCollect);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int)d.getWidth();
		dialog.getWindow().setAttributes(p);
	}
	
	/**
	 * Caches a cell's five child views so they are looked up only when the cell is first inflated.
	 */
	public class ViewHolder {
		public ImageView img;
		public TextView name;
		public ImageView cards_info_cell_image_enlarge;
		public ImageView cards_info_cell_image_choice;
		public ImageView cards_info_cell_image_card_lock;
	}

}
