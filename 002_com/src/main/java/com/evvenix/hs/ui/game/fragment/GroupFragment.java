/*
 * Lists the combination skills of the role chosen in the hosting RaidersActivity, each row holding
 * a name, a description and a grid of card images. onActivityCreated starts a worker thread that
 * reads and parses a card table and a skill table from local JSON files, then posts message 1 to
 * mHandler. When that message arrives, the handler builds the ListViewAdapter, and ReadJson
 * filters the skills by mainActivity.ID into comList. Each list row gathers its card ids other
 * than null or "0" into a fresh GridViewAdapter, which looks them up in cardsIDbean to show images
 * and to open CardDetailActivity on tap. onDestroy empties and drops all parsed data.
 */
package com.evvenix.hs.ui.game.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.CombinationSkillBean;
import com.evvenix.hs.dao.CollectDao;
import com.evvenix.hs.ui.game.CardDetailActivity;
import com.evvenix.hs.ui.game.RaidersActivity;
import com.evvenix.hs.ui.game.Tool.DisplayImage;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ViewHolder")
public class GroupFragment extends BaseFragment {

	/**
	 * Time in milliseconds of the last card tap that opened a detail screen. It is one field
	 * shared by every grid cell, so a quick second tap on any card is ignored too.
	 */
	private long lastClick = 0;

	/**
	 * Parsed skill table, written by the worker thread and read only after message 1 arrives.
	 */
	private CombinationSkillBean comSkill;
	/**
	 * Skills whose role id equals mainActivity.ID, in file order. ListViewAdapter reads this field
	 * directly and treats null as an empty list.
	 */
	private List<CombinationSkillBean.Combination> comList;

	private ListView listView;

	/**
	 * Parsed card table that grid cells search by card id to get the image URL and the extras for
	 * the detail screen.
	 */
	private CardsIDBean cardsIDbean;

	private ListViewAdapter adapter;

