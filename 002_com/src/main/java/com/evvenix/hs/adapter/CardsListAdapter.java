/*
 * Shows a list of cards, each with a name, an image and an icon that marks whether the card is in
 * the user's collected set. That set lives in forCollectBean. It is filled at construction from a
 * dash-separated string in SharedPreferences, or replaced wholesale by the server reply to
 * requestGetCollectList. Add and delete requests go through CollectDao, and the listener set in
 * initCollectDao patches forCollectBean on success and redraws the list. Each getView recomputes
 * the card's isclick flag from forCollectBean, and the row's click handler reads that flag to
 * choose between delete and add.
 */
package com.evvenix.hs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardsIDBean.CardsBean;
import com.evvenix.hs.bean.ForCollectBean;
import com.evvenix.hs.bean.ForCollectBean.Collectbean;
import com.evvenix.hs.dao.CollectDao;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardsListAdapter extends BaseAdapter {

	/**
	 * getCount calls size() with no null check, so this must be non-null once the adapter is
	 * attached to a view.
	 */
	private List<CardsBean> list;
	private Context context;

	/**
	 * One holder shared by every getView call; it always refers to the row bound most recently.
	 */
	private ViewHolder holder;

	private CollectDao collectDao;
	/**
	 * Ids of collected cards, stored as Collectbean target ids. It stays null until the local
	 * cache or the server reply fills it, and then no row counts as collected.
	 */
	private ForCollectBean forCollectBean;

	/**
	 * The request ids let onSuccess tell the three CollectDao replies apart. ADD_COLLECT and
	 * DELETE_COLLECT are only op types for updateCollectBean.
	 */
	private static final int REQUEST_GET_COLLECT_LIST = 10100;
	private static final int REQUEST_ADD_COLLECT = 10101;
	private static final int REQUEST_DELETE_COLLECT = 10102;
	private static final int ADD_COLLECT = 10110;
	private static final int DELETE_COLLECT = 10111;

	static class ViewHolder {
		TextView textView;
		ImageView imageView;
		ImageView ivCollect;
	}

	/**
	 * Time of the last accepted collect click. It is shared by all rows, so one 500 ms debounce
	 * covers the whole list.
	 */
	private long lastClick = 0;

	public CardsListAdapter(Context context, List<CardsBean> list) {
		super();
		this.context = context;
		this.list = list;
		// The dao must exist before any request is sent. The local cache is then read so the icons
		// are right before the server replies.
		initCollectDao();
		getLocalCollectList();
	}

	public void setData(List<CardsBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	private void initCollectDao() {
		collectDao = new CollectDao();
		collectDao.setListener(new IRequestStatusListener() {

			@Override
			public void onStart(int actionId) {

			}

			@Override
			public void onSuccess(int actionId, BaseBean data) {
				switch (actionId) {
					// A successful list fetch replaces the whole collected set, discarding any
					// local or optimistic entries.
					case REQUEST_GET_COLLECT_LIST :
						forCollectBean = (ForCollectBean) data;
						notifyDataSetChanged();
						break;
					case REQUEST_ADD_COLLECT :
						// getArg1 carries the row position that was sent with the request. A
						// non-numeric value throws, and the exception is swallowed, so the reply
						// is dropped without an update.
						try {
							if (data.getArg1() != null) {
								int arg = Integer.valueOf(data.getArg1());
								// Only the upper bound is checked. For example, arg "3" with a
								// list of 5 cards adds the id of list.get(3).
								if (list != null && arg < list.size()) {
									updateCollectBean(ADD_COLLECT, list.get(arg));
									notifyDataSetChanged();
								}
							}
						} catch (Exception e) {

						}
						break;
					case REQUEST_DELETE_COLLECT :
						try {
							if (data.getArg1() != null) {
								int arg = Integer.valueOf(data.getArg1());
								if (list != null && arg < list.size()) {
									updateCollectBean(DELETE_COLLECT, list.get(arg));
									notifyDataSetChanged();
								}
							}
						} catch (Exception e) {

						}
						break;
				}
			}

			@Override
			public void onError(VolleyError error, int actionId) {
			}
		});
	}

	/**
	 * Delete removes only the first entry whose target id matches and then returns. Add appends
	 * without checking for duplicates and creates the holder bean and its list lazily. A null card
	 * does nothing.
	 */
	private void updateCollectBean(int opType, CardsBean collectBean) {
		if (collectBean != null) {
			if (DELETE_COLLECT == opType) {
				if (forCollectBean != null && forCollectBean.getData() != null) {
					for (int i = 0; i < forCollectBean.getData().size(); i++) {
						// Target ids must be non-null, because equals is called on them.
						if (forCollectBean.getData().get(i).getTarget_id().equals(collectBean.getId())) {
							forCollectBean.getData().remove(i);
							return;
						}
					}
				}
			} else if (ADD_COLLECT == opType) {
				if (forCollectBean == null) {
					forCollectBean = new ForCollectBean();
				}
				if (forCollectBean.getData() == null) {
					forCollectBean.setData(new ArrayList<Collectbean>());
				}
				Collectbean realBean = new Collectbean();
				realBean.setTarget_id(collectBean.getId());
				forCollectBean.getData().add(realBean);
			}
		}
	}

	public ForCollectBean getForCollectBean(){
		return forCollectBean;
	}

	/**
	 * 本地缓存收藏
	 */
	public void getLocalCollectList() {

		// Runs only for a logged-in user; otherwise forCollectBean is left as it is.
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {

			SharedPreferences preferences = context.getSharedPreferences("UserCollecttwo",
					context.MODE_PRIVATE);
			// The cache is one string of ids joined by "-". For example, "12-40-7" becomes three
			// Collectbean entries with target ids "12", "40" and "7".
			String infoid = preferences.getString("collecttwo", "");
			String[] str = null;
			if (infoid != null && infoid != "") {
				str = infoid.split("-");
			}

			List<Collectbean> list = new ArrayList<Collectbean>();

			// With no cached ids, str stays null and any existing collected set is kept rather
			// than cleared.
			if (str != null && str.length > 0) {

				if (forCollectBean == null) {
					forCollectBean = new ForCollectBean();
				}

				for (int i = 0; i < str.length; i++) {
					Collectbean bean = new Collectbean();
					bean.setTarget_id(str[i]);
					list.add(bean);
				}
				forCollectBean.setData(list);
			}
			// Redraws even when nothing was loaded.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		if (position < list.size()) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the cell's root layout params from XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.card_cell, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
			holder.textView = (TextView) convertView.findViewById(R.id.cn_name);
			holder.ivCollect = (ImageView) convertView.findViewById(R.id.iv_collect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(list.get(position).getName());

		// tag_first holds the URL last requested for this ImageView. A recycled view that already
		// shows the same URL is not reloaded. A different URL first resets to the load_img
		// placeholder, so the old card's picture is not shown while the new one loads.
		String imageurl = (String) holder.imageView.getTag(R.id.tag_first);
		if (!TextUtils.isEmpty(imageurl)) {
			if (!imageurl.equals(list.get(position).getPic_url_ossdata())) {
				holder.imageView.setImageResource(R.drawable.load_img);
				ImageLoader.getInstance().displayImage(list.get(position).getPic_url_ossdata(), holder.imageView,
						GlobalDefine.gloablImageWhiteOption);
			}
		} else {
			// A fresh view has no tag yet, so the image loads straight away without setting the
			// placeholder.
			ImageLoader.getInstance().displayImage(list.get(position).getPic_url_ossdata(), holder.imageView,
					GlobalDefine.gloablImageWhiteOption);
		}
		holder.imageView.setTag(R.id.tag_first, list.get(position).getPic_url_ossdata());

		// Must run before the click listener is used, because it sets the isclick flag that
		// onClick reads.
		filterIsCollected(holder, list.get(position));

		holder.ivCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "Card_collection");

				// Clicks within 500 ms of the last accepted one are ignored. The request is sent
				// at once, and the icon changes only after the reply updates forCollectBean.
				if (System.currentTimeMillis() - lastClick > 500) {
					lastClick = System.currentTimeMillis();
					if (list.get(position).isIsclick()) {
						requestDeleteCollect(position);
					} else {
						requestAddCollect(position);
					}
				}
			}
		});

		return convertView;
	}

	private void filterIsCollected(ViewHolder holder, CardsBean bean) {
		// The flag is reset on every bind, so it reflects forCollectBean alone and not an earlier
		// state.
		bean.setIsclick(false);

		if (forCollectBean != null && forCollectBean.getData() != null) {
			for (Collectbean typebean : forCollectBean.getData()) {
				if (typebean.getTarget_id().equals(bean.getId())) {
					holder.ivCollect.setImageResource(R.drawable.cardcollectt);
					bean.setIsclick(true);
					break;
				}
			}
		}
		// No matching id, or no collected set at all, shows the uncollected icon.
		if (!bean.isIsclick()) {
			holder.ivCollect.setImageResource(R.drawable.cardcollectf);
		}
	}

	/**
	 * Asks the server for the full collected list. The reply replaces forCollectBean in onSuccess;
	 * when logged out, nothing is sent.
	 */
	public void requestGetCollectList() {
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("params[itemType]", "1000");
			params.put("params[queryAll]", "1");
			collectDao.getCollectList(params, REQUEST_GET_COLLECT_LIST, false);
		}
	}

	public void requestAddCollect(int position) {
		if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			// When logged out, this opens an external page for a result with request code 806
			// instead of adding. The context must be an Activity, or the cast throws.
			AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult((Activity) context,
					0, null,
					806);
		} else {
			if (list != null && list.get(position) != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("params[itemId]", list.get(position).getId());
				params.put("params[itemType]", "1000");
				params.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
				// The row position goes as the last argument; onSuccess parses it back to find
				// which card to add.
				collectDao.goadd(params, REQUEST_ADD_COLLECT, false, String.valueOf(position));
			}
		}
	}

	/**
	 * Unlike the add path, a logged-out user gets no prompt here and nothing happens.
	 */
	public void requestDeleteCollect(int position) {
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			if (list != null && list.get(position) != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("params[itemId]", list.get(position).getId());
				params.put("params[itemType]", "1000");
				params.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
				collectDao.godelete(params, REQUEST_DELETE_COLLECT, false, String.valueOf(position));
			}
		}
	}

}
