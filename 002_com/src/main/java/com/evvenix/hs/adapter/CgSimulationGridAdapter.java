/*
 * Shows a grid of custom deck entries. Each cell has a drawable image, a name and a badge for the
 * model type, and the collect icon is always hidden. The list comes from the constructor or from
 * setCardsGroudList. setCardsGroudList does not notify, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.evvenix.hs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.CustomCardsGroud;

import java.util.ArrayList;
import java.util.List;

public class CgSimulationGridAdapter extends BaseAdapter {

	private String mModeltype;
	private List<CustomCardsGroud> cardsGroudList;

	public void setCardsGroudList(List<CustomCardsGroud> result) {
		// Copies the input first, because the result may be the same list object kept since the
		// constructor. Clearing it before addAll would then leave the grid empty.
		List<CustomCardsGroud> list = new ArrayList<>(result);
		if (cardsGroudList != null) {
			cardsGroudList.clear();
		} else {
			cardsGroudList = new ArrayList<>();
		}
		cardsGroudList.addAll(list);
	}

	public class ViewHolder {
		public ImageView img;
		public ImageView ivCollect;
		public TextView cn_tv;
		public ImageView modeltype_img;
	}

	public CgSimulationGridAdapter(List<CustomCardsGroud> result) {
		super();
		this.cardsGroudList = result;
	}

	@Override
	public int getCount() {
		return cardsGroudList != null ? cardsGroudList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CustomCardsGroud at that position.
		return position;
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_two, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.iv);
			holder.cn_tv = (TextView) convertView.findViewById(R.id.cn_name);
			holder.ivCollect = (ImageView) convertView.findViewById(R.id.iv_collect);
			holder.modeltype_img = (ImageView) convertView.findViewById(R.id.cell_modeltype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The first cell never shows a badge, whatever its model type.
		if(position == 0){
			holder.modeltype_img.setVisibility(View.GONE);
		}else{
			holder.modeltype_img.setVisibility(View.VISIBLE);
		}
		
		// The collect icon from the shared cell layout is hidden on every bind.
		holder.ivCollect.setVisibility(View.GONE);
		holder.cn_tv.setText(cardsGroudList.get(position).getCards_name());
		// -1 means no image. In that case, the image and badge are cleared. Model types other
		// than "normal" or "wild" leave the old badge in
		// place.
		if (cardsGroudList.get(position).getImg() != -1) {
			holder.img.setImageResource(cardsGroudList.get(position).getImg());
			
			if("normal".equals(cardsGroudList.get(position).getModel_type())){
				holder.modeltype_img.setBackgroundResource(R.drawable.cardssimulate_normal);
			}else if("wild".equals(cardsGroudList.get(position).getModel_type())){
				holder.modeltype_img.setBackgroundResource(R.drawable.cardssimulate_wild);
			}
		} else {
			holder.img.setImageDrawable(null);
			holder.modeltype_img.setBackgroundResource(0);
		}
		return convertView;
	}

}
