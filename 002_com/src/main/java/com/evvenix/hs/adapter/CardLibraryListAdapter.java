/*
 * Binds a list of deck beans to ListView rows, inflating each row once and caching its child views
 * in a ViewHolder stored as the row's tag. getView picks a class picture from role_id and a badge
 * from group_mode, fills the text fields from string getters, and formats the create time through
 * formatTime. The adapter holds the list by reference, and setCardData can swap it; a null list
 * makes the adapter report zero rows.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardLibraryAllBean;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class CardLibraryListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CardLibraryAllBean.CardLibraryBean> cardLibraryBean;
	 private long tiemNew = 0;

	@Override
	public int getCount() {
		return cardLibraryBean != null ? cardLibraryBean.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cardLibraryBean != null ? cardLibraryBean.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	public CardLibraryListAdapter(Context context, List<CardLibraryAllBean.CardLibraryBean> CardLibraryBean) {
		this.mInflater = LayoutInflater.from(context);
		cardLibraryBean = CardLibraryBean;
		tiemNew = System.currentTimeMillis();
	}

	/**
	 * This only replaces the reference, so the caller must call notifyDataSetChanged for the
	 * ListView to redraw.
	 */
	public void setCardData(List<CardLibraryAllBean.CardLibraryBean> CardLibraryBean) {
		cardLibraryBean = CardLibraryBean;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The parent is passed only for layout params; false keeps the new row unattached,
			// because the ListView adds it itself.
			convertView = mInflater.inflate(R.layout.cardlibraru_adpter_item, parent, false);
			holder.big_iamge = (ImageView) convertView.findViewById(R.id.big_image);
			holder.title_iamge = (ImageView) convertView.findViewById(R.id.title_iamge);
			holder.title_content = (TextView) convertView.findViewById(R.id.title_content);
			holder.rate_content = (TextView) convertView.findViewById(R.id.rate_content);
			holder.hot_content = (TextView) convertView.findViewById(R.id.hot_content);
			holder.rarity_blue_tv = (TextView) convertView.findViewById(R.id.rarity_blue_tv);
			holder.rarity_purple_tv = (TextView) convertView.findViewById(R.id.rarity_purple_tv);
			holder.rarity_orange_tv = (TextView) convertView.findViewById(R.id.rarity_orange_tv);
			holder.cost_total_tv = (TextView) convertView.findViewById(R.id.cost_total_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This get is safe only because getCount returns 0 for a null list, so getView is reached
		// only when a list is set.
		CardLibraryAllBean.CardLibraryBean bean = cardLibraryBean.get(position);
		// The role_id strings "2" to "11" each select one list picture. A null id or any other
		// value sets nothing, so a recycled row keeps the picture it showed before.
		if (bean.getRole_id() != null) {
			if (bean.getRole_id().equals("2")) {
				holder.big_iamge.setImageResource(R.drawable.list_deluyi);
			} else if (bean.getRole_id().equals("3")) {
				holder.big_iamge.setImageResource(R.drawable.list_lieren);
			} else if (bean.getRole_id().equals("4")) {
				holder.big_iamge.setImageResource(R.drawable.list_fashi);
			} else if (bean.getRole_id().equals("5")) {
				holder.big_iamge.setImageResource(R.drawable.list_shengqishi);
			} else if (bean.getRole_id().equals("6")) {
				holder.big_iamge.setImageResource(R.drawable.list_mushi);
			} else if (bean.getRole_id().equals("7")) {
				holder.big_iamge.setImageResource(R.drawable.list_qianxingzhe);
			} else if (bean.getRole_id().equals("8")) {
				holder.big_iamge.setImageResource(R.drawable.list_saman);
			} else if (bean.getRole_id().equals("9")) {
				holder.big_iamge.setImageResource(R.drawable.list_shushi);
			} else if (bean.getRole_id().equals("10")) {
				holder.big_iamge.setImageResource(R.drawable.list_zhanshi);
			} else if (bean.getRole_id().equals("11")) {
				holder.big_iamge.setImageResource(R.drawable.list_evil);
			}
		}
		// Unlike role_id, any non-null group_mode outside "1" to "6" falls back to the biao badge;
		// only a null value leaves the badge unchanged.
		if (bean.getGroup_mode() != null) {
			if (bean.getGroup_mode().equals("1")) {
				holder.title_iamge.setImageResource(R.drawable.biao);
			} else if (bean.getGroup_mode().equals("2")) {
				holder.title_iamge.setImageResource(R.drawable.kuang);
			} else if (bean.getGroup_mode().equals("3")) {
				holder.title_iamge.setImageResource(R.drawable.luan);
			} else if (bean.getGroup_mode().equals("4")) {
				holder.title_iamge.setImageResource(R.drawable.mao);
			} else if (bean.getGroup_mode().equals("5")) {
				holder.title_iamge.setImageResource(R.drawable.sai);
			} else if (bean.getGroup_mode().equals("6")) {
				holder.title_iamge.setImageResource(R.drawable.bo);
			} else {
				holder.title_iamge.setImageResource(R.drawable.biao);
			}
		}
		// Each field is set when non-null and cleared when null, so a recycled row shows no text
		// from an earlier deck.
		if (bean.getTitle() != null) {
			holder.title_content.setText(bean.getTitle());
		} else {
			holder.title_content.setText("");
		}
		if (bean.getWin_rate() != null) {
			// The win rate gets a percent sign, for example "55.3" becomes "55.3%".
			holder.rate_content.setText(bean.getWin_rate() + "%");
		} else {
			holder.rate_content.setText("");
		}
		if (bean.getHot() != null) {
			holder.hot_content.setText(bean.getHot());
		} else {
			holder.hot_content.setText("");
		}
		if (bean.getCard_level_3_num() != null) {
			holder.rarity_blue_tv.setText(bean.getCard_level_3_num());
		} else {
			holder.rarity_blue_tv.setText("");
		}
		if (bean.getCard_level_4_num() != null) {
			holder.rarity_purple_tv.setText(bean.getCard_level_4_num());
		} else {
			holder.rarity_purple_tv.setText("");
		}
		if (bean.getCard_level_5_num() != null) {
			holder.rarity_orange_tv.setText(bean.getCard_level_5_num());
		} else {
			holder.rarity_orange_tv.setText("");
		}
		if (bean.getTotal_cost() != null) {
			holder.cost_total_tv.setText(bean.getTotal_cost());
		} else {
			holder.cost_total_tv.setText("");
		}
		if (bean.getCreate_time() != null) {
			holder.time_tv.setText(formatTime(bean.getCreate_time()));
		} else {
			holder.time_tv.setText("");
		}
		return convertView;
	}

	/**
	 * create_time holds seconds since the epoch as a decimal string. It is multiplied by 1000 to
	 * get milliseconds and printed as a day in the device's default time zone, for example "86400"
	 * becomes 86400000 ms, which is 1970-01-02 in UTC. A non-numeric string makes Long.parseLong
	 * throw, and getView does not catch that.
	 */
	public String formatTime(String time)
	{
		long time2 = Long.parseLong(time)*1000;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(time2);
		return formatter.format(curDate);
	}

	/**
	 * Holds the row's child views so that getView looks them up only when it inflates a row.
	 */
	public class ViewHolder {
		private TextView title_content;
		private ImageView big_iamge;
		private ImageView title_iamge;
		private TextView rate_content;
		private TextView hot_content;
		private TextView rarity_blue_tv;
		private TextView rarity_purple_tv;
		private TextView rarity_orange_tv;
		private TextView cost_total_tv;
		private TextView time_tv;

	}
}
