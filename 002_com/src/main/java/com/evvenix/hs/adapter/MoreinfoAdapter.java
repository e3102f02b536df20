/*
 * Renders one cell per card with its name, cost, icon and rarity styling. The held list is read on
 * every getView, so whoever changes it must call notifyDataSetChanged to refresh the cells.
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

import java.util.List;

public class MoreinfoAdapter extends BaseAdapter {
	private List<CardsInfoBean.CardsInfo> list;

	public MoreinfoAdapter(List<CardsInfoBean.CardsInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView carries the ViewHolder, because every view this method inflates
		// is tagged below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cgia_cardinfo_cell, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.cgia_cards_image);
			holder.cgia_cards_name = (TextView) convertView.findViewById(R.id.cgia_cards_name);
			holder.cgia_cards_number = (TextView) convertView.findViewById(R.id.cgia_cards_number);
			holder.cgia_img = (LinearLayout) convertView.findViewById(R.id.cgia_img);
			holder.cell_bg = (ImageView) convertView.findViewById(R.id.cell_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.cgia_cards_name.setText(list.get(position).getName());

		holder.cgia_cards_number.setText(list.get(position).getCost_id());

		ImageLoader.getInstance().displayImage(list.get(position).getIcon_url_ossdata(), holder.img, GlobalDefine.gloablImageWhiteOption);
		// Hidden first so that a recycled cell which showed it for rarity "5" does not keep it.
		// Only rarity "5" turns it back on.
		holder.cgia_img.setVisibility(View.GONE);

		if ("5".equals(list.get(position).getRarity_id())) {
			holder.cgia_img.setVisibility(View.VISIBLE);
		}
		
		// Rarity "1" to "4" map to grey, green, blue and purple backgrounds. Any other non-null
		// id, for example "5", gets orange. A null rarity sets no background.
		String rarity = list.get(position).getRarity_id();
		if(rarity != null){
			if(rarity.equals("1")){
	     		holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_grey);	
	     	}else if(rarity.equals("2")){
	     		holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_green);	
	     	}else if(rarity.equals("3")){
	     		holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_blue);	
	     	}else if(rarity.equals("4")){
	     		holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_purple);	
	     	}else {
	     		holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_orange);	
	     	}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img, cell_bg;
		public TextView cgia_cards_name, cgia_cards_number;
		public LinearLayout cgia_img;
	}
}
