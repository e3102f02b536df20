/*
 * Loads two bundled JSON files, a card catalogue and a list of combination skills, on a worker
 * thread, then posts message 1 to mHandler so the main thread can build the list. Only
 * combinations whose role id equals the activity's ID are shown. Each row shows a name, a
 * description with '#' turned into line breaks, and a grid of card images found by id in the
 * catalogue. Tapping a card opens a full-width card info dialog. The worker thread writes comSkill
 * and cardsIDbean, and the main thread reads them only after the message arrives.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.CombinationSkillBean;
import com.evvenix.hs.plug.ui.game.RaidersActivity;
import com.evvenix.hs.plug.ui.game.Tool.CollectDao;
import com.evvenix.hs.plug.ui.game.Tool.DisplayImage;
import com.evvenix.hs.plug.ui.game.dialog.Cards_info_Dlg;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 套牌组合技Fragment
 */
@SuppressLint("ViewHolder")
public class GroupFragment extends BaseFragment {

	private ListView listView;

	private ListViewAdapter adapter;// 所需ListView适配器
	/**
	 * Parsed from the bundled combination-skill JSON on the worker thread, then cleared and
	 * dropped in onDestroy.
	 */
	private CombinationSkillBean comSkill;// 组合技对象
	/**
	 * Holds only the combinations whose role id equals the activity's ID. Both adapters read this
	 * field, and a null list counts as empty.
	 */
	private List<CombinationSkillBean.Combination> comList;// 组合技对象数据集合
	private RaidersActivity mainActivity;
	/**
	 * Card catalogue parsed on the worker thread. Each grid cell searches it by id to find its
	 * card's image and dialog data.
	 */
	private CardsIDBean cardsIDbean;
	/**
	 * Time of the last accepted card tap. Every grid cell shares it, so the 500 ms debounce covers
	 * the whole page.
	 */
	private long lastClick = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.guide_talent, container, false);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The activity must be stored before the worker starts, because the thread reads its files
		// through it.
		mainActivity = (RaidersActivity) getActivity();
		startThread();
		super.onActivityCreated(savedInstanceState);
	}

	private void setUpView() {
		getResources().getStringArray(R.array.card_group);

		// The adapter is built before any rows exist. getCount returns 0 until ReadJson fills
		// comList.
		listView = (ListView) mView.findViewById(R.id.list);
		adapter = new ListViewAdapter(mainActivity);
		listView.setAdapter(adapter);
	}

	// 初始化数据方法
	public void ReadJson() {
		// If parsing produced nothing, the old list is kept and the adapter is still notified.
		if (comSkill != null) {
			// The list is refilled in place rather than replaced.
			if (comList == null) {
				comList = new ArrayList<CombinationSkillBean.Combination>();
			} else {
				comList.clear();
			}
			// Rows keep their data order. For example, with ID "3" only entries whose role id is
			// "3" stay, and an ID with no matching entries gives an empty list.
			for (int i = 0; i < comSkill.getData().size(); i++) {
				if (comSkill.getData().get(i).getRole_id().equals(mainActivity.ID)) {
					comList.add(comSkill.getData().get(i));
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		AppEngine.getInstance().updateUserInfoHelper(getActivity());

		MobclickAgent.onEvent(mainActivity, "CardGroupRaiders_GroupSkill");
	}

	public void startThread() {
		// Both files are read and parsed off the main thread. The results go into fields, and the
		// main thread reads them only after message 1 arrives through mHandler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				// The catalogue is parsed first, so it is in place before any grid cell looks a
				// card up.
				String jsonCard_id = FileUtils.getTextFromLocal(mainActivity, "guide/tblcards/total/total.json");
				cardsIDbean = GameApiClient.parseJsonObject(jsonCard_id, CardsIDBean.class);
				String json = FileUtils.getTextFromLocal(mainActivity, "guide/tblcombinationskill/total/total.json");
				comSkill = GameApiClient.parseJsonObject(json, CombinationSkillBean.class);
				message.what = 1;
				mHandler.sendMessage(message);

			}
		});
		thread.start();
	}

	/**
	 * Created while the fragment is being built, so handleMessage runs on that thread's looper,
	 * where the views can be touched.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// setUpView creates the adapter first, so the notify in ReadJson reaches a live
			// adapter. A page left before the parse finished has nothing left to fill.
			case 1:
				if (isAdded()) {
					setUpView();
					ReadJson();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, getCount falls back to 0 and the grid lookup is skipped, because each reader
		// checks these fields for null.
		if (comSkill != null) {
			comSkill.getData().clear();
		}
		comSkill = null;
		if (comList != null) {
			comList.clear();
		}
		comList = null;
		if (cardsIDbean != null) {
			cardsIDbean.getData().clear();
		}
		cardsIDbean = null;
		System.gc();
	}

	@SuppressLint("InflateParams")
	private class ListViewAdapter extends BaseAdapter {

		private Context context;

		public ListViewAdapter(Context context) {

			this.context = context;
		}

		@Override
		public int getCount() {
			return comList == null ? 0 : comList.size();
		}

		@Override
		public Object getItem(int position) {
			return comList == null ? null : comList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				// Rows are recycled. The holder caches the three child views, so a reused row only
				// rebinds its text and grid.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_card_item, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.desc_text = (TextView) convertView.findViewById(R.id.desc_text);
				holder.grid = (GridView) convertView.findViewById(R.id.card_group_grid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(comList.get(position).getName());
			String descstr = comList.get(position).getDescs();
			if (!TextUtils.isEmpty(descstr)) {
				// '#' marks a line break in the data, so "Draw#Deal 2" shows on two lines. An
				// empty or null description clears any text left from a recycled row.
				descstr = descstr.replace("#", "\n");
				holder.desc_text.setText(descstr);
			} else {
				holder.desc_text.setText("");
			}

			// Card slots are collected in the order 1, 6, 2, 3, 4, 5, which is their order in the
			// grid. Null or "0" marks an empty slot, so a combo with only slots 1 and 6 filled
			// shows two cards.
			List<String> listStr = new ArrayList<String>();
			if (comList.get(position).getCard_id_1() != null && !comList.get(position).getCard_id_1().equals("0")) {
				listStr.add(comList.get(position).getCard_id_1());
			}
			if (comList.get(position).getCard_id_6() != null && !comList.get(position).getCard_id_6().equals("0")) {
				listStr.add(comList.get(position).getCard_id_6());
			}
			if (comList.get(position).getCard_id_2() != null && !comList.get(position).getCard_id_2().equals("0")) {
				listStr.add(comList.get(position).getCard_id_2());
			}
			if (comList.get(position).getCard_id_3() != null && !comList.get(position).getCard_id_3().equals("0")) {
				listStr.add(comList.get(position).getCard_id_3());
			}
			if (comList.get(position).getCard_id_4() != null && !comList.get(position).getCard_id_4().equals("0")) {
				listStr.add(comList.get(position).getCard_id_4());
			}
			if (comList.get(position).getCard_id_5() != null && !comList.get(position).getCard_id_5().equals("0")) {
				listStr.add(comList.get(position).getCard_id_5());
			}
			int n = position;
			// A new grid adapter is made on every bind, because a recycled row's grid still holds
			// the previous combination's cards.
			GridViewAdapter mAdapter = new GridViewAdapter(context,listStr,n);
			holder.grid.setAdapter(mAdapter);

			return convertView;
		}

		public class ViewHolder {

			public TextView name;
			public TextView desc_text;
			public GridView grid;

		}
	}

	@SuppressLint("InflateParams")
	private class GridViewAdapter extends BaseAdapter {

		/**
		 * Card ids for one combination, with empty slots already removed.
		 */
		private List<String> listStr;
		private int num;
		private Context context;
		private GridViewAdapter mAdapter;
		private CollectDao collectDao;
		public GridViewAdapter(Context context, List<String> listStr, int num) {
			this.listStr = listStr;
			this.num = num;
			this.context = context;
			collectDao = new CollectDao();
		}

		@Override
		public int getCount() {
			return listStr == null ? 0 : listStr.size();

		}

		@Override
		public Object getItem(int position) {
			return listStr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.key_card_cell, parent, false);
				holder.ivImageView = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Searches the catalogue in order and takes the first match. An id with no match gets
			// no new image and no click handler.
			CardsIDBean.CardsBean cardsBean = null;
			if (cardsIDbean != null) {
				for (int j = 0; j < cardsIDbean.getData().size(); j++) {
					if (listStr.get(position).equals(cardsIDbean.getData().get(j).getId())) {
						cardsBean = cardsIDbean.getData().get(j);
						break;
					}
				}
			}

			if (cardsBean != null) {
				ImageLoader.getInstance().displayImage(cardsBean.getPic_url_ossdata(), holder.ivImageView,
						DisplayImage.squareimageOption);

				// Copied into a final local so the click listener can capture it.
				final CardsIDBean.CardsBean finalCardsBean = cardsBean;
				holder.ivImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String name = finalCardsBean.getName();
						// Taps within 500 ms of the last accepted tap are ignored. For example,
						// taps at 1000 ms and 1300 ms open only one dialog.
						if (System.currentTimeMillis() - lastClick > 500) {
							lastClick = System.currentTimeMillis();
							Cards_info_Dlg dlg = new Cards_info_Dlg(context, finalCardsBean.getId(), finalCardsBean.getRole_id(), null, false);
							dlg.setCancelable(true);
							dlg.setCanceledOnTouchOutside(true);
							dlg.show();
							WindowManager windowManager = getActivity().getWindowManager();
							Display display = windowManager.getDefaultDisplay();
							// The width is set after show so the dialog spans the full display
							// width.
							WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
							lp.width = (int) (display.getWidth()); // 设置宽度
							dlg.getWindow().setAttributes(lp);
						}
					}
				});
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView ivImageView;
		}

		private static final int REQUEST_GET_COLLECT_LIST = 10100;

		public void requestGetCollectList() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("params[itemType]", "1000");
			params.put("params[queryAll]", "1");
			collectDao.getCollectList(params, REQUEST_GET_COLLECT_LIST, false);
		}

	}

}
