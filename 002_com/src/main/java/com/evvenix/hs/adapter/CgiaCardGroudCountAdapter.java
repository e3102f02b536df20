/*
 * Renders each row of a list of string maps as a small bar chart. getView inflates a cell once per
 * recycled view and caches its child views in a ViewHolder stored as the view's tag. It then calls
 * checkNum for the keys "0" through "7", writes each count as text and sizes a matching bar view
 * from it. The row's "type" entry then picks an icon, a label and one color that is applied to all
 * eight bars. checkNum turns any missing, empty or unparsable entry into 0, so a malformed row
 * shows zeros instead of failing.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.R;

import java.util.List;
import java.util.Map;

public class CgiaCardGroudCountAdapter extends BaseAdapter {
	/**
	 * Rows shown by the adapter; each map is read through the keys "0" to "7" for bar counts and
	 * "type" for the icon, label and color. The list reference is kept as passed, so the caller's
	 * later changes appear after a data-set refresh.
	 */
	private List<Map<String, String>> CgroudList;
	/**
	 * Used only to resolve the color resources for the bars.
	 */
	private Context context;

	public CgiaCardGroudCountAdapter(List<Map<String, String>> CgroudList,
			Context context) {
		this.CgroudList = CgroudList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list draws no rows.
		return CgroudList != null ? CgroudList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map; callers that need the data must index
		// CgroudList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates the cell and looks up its child views only for a new cell; a recycled cell
		// reuses the holder stored in its tag, which avoids repeated findViewById calls while
		// scrolling.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.groud_count_cell, parent, false);
			holder.view_title = (TextView) convertView
					.findViewById(R.id.view_title);
			holder.view_title1 = (TextView) convertView
					.findViewById(R.id.view_title1);
			holder.view_title2 = (TextView) convertView
					.findViewById(R.id.view_title2);
			holder.view_title3 = (TextView) convertView
					.findViewById(R.id.view_title3);
			holder.view_title4 = (TextView) convertView
					.findViewById(R.id.view_title4);
			holder.view_title5 = (TextView) convertView
					.findViewById(R.id.view_title5);
			holder.view_title6 = (TextView) convertView
					.findViewById(R.id.view_title6);
			holder.view_title7 = (TextView) convertView
					.findViewById(R.id.view_title7);

			holder.text_number = (TextView) convertView
					.findViewById(R.id.text_number);
			holder.text_number1 = (TextView) convertView
					.findViewById(R.id.text_number1);
			holder.text_number2 = (TextView) convertView
					.findViewById(R.id.text_number2);
			holder.text_number3 = (TextView) convertView
					.findViewById(R.id.text_number3);
			holder.text_number4 = (TextView) convertView
					.findViewById(R.id.text_number4);
			holder.text_number5 = (TextView) convertView
					.findViewById(R.id.text_number5);
			holder.text_number6 = (TextView) convertView
					.findViewById(R.id.text_number6);
			holder.text_number7 = (TextView) convertView
					.findViewById(R.id.text_number7);

			holder.groud_count_img = (ImageView) convertView
					.findViewById(R.id.groud_count_img);
			holder.groud_count_name = (TextView) convertView
					.findViewById(R.id.groud_count_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Counts are read once into locals because each is used twice: as the displayed number and
		// as the bar height.
		int numzero = checkNum(position, "0");
		int numone = checkNum(position, "1");
		int numtwo = checkNum(position, "2");
		int numthree = checkNum(position, "3");
		int numfour = checkNum(position, "4");
		int numfive = checkNum(position, "5");
		int numsix = checkNum(position, "6");
		int numseven = checkNum(position, "7");

		// Prefixing with an empty string turns the int into text; passing the int directly would
		// select the setText overload that takes a string resource id.
		holder.text_number.setText("" + numzero);
		holder.text_number1.setText("" + numone);
		holder.text_number2.setText("" + numtwo);
		holder.text_number3.setText("" + numthree);
		holder.text_number4.setText("" + numfour);
		holder.text_number5.setText("" + numfive);
		holder.text_number6.setText("" + numsix);
		holder.text_number7.setText("" + numseven);

		try {
			// Bar height is 5 pixels per unit plus 1, set through TextView.setHeight, which takes
			// pixels. For example, a count of 3 gives 16 px and a count of 0 gives a 1 px bar, so
			// an empty slot still shows a thin line.
			if (numzero==0) {
				holder.view_title.setHeight(1);
			}else {
				holder.view_title.setHeight(5 * numzero + 1);
			}
			if (numone==0) {
				holder.view_title1.setHeight(1);
			}else {
				holder.view_title1.setHeight(5 * numone + 1);
			}
			if (numtwo==0) {
				holder.view_title2.setHeight(1);
			}else {
				holder.view_title2.setHeight(5 * numtwo + 1);
			}
			if (numthree==0) {
				holder.view_title3.setHeight(1);
			}else {
				holder.view_title3.setHeight(5 * numthree + 1);
			}
			if (numfour==0) {
				holder.view_title4.setHeight(1);
			}else {
				holder.view_title4.setHeight(5 * numfour + 1);
			}
			if (numfive ==0) {
				holder.view_title5.setHeight(1);
			}else {
				holder.view_title5.setHeight(5 * numfive + 1);
			}
			if (numsix==0) {
				holder.view_title6.setHeight(1);
			}else {
				holder.view_title6.setHeight(5 * numsix + 1);
			}
			if (numseven==0) {
				holder.view_title7.setHeight(1);
			}else {
				holder.view_title7.setHeight(5 * numseven + 1);
			}
			// Only types "1", "2" and "3" set the icon, label and bar color; any other value,
			// including a missing type, leaves those views as they were.
			if ("1".equals(CgroudList.get(position).get("type"))) {
				holder.groud_count_img.setBackgroundResource(R.drawable.consumption);
				holder.groud_count_name.setText("消耗");
				holder.view_title.setBackgroundColor(context.getResources()
						.getColor(R.color.green));
				holder.view_title1.setBackgroundColor(context.getResources()
						.getColor(R.color.green));
				holder.view_title2.setBackgroundColor(context.getResources()
						.getColor(R.color.green));
				holder.view_title3.setBackgroundColor(context.getResources()
						.getColor(R.color.green));
				holder.view_title4.setBackgroundColor(context.getResources()
						.getColor(R.color.green));
				holder.view_title5.setBackgroundColor(context.getResources()
						.getColor(R.color.green));
				holder.view_title6.setBackgroundColor(context.getResources()
						.getColor(R.color.green));
				holder.view_title7.setBackgroundColor(context.getResources()
						.getColor(R.color.green));
			} else if ("2".equals(CgroudList.get(position).get("type"))) {
				holder.groud_count_img.setBackgroundResource(R.drawable.attack);
				holder.groud_count_name.setText("攻击");
				holder.view_title.setBackgroundColor(context.getResources()
						.getColor(R.color.yellow));
				holder.view_title1.setBackgroundColor(context.getResources()
						.getColor(R.color.yellow));
				holder.view_title2.setBackgroundColor(context.getResources()
						.getColor(R.color.yellow));
				holder.view_title3.setBackgroundColor(context.getResources()
						.getColor(R.color.yellow));
				holder.view_title4.setBackgroundColor(context.getResources()
						.getColor(R.color.yellow));
				holder.view_title5.setBackgroundColor(context.getResources()
						.getColor(R.color.yellow));
				holder.view_title6.setBackgroundColor(context.getResources()
						.getColor(R.color.yellow));
				holder.view_title7.setBackgroundColor(context.getResources()
						.getColor(R.color.yellow));
			} else if ("3".equals(CgroudList.get(position).get("type"))) {
				holder.groud_count_img.setBackgroundResource(R.drawable.life);
				holder.groud_count_name.setText("生命");
				holder.view_title.setBackgroundColor(context.getResources()
						.getColor(R.color.red));
				holder.view_title1.setBackgroundColor(context.getResources()
						.getColor(R.color.red));
				holder.view_title2.setBackgroundColor(context.getResources()
						.getColor(R.color.red));
				holder.view_title3.setBackgroundColor(context.getResources()
						.getColor(R.color.red));
				holder.view_title4.setBackgroundColor(context.getResources()
						.getColor(R.color.red));
				holder.view_title5.setBackgroundColor(context.getResources()
						.getColor(R.color.red));
				holder.view_title6.setBackgroundColor(context.getResources()
						.getColor(R.color.red));
				holder.view_title7.setBackgroundColor(context.getResources()
						.getColor(R.color.red));
			}
		} catch (Exception e) {
			// Any failure inside the block, such as a position outside the list, is only logged,
			// so the cell is still returned with whatever the earlier steps set.
			Log.i("wtu_123", "异常=====" + e.toString());
		}

		return convertView;
	}

	/**
	 * Caches the child views looked up in getView so a recycled cell can be rebound without
	 * searching the layout again.
	 */
	public class ViewHolder {
		public TextView view_title;
		public TextView view_title1;
		public TextView view_title2;
		public TextView view_title3;
		public TextView view_title4;
		public TextView view_title5;
		public TextView view_title6;
		public TextView view_title7;

		public TextView num;
		public TextView groud_count_name;

		public TextView text_number;
		public TextView text_number1;
		public TextView text_number2;
		public TextView text_number3;
		public TextView text_number4;
		public TextView text_number5;
		public TextView text_number6;
		public TextView text_number7;

		public ImageView groud_count_img;

	}
	/**
	 * Reads the entry for key in the row at position and parses it as an int. An empty string
	 * gives 0 directly. A missing key makes the equals call throw, and a non-numeric value or a
	 * bad position makes the parse or the lookup throw; each of these is caught and leaves num at
	 * 0. For example "12" gives 12, while "", "abc" or an absent key give 0.
	 */
	private int checkNum(int position, String key) {
		int num = 0;
		try {
			if (CgroudList.get(position).get(key).equals("")) {
				num = 0;
			}else {
				num = Integer.parseInt(CgroudList.get(position).get(key));
			}
			
		} catch (Exception e) {
		}
		
		return num;
	}
}
