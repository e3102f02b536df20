/*
 * Shows a wrap-content popup with a grid of profession entries built from a list of maps,
 * highlights one item, and reports the tapped position to the listener before dismissing. The flag
 * argument sets where the highlighted index comes from. With 1 it is read from the
 * "professionmode" shared preferences, with 2 it is the itemposition argument, and with any other
 * value selectitem is never called.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.evvenix.hs.R;
import com.evvenix.hs.plug.adapter.ProfessionSelectAdapter;

import java.util.List;
import java.util.Map;

/**
 * 职业选择
 */
public class ProfessionSelectPoupwindow extends PopupWindow {

	private Activity context;
	private GridView gridview;
	private ProfessionSelectAdapter adapter;
	private List<Map<String, String>> OccupationList;
	/**
	 * Index of the highlighted grid item; starts at 0.
	 */
	private int j;

	public interface ProfessionEventListener {
		void Itemclick(int position);

	}

	private ProfessionEventListener eventListener;

	public ProfessionSelectPoupwindow(Activity context, ProfessionEventListener eventListener,
			List<Map<String, String>> list, int flag, int itemposition) {
		this.context = context;
		this.eventListener = eventListener;
		this.OccupationList = list;
		// 设置弹出窗体的宽高
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置背景图片
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置可触
		this.setOutsideTouchable(true);
		// 设置弹出窗体可点
		this.setFocusable(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		View mMenuView = inflater.inflate(R.layout.profession_select_popu, null);
		this.setContentView(mMenuView);

		gridview = (GridView) mMenuView.findViewById(R.id.profession_selectpoup);// 列表显示器
		adapter = new ProfessionSelectAdapter(context, OccupationList);
		gridview.setAdapter(adapter);
		if (flag == 1) {
			SharedPreferences spf = context.getSharedPreferences("professionmode", Context.MODE_PRIVATE);
			// j is still 0 here, so with no saved value the first item is highlighted. This popup
			// only reads the key and never writes it.
			j = spf.getInt("profession_position", j);
			adapter.selectitem(j);
			adapter.notifyDataSetChanged();
		} else if (flag == 2) {
			j = itemposition;
			adapter.selectitem(j);
			adapter.notifyDataSetChanged();
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is called without a null check, so callers must supply one. The
				// popup closes after every tap.
				eventListener.Itemclick(position);

				dismiss();
			}
		});
	}

}