	private RaidersActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.guide_talent, container, false);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Set before startThread because the worker uses it as the Context for reading files and
		// ReadJson reads its ID. A host other than RaidersActivity fails this cast.
		mainActivity = (RaidersActivity) this.getActivity();
		startThread();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Runs from the handler once the data is parsed, so the list is only attached when comList can
	 * be filled; mView comes from onCreateView.
	 */
	private void setUpView() {
		getResources().getStringArray(R.array.card_group);

		listView = (ListView) mView.findViewById(R.id.list);

		adapter = new ListViewAdapter(mainActivity);
		listView.setAdapter(adapter);

	}

	/**
	 * Refills comList in place rather than replacing it. For example, with skills whose role ids
	 * are "1", "2", "1" and ID "1", comList holds the first and third in that order. If comSkill
	 * is still null, comList is left as it was and the adapter is notified anyway.
	 */
	public void ReadJson() {
		if (this.comSkill != null) {

			if (this.comList == null) {
				this.comList = new ArrayList<CombinationSkillBean.Combination>();
			} else {
				this.comList.clear();
			}

			for (int i = 0; i < this.comSkill.getData().size(); i++) {
				if (this.comSkill.getData().get(i).getRole_id().equals(mainActivity.ID)) {
					this.comList.add(this.comSkill.getData().get(i));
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
		// Runs on every resume, so the user info refresh and the analytics event fire each time
		// the page comes back, not just once.
		AppEngine.getInstance().updateUserInfoHelper(this.getActivity());
		MobclickAgent.onEvent(this.mainActivity, "CardGroupRaiders_GroupSkill");
	}

	/**
	 * Both files are read off the calling thread. The card table is parsed before the skill table,
	 * and the message goes out only after both fields are set, since grid cells need cardsIDbean
	 * as soon as rows bind.
	 */
	public void startThread() {
		Thread t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				String cardsJson = FileUtils.getTextFromLocal(mainActivity, "guide/tblcards/total/total.json");
				cardsIDbean = GameApiClient.parseJsonObject(cardsJson, CardsIDBean.class);
				String skillJson = FileUtils.getTextFromLocal(mainActivity, "guide/tblcombinationskill/total/total.json");
				comSkill = GameApiClient.parseJsonObject(skillJson, CombinationSkillBean.class);
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});
		t1.start();
	};

	/**
	 * Only what value 1 is acted on; this handler is bound to the looper of the thread that built
	 * the fragment.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message ms) {
			switch (ms.what) {
			case 1:
				// The adapter must exist before ReadJson so its notifyDataSetChanged call is not
				// skipped. A page left before the parse finished has nothing left to fill.
				if (isAdded()) {
					setUpView();
					ReadJson();
				}
				break;
			}
			super.handleMessage(ms);
		}
	};

	/**
	 * Adapter for the card grid inside one list row; listStr holds that row's card ids in display
	 * order, and each cell shows one card.
	 */
	@SuppressLint("InflateParams")
	private class GridViewAdapter extends BaseAdapter {
		private LayoutInflater mInflaterGrid;
		private List<String> listStr;
		private int num;

		private static final int REQUEST_GET_COLLECT_LIST = 10100;
		private CollectDao collectDao;
		private Context context;
		private GridViewAdapter mAdapter;

		public GridViewAdapter(Context context, List<String> List, int num) {
			this.listStr = List;
			this.num = num;
			this.context = context;
			collectDao = new CollectDao();
		}

		public int getCount() {
			// A null id list counts as an empty grid.
			return listStr == null ? 0 : listStr.size();
		}

		public Object getItem(int position) {
			return listStr.get(position);
		}

		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Finds the card by a linear scan of cardsIDbean that stops at the first id equal to the
		 * cell's id; for example, id "42" found at index 7 ends the scan there. Without a match,
		 * or before the card table is parsed, no image is loaded and no tap listener is set.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			class ViewHolder {
				public ImageView ivImageView;
			}
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.key_card_cell, parent, false);
				holder.ivImageView = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CardsIDBean.CardsBean finalCardsBean = null;

			if (cardsIDbean != null) {
				for (int i = 0; i < cardsIDbean.getData().size(); i++) {
					if (listStr.get(position).equals(cardsIDbean.getData().get(i).getId())) {
						finalCardsBean = cardsIDbean.getData().get(i);
						break;
					}
				}
			}

			if (finalCardsBean != null) {
				ImageLoader.getInstance().displayImage(finalCardsBean.getPic_url_ossdata(), holder.ivImageView,
						DisplayImage.squareimageOption);
				// A final copy is needed because the anonymous click listener below captures it.
				final CardsIDBean.CardsBean finalCardsBean1 = finalCardsBean;
				holder.ivImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finalCardsBean1.getName();

						// ignore repeated taps within 500 ms
						if (System.currentTimeMillis() - lastClick > 500) {
							lastClick = System.currentTimeMillis();
							// The detail screen gets the card's id and role id, with is_name
							// passed as false.
							Intent intent = new Intent();
							intent.putExtra("id", finalCardsBean1.getId());
							intent.putExtra("roleid", finalCardsBean1.getRole_id());
							intent.putExtra("is_name", false);
							intent.setClass(GroupFragment.this.getActivity(), CardDetailActivity.class);
							startActivity(intent);
						}
					}
				});

			}

			return convertView;
		}

		public void requestGetCollectList() {
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("params[itemType]", "1000");
			requestParams.put("params[queryAll]", "1");
			collectDao.getCollectList(requestParams, REQUEST_GET_COLLECT_LIST, false);
		}
	}

	/**
	 * Adapter for the skill list. It holds no copy of the data and reads the outer comList on
	 * every call, so ReadJson's changes show after notifyDataSetChanged.
	 */
	private class ListViewAdapter extends BaseAdapter {

		private Context context;

		public ListViewAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return comList == null ? 0 : comList.size();
		}

		public Object getItem(int position) {
			return comList == null ? null : comList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {

			class ViewHolder {
				public TextView name;
				public TextView desc_text;
				public GridView grid;
			}
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_card_item, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.desc_text = (TextView) convertView.findViewById(R.id.desc_text);
				holder.grid = (GridView) convertView.findViewById(R.id.card_group_grid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(comList.get(position).getName());

			String desc = comList.get(position).getDescs();
			if (!TextUtils.isEmpty(desc)) {
				// A '#' in the description marks a line break, so "A#B" shows on two lines.
				holder.desc_text.setText(desc.replace("#", "\n"));
			} else {
				// Cleared explicitly because a recycled row would otherwise keep the previous
				// row's description.
				holder.desc_text.setText("");
			}

			// Card ids go in the order 1, 6, 2, 3, 4, 5, skipping null and "0". For example,
			// card_id_1 "10", card_id_6 "0", card_id_2 "11" and all others "0" give the grid
			// ["10", "11"].
			List<String> listStr = new ArrayList<String>();

			if (comList.get(position).getCard_id_1() != null
					&& !comList.get(position).getCard_id_1().equals("0")) {
				listStr.add(comList.get(position).getCard_id_1());
			}
			if (comList.get(position).getCard_id_6() != null
					&& !comList.get(position).getCard_id_6().equals("0")) {
				listStr.add(comList.get(position).getCard_id_6());
			}

			if (comList.get(position).getCard_id_2() != null
					&& !comList.get(position).getCard_id_2().equals("0")) {
				listStr.add(comList.get(position).getCard_id_2());
			}
			if (comList.get(position).getCard_id_3() != null
					&& !comList.get(position).getCard_id_3().equals("0")) {
				listStr.add(comList.get(position).getCard_id_3());
			}

			if (comList.get(position).getCard_id_4() != null
					&& !comList.get(position).getCard_id_4().equals("0")) {
				listStr.add(comList.get(position).getCard_id_4());
			}
			if (comList.get(position).getCard_id_5() != null
					&& !comList.get(position).getCard_id_5().equals("0")) {
				listStr.add(comList.get(position).getCard_id_5());
			}

			final int cc = position;

			// A new grid adapter is made on every bind, so a recycled row never shows the cards of
			// the row it held before.
			GridViewAdapter gaAdapter = new GridViewAdapter(context, listStr, cc);

			holder.grid.setAdapter(gaAdapter);

			return convertView;
		}

	}

	@Override
	public void onDestroy() {
		// Clears the lists inside the parsed beans before dropping the references, then asks for a
		// garbage collection.
		super.onDestroy();

		if (this.comSkill != null) {
			this.comSkill.getData().clear();
		}
		this.comSkill = null;

		if (this.comList != null) {
			this.comList.clear();
		}
		this.comList = null;

		if (this.cardsIDbean != null) {
			this.cardsIDbean.getData().clear();
		}
		this.cardsIDbean = null;

		System.gc();
	}

}
