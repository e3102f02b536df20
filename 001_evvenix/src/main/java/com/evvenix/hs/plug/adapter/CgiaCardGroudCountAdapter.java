/*
 * Fills a list of bar-chart rows for card groups, with each row drawing eight columns from one map
 * entry. getView reads the counts stored under the keys "0" to "7" through checkNum, writes them
 * as text and turns each into a bar height. It then uses the "type" key to choose the row's icon,
 * label and bar colour. Each row is built only from the map at its own position, so rows share
 * nothing except the inflated views the list recycles.
 */
package com.evvenix.hs.plug.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.plug.R;

import java.util.List;
import java.util.Map;

public class CgiaCardGroudCountAdapter extends BaseAdapter {

	/**
	 * One map per row: keys "0" to "7" hold the column counts as strings, and "type" holds "1",
	 * "2" or "3" to pick the row style.
	 */
	private List<Map<String, String>> CgroudList;
	/**
	 * Used only to resolve colour resources for the bars.
	 */
	private Context context;

	public CgiaCardGroudCountAdapter(List<Map<String, String>> CgroudList,
			Context context) {
		super();
		this.CgroudList = CgroudList;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (CgroudList != null) {
			return CgroudList.size();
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
		// Views are looked up once per inflated cell and cached in its tag, so a recycled cell
		// skips findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.groud_count_cell, viewGroup, false);

			holder.view_title = (TextView) view.findViewById(R.id.view_title);
			holder.view_title1 = (TextView) view.findViewById(R.id.view_title1);
			holder.view_title2 = (TextView) view.findViewById(R.id.view_title2);
			holder.view_title3 = (TextView) view.findViewById(R.id.view_title3);
			holder.view_title4 = (TextView) view.findViewById(R.id.view_title4);
			holder.view_title5 = (TextView) view.findViewById(R.id.view_title5);
			holder.view_title6 = (TextView) view.findViewById(R.id.view_title6);
			holder.view_title7 = (TextView) view.findViewById(R.id.view_title7);

			holder.text_number = (TextView) view.findViewById(R.id.text_number);
			holder.text_number1 = (TextView) view
					.findViewById(R.id.text_number1);
			holder.text_number2 = (TextView) view
					.findViewById(R.id.text_number2);
			holder.text_number3 = (TextView) view
					.findViewById(R.id.text_number3);
			holder.text_number4 = (TextView) view
					.findViewById(R.id.text_number4);
			holder.text_number5 = (TextView) view
					.findViewById(R.id.text_number5);
			holder.text_number6 = (TextView) view
					.findViewById(R.id.text_number6);
			holder.text_number7 = (TextView) view
					.findViewById(R.id.text_number7);

			holder.groud_count_img = (ImageView) view
					.findViewById(R.id.groud_count_img);
			holder.groud_count_name = (TextView) view
					.findViewById(R.id.groud_count_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Column counts for this row; each call reads the key with the same digit, so checkNum(i,
		// "3") parses the value stored under "3".
		int num = checkNum(i, "0");
		int num1 = checkNum(i, "1");
		int num2 = checkNum(i, "2");
		int num3 = checkNum(i, "3");
		int num4 = checkNum(i, "4");
		int num5 = checkNum(i, "5");
		int num6 = checkNum(i, "6");
		int num7 = checkNum(i, "7");

		// Concatenating with an empty string turns the int into text, so setText shows the number
		// instead of treating the int as a resource id.
		holder.text_number.setText("" + num);
		holder.text_number1.setText("" + num1);
		holder.text_number2.setText("" + num2);
		holder.text_number3.setText("" + num3);
		holder.text_number4.setText("" + num4);
		holder.text_number5.setText("" + num5);
		holder.text_number6.setText("" + num6);
		holder.text_number7.setText("" + num7);

		try {
			// bar height grows with the count, minimum 1
			if (num == 0) {
				holder.view_title.setHeight(1);
			} else {
				// A count of 4 gives 4 * 5 + 1 = 21 pixels and a count of 10 gives 51, so each
				// extra card adds 5 pixels to the bar.
				holder.view_title.setHeight(num * 5 + 1);
			}
			if (num1 == 0) {
				holder.view_title1.setHeight(1);
			} else {
				holder.view_title1.setHeight(num1 * 5 + 1);
			}
			if (num2 == 0) {
				holder.view_title2.setHeight(1);
			} else {
				holder.view_title2.setHeight(num2 * 5 + 1);
			}
			if (num3 == 0) {
				holder.view_title3.setHeight(1);
			} else {
				holder.view_title3.setHeight(num3 * 5 + 1);
			}
			if (num4 == 0) {
				holder.view_title4.setHeight(1);
			} else {
				holder.view_title4.setHeight(num4 * 5 + 1);
			}
			if (num5 == 0) {
				holder.view_title5.setHeight(1);
			} else {
				holder.view_title5.setHeight(num5 * 5 + 1);
			}
			if (num6 == 0) {
				holder.view_title6.setHeight(1);
			} else {
				holder.view_title6.setHeight(num6 * 5 + 1);
			}
			if (num7 == 0) {
				holder.view_title7.setHeight(1);
			} else {
				holder.view_title7.setHeight(num7 * 5 + 1);
			}

			// The type selects icon, label and colour together; a row whose type is missing or not
			// 1 to 3 keeps the icon, label and colours its recycled cell had before.
			if ("1".equals(CgroudList.get(i).get("type"))) {
				holder.groud_count_img
						.setBackgroundResource(R.drawable.consumption);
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

			} else if ("2".equals(CgroudList.get(i).get("type"))) {
				holder.groud_count_img
						.setBackgroundResource(R.drawable.attack);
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

			} else if ("3".equals(CgroudList.get(i).get("type"))) {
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
			// Any exception while sizing or colouring is logged with its text and the cell is
			// still returned, so a failing row shows whatever was set before the failure.
			Log.i("wtu_123", "异常=====" + e.toString());
		}
		return view;
	}

	// missing or malformed values count as 0
	private int checkNum(int position, String num) {
		int getNum = 0;
		try {
			// A null value makes equals throw and a non-numeric value makes parseInt throw; both
			// are caught below and leave getNum at 0, while a value of "7" yields 7.
			if (CgroudList.get(position).get(num).equals("")) {
				getNum = 0;
			} else {
				getNum = Integer.parseInt(CgroudList.get(position).get(num));
			}
			
		} catch (Exception e) {
		}
		return getNum;
	}

	public class ViewHolder {

		/**
		 * Icon and label chosen by the row's type.
		 */
		public ImageView groud_count_img;

		public TextView groud_count_name;

		/**
		 * The eight bars, whose heights follow the counts and whose colour follows the type.
		 */
		public TextView view_title;
		public TextView view_title1;
		public TextView view_title2;
		public TextView view_title3;
		public TextView view_title4;
		public TextView view_title5;
		public TextView view_title6;
		public TextView view_title7;
		public TextView num;

		/**
		 * The eight count labels, written in the same order as the bars.
		 */
		public TextView text_number;
		public TextView text_number1;
		public TextView text_number2;
		public TextView text_number3;
		public TextView text_number4;
		public TextView text_number5;
		public TextView text_number6;
		public TextView text_number7;
	}

}
