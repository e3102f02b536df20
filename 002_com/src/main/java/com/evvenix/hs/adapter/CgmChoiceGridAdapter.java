/*
 * Keeps the list of choices and one selected position. getView inflates or reuses a cell, writes
 * the choice's "name", and paints the cell selected or plain by comparing its position with
 * selection. setData and setSelection only store values, so callers refresh the grid themselves.
 * Subclasses either fill the list at construction or leave that to callers.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Grid of filter choices (professions, modes, rarities, costs, card types), each a map read
 * through its "name" key. The position passed to setSelection is drawn as selected.
 */
public class CgmChoiceGridAdapter extends BaseAdapter {
	protected Context context;
	/**
	 * Starts empty and is never null, since setData swaps a null list for an empty one; it is
	 * protected so subclasses can read it.
	 */
	protected List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * -1 matches no position, so nothing is highlighted until setSelection is called.
	 */
	private int selection = -1;

	public CgmChoiceGridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list; a null list shows an empty grid.
	 */
	public void setData(List<Map<String, String>> list) {
		this.list = list != null ? list : new ArrayList<Map<String, String>>();
	}

	/**
	 * Only stores the position; the caller calls notifyDataSetChanged for the highlight to move.
	 */
	public void setSelection(int position) {
		selection = position;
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Cells are inflated against parent but not attached to it, so the grid's own layout
			// params apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_raiders_profession_select, parent, false);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.bglayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A map without "name" passes null to setText, which shows empty text.
		holder.tv.setText(list.get(position).get("name"));
		// Both branches set colour and background, so a recycled cell never keeps an old selection.
		if (position == selection) {
			holder.tv.setTextColor(context.getResources().getColor(R.color.t_4));
			holder.ll.setBackgroundResource(R.drawable.occupation_grid_item_shape_selected);
		} else {
			holder.tv.setTextColor(context.getResources().getColor(R.color.t_3));
			holder.ll.setBackgroundResource(R.drawable.occupation_grid_item_shape);
		}
		return convertView;
	}

	protected class ViewHolder {
		TextView tv;
		LinearLayout ll;
	}
}
