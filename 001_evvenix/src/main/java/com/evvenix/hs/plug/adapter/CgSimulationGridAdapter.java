/*
 * Feeds a grid of custom card groups, where each cell shows the group's name, its image resource
 * and a badge whose background follows the group's model type. The list comes either from the
 * constructor, which keeps the caller's list itself, or from setCardsGroudList, which refills it;
 * getView always reads from whichever list the adapter holds.
 */
package com.evvenix.hs.plug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CustomCardsGroud;

import java.util.ArrayList;
import java.util.List;

public class CgSimulationGridAdapter extends BaseAdapter {

	private List<CustomCardsGroud> cardsGroudList;
	private String mModeltype;

	/**
	 * Replaces the contents in place rather than swapping the reference, so a list passed to the
	 * constructor is emptied and refilled too; a null argument throws in the copy before anything
	 * changes.
	 */
	public void setCardsGroudList(List<CustomCardsGroud> cardsList) {

		// copy first, cardsList may be the list that is cleared below
		List<CustomCardsGroud> tmpList = new ArrayList<CustomCardsGroud>(
				cardsList);

		if (cardsGroudList != null) {
			cardsGroudList.clear();
		} else {
			cardsGroudList = new ArrayList<CustomCardsGroud>();
		}
		cardsGroudList.addAll(tmpList);
	}

	public CgSimulationGridAdapter(List<CustomCardsGroud> cardsGroudList) {
		super();
		this.cardsGroudList = cardsGroudList;
	}

	@Override
	public int getCount() {
		if (cardsGroudList != null) {
			return cardsGroudList.size();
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
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.card_cell, viewGroup, false);
			holder.img = (ImageView) view.findViewById(R.id.iv);
			holder.cn_tv = (TextView) view.findViewById(R.id.cn_name);
			holder.ivCollect = (ImageView) view.findViewById(R.id.iv_collect);
			holder.modeltype_img = (ImageView) view
					.findViewById(R.id.cell_modeltype);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The first cell never shows the model-type badge and every other cell does; it is set on
		// each bind because cells are recycled.
		if (i == 0) {
			holder.modeltype_img.setVisibility(View.GONE);
		} else {
			holder.modeltype_img.setVisibility(View.VISIBLE);
		}
		holder.ivCollect.setVisibility(View.GONE);
		holder.cn_tv.setText(cardsGroudList.get(i).getCards_name());
		holder.cn_tv.setMaxLines(2);
		holder.cn_tv.setMaxEms(12);

		// An image value of -1 skips both the image and the badge background, so a recycled cell
		// keeps whatever those views showed before; a model type other than normal or wild
		// likewise leaves the badge background unchanged.
		if (cardsGroudList.get(i).getImg() != -1) {
			holder.img.setImageResource(cardsGroudList.get(i).getImg());
			if ("normal".equals(cardsGroudList.get(i).getModel_type())) {
				holder.modeltype_img
						.setBackgroundResource(R.drawable.cardssimulate_normal);
			} else if ("wild".equals(cardsGroudList.get(i).getModel_type())) {
				holder.modeltype_img
						.setBackgroundResource(R.drawable.cardssimulate_wild);
			}
		}

		return view;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView cn_tv;
		public ImageView ivCollect;
		public ImageView modeltype_img;
	}

}
