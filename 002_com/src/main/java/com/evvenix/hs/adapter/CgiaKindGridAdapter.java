/*
 * Shows a list of KindBean items as single text cells, each reading the item's name followed
 * immediately by its count; a null list shows nothing.
 */
package com.evvenix.hs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.KindBean;

import java.util.List;

public class CgiaKindGridAdapter extends BaseAdapter {
	private List<KindBean> kindList;

	public CgiaKindGridAdapter(List<KindBean> kindList) {
		this.kindList = kindList;
	}

	@Override
	public int getCount() {
		return kindList != null ? kindList.size() : 0;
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
		// New cells are inflated and their text view is cached in the tag; recycled cells reuse
		// that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.skilladapter_cell, parent, false);
			holder.skill_name_num = (TextView) convertView.findViewById(R.id.skill_name_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and count are joined with no separator, so a name "X" with count 3 displays as
		// "X3".
		holder.skill_name_num.setText(kindList.get(position).getName() + kindList.get(position).getCount());

		return convertView;
	}

	public class ViewHolder {
		public TextView skill_name_num;
	}
}
