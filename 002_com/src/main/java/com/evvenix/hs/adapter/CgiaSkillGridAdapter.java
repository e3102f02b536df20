/*
 * Adapts a list of SkillBean to grid cells inflated from skilladapter_cell, reusing each cell's
 * text view through a ViewHolder tag.
 */
package com.evvenix.hs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.SkillBean;

import java.util.List;

/**
 * Shows each keyword ability as its icon, then its name followed by its count.
 */
public class CgiaSkillGridAdapter extends BaseAdapter {
	private List<SkillBean> skillList;

	public CgiaSkillGridAdapter(List<SkillBean> skillList) {
		this.skillList = skillList;
	}

	@Override
	public int getCount() {
		// A null list gives a count of zero, so the grid then never asks for items.
		return skillList != null ? skillList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return skillList.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.skilladapter_cell, parent, false);
			holder.skill_name_num = (TextView) convertView.findViewById(R.id.skill_name_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SkillBean skill = skillList.get(position);
		// getImage is a drawable resource placed left of the text; the zeros leave the other sides
		// without drawables.
		holder.skill_name_num.setCompoundDrawablesWithIntrinsicBounds(skill.getImage(), 0, 0, 0);
		// Name and count are joined with no separator, so the name "abc" with count 3 shows
		// "abc3".
		holder.skill_name_num.setText(skill.getName() + skill.getNum());
		return convertView;
	}

	public class ViewHolder {
		public TextView skill_name_num;
	}
}
