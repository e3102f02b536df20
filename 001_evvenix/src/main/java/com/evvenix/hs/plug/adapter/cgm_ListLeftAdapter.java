/*
 * Supplies the rows of a card list from a CardsInfoBean's data list. Each row shows a card name
 * that is shortened when long, a cost picture, an optional marker picture and an icon image.
 * getCount returns zero when no bean was given, so getView only runs with a non-null bean. Row
 * views are recycled: the first call for a row inflates the layout and stores a ViewHolder in its
 * tag, and later calls reuse it. Because of that reuse, getView has to set every part of the row
 * again on each call.
 */
package com.evvenix.hs.plug.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.hs.plug.ui.view.StrokeText;
import com.nostra13.universalimageloader.core.ImageLoader;

public class cgm_ListLeftAdapter extends BaseAdapter {


	private CardsInfoBean cardsIDBeanLeft;
	private Context context;
	private Typeface fontFace;
	public cgm_ListLeftAdapter(CardsInfoBean cardsIDBeanLeft,
			Context context) {
		this.cardsIDBeanLeft=cardsIDBeanLeft;
		this.context=context;
		fontFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/fonts.ttf");
	}

	@Override
	public int getCount() {
		// A null bean gives zero rows, so getView never reaches the cardsIDBeanLeft dereferences
		// in that case.
		return cardsIDBeanLeft==null?0:cardsIDBeanLeft.getData().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the card; code that needs the card
		// has to read it from the bean's list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means nothing can be recycled, so the cell layout is inflated and its
		// four child views are looked up once and cached in the holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.cgm_listleft_cell, parent, false);

			viewHolder.cgm_cell_name = (StrokeText) convertView.findViewById(R.id.cgm_cell_name);
			viewHolder.cgm_cell_image=(ImageView) convertView.findViewById(R.id.cgm_cell_image);
			viewHolder.cgm_cell_left=(ImageView) convertView.findViewById(R.id.cgm_cell_left);
			viewHolder.cgm_img=(ImageView) convertView.findViewById(R.id.cgm_img);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Names longer than six characters keep their first five and get "..." added: a
		// seven-letter "Abcdefg" shows "Abcde...", while a six-letter name shows whole.
		if (cardsIDBeanLeft.getData().get(position).getName().length()>6) {
			viewHolder.cgm_cell_name.setText(cardsIDBeanLeft.getData().get(position).getName().substring(0, 5)+"...");
			
		}else{
		viewHolder.cgm_cell_name.setText(cardsIDBeanLeft.getData().get(position).getName());
		}
		String cost_str=cardsIDBeanLeft.getData().get(position).getCost_id();
		// A null or empty cost is treated as "0", so such a card shows the left_0 picture.
		if(TextUtils.isEmpty(cost_str)){
			cost_str = "0";
		}
		// A cost string that is not an integer leaves cost at -1, which no case matches, so the
		// cost picture is not set for that row.
		int cost = -1;
		try {
			cost = Integer.parseInt(cost_str);
		} catch (Exception e) {
		}
		// Only costs 0 to 10, 12 and 20 have pictures; for example "7" gives left_7 and "1" gives
		// left_111. Any other value skips setImageDrawable.
		switch (cost) {
		case 0:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(R.drawable.left_0));
			break;
		case 1:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_111));
			break;
		case 2:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_2));
			break;
		case 3:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_3));
			break;
		case 4:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_4));
			break;
		case 5:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_5));
			break;
		case 6:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_6));
			break;
		case 7:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_7));
			break;
		case 8:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_8));
			break;
		case 9:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_9));
			break;
		case 10:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_10));
			break;
		case 12:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_12));
			break;	
		case 20:
			viewHolder.cgm_cell_left
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.left_20));
			break;				

		default:	
			break;
		}
		// The marker is hidden before it is decided, so a recycled row does not keep the previous
		// card's marker.
		viewHolder.cgm_img.setVisibility(View.GONE);
		viewHolder.cgm_img.setVisibility(View.GONE);
		// A count of two or more takes priority and shows right_2. A rarity of "5" shows right_1
		// only when the count is below two; otherwise the marker stays hidden.
		if (cardsIDBeanLeft.getData().get(position).getCount()>=2) {
			viewHolder.cgm_img.setImageDrawable(context.getResources().getDrawable(R.drawable.right_2));
			viewHolder.cgm_img.setVisibility(View.VISIBLE);

		}else if("5".equals(cardsIDBeanLeft.getData().get(position).getRarity_id())){
			viewHolder.cgm_img.setImageDrawable(context.getResources().getDrawable(R.drawable.right_1));
			viewHolder.cgm_img.setVisibility(View.VISIBLE);
		}
		// Universal Image Loader's shared instance loads the icon URL into the cell image, using
		// the display options kept in GlobalDefine.
		ImageLoader.getInstance().displayImage(cardsIDBeanLeft.getData().get(position).getIcon_url_ossdata(), viewHolder.cgm_cell_image,GlobalDefine.gloablImageWhiteOption);
		return convertView;
	}

	
	
	/**
	 * Caches a row's name text and three image views, so the findViewById lookups happen only when
	 * the row is inflated.
	 */
	public class ViewHolder {
		public StrokeText cgm_cell_name;
		public ImageView cgm_cell_image;
		public ImageView cgm_cell_left;
		public ImageView cgm_img;
	}
}
