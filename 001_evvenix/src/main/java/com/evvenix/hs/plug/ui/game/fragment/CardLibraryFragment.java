/*
 * Loads a list of card decks and shows it in a pull-to-refresh list. It runs in one of two modes
 * chosen by mStrJudege, which must be set before onCreateView because view setup and the first
 * request both read it. In mode "0" the server does the filtering: each request sends the filter
 * fields plus a lastId cursor, and pages are appended as they arrive. In mode "1" a single request
 * sends mStrCards, and intellegentSort filters and sorts the full result on the device. Every
 * response arrives in onSuccess under request code 100, and onError or an empty result switches to
 * the error or no-data layout instead of the list.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ant.liao.GifView;
import com.evvenix.bean.BaseBean;
import com.evvenix.hs.plug.CardLibraryListAdapter;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardLibraryAllBean;
import com.evvenix.hs.plug.net.Posthttp;
import com.evvenix.hs.plug.ui.game.IntelligentCardsLibraryActivity;
import com.evvenix.plug.base.bean.TopicListBean;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 卡牌库
 * 
 */
public class CardLibraryFragment extends BaseFragment implements
		IRequestStatusListener, View.OnClickListener {

	public PullToRefreshListView fm_recommend_ListView;
	private Activity mainActivity;
	private CardLibraryListAdapter gridAdapter;
	private Posthttp posthttp = null;
	private LoadingProgressUtil mLoading;
	private TopicListBean mTopicListBean = null;
	private CardLibraryAllBean cardLibraryAllBean = null;
	private LinearLayout error_page_layout;
	private LinearLayout notData_page_layout;
	private GifView gif;
	/**
	 * Built in initListener and attached to the list in initView only in mode "0".
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener;

	public String mStrJudege = "0";// 0 卡牌库，1智能卡牌库
	public String mStrCards = "";
	// 检索条件
	public String mStrProfession = "0";// 英雄职业 0默认
	public String mStrMode = "0";// 模式 0默认
	public String mStrExpand = "0";// 费用 0默认，1=>0-1000，2=>1000-3000，3=>3000-5000，4=>5000-8000，5=>8000以上，
	public String mStrSort = "1";// 排序 1 时间从新到老 2 胜率 3 热度
	/**
	 * Paging cursor: the id of the last loaded item, sent as lastId; "0" means first page, and
	 * onSuccess then replaces the list instead of appending.
	 */
	public String mLastSort = "0";
	public String orderby = "0";
	public String cardgrouptype = "0";
	public String cardgrouptype2 = "0";
	/**
	 * The not-matched footer and header are inflated only in mode "1" and shown only when the
	 * response's is_matched is "0".
	 */
	private View rootNotMatchView;
	private View headerNotMatchView;
	private IntelligentCardsLibraryActivity intelligentCardsLibraryActivity;

	/**
	 * Keeps the unfiltered list from the first response; intellegentSort always filters from this,
	 * so narrowing then widening a filter brings items back.
	 */
	private List<CardLibraryAllBean.CardLibraryBean> tempAll = new ArrayList<CardLibraryAllBean.CardLibraryBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.cardlibrary_fragment, container,
				false);
		// initListener must run first, because initView hands mRefreshListener to the list in mode
		// "0" and would otherwise attach null.
		initListener();
		initView();
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The loader and HTTP client are created here, so getData and getData1 only work once the
		// view exists; results come back to onSuccess/onError through this listener.
		mLoading = new LoadingProgressUtil(getActivity());
		posthttp = new Posthttp();
		posthttp.setListener(this);
		if (mStrJudege.equals("0")) {// 卡牌库
			getData();
		} else {// 智能卡牌库
			getData1();
		}

	}

	/**
	 * The (true, false) proxy sets the pull-down header labels and the (false, true) proxy sets
	 * the pull-up footer labels.
	 */
	public void setLable() {
		fm_recommend_ListView.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.pull_to_refresh_pull_label));
		fm_recommend_ListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_refreshing_label));
		fm_recommend_ListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(
						getString(R.string.pull_to_refresh_release_label));
		fm_recommend_ListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		fm_recommend_ListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在载入更多数据...");
		fm_recommend_ListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开加载");
	}

	private void initListener() {
		mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from the first page; onSuccess sees "0" and clears the old
				// rows before adding.
				mLastSort = "0";
				initTopicList(mLastSort, false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up uses the last item's id as the cursor, e.g. a list ending in id "57"
				// requests lastId=57; with no items, the previous cursor is reused.
				if (cardLibraryAllBean.getData() != null && cardLibraryAllBean.getData().size() > 0 && cardLibraryAllBean.getData().get(cardLibraryAllBean.getData().size() - 1) != null) {
					mLastSort = cardLibraryAllBean.getData().get(cardLibraryAllBean.getData().size() - 1).getId();
				}
				initTopicList(mLastSort, false);
				fm_recommend_ListView.removeFooter();
			}
		};
	}

	private void initView() {

		fm_recommend_ListView = (PullToRefreshListView) mView
				.findViewById(R.id.fm_recommend_GridView);
		fm_recommend_ListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// ListView positions count header rows: one header is assumed normally,
						// and one more when is_matched is "0", since headerNotMatchView is added
						// then. Example: not matched and tapped position 2 gives pos 0.
						int pos = -1;
						if (cardLibraryAllBean.getIs_matched() != null) {
							if (cardLibraryAllBean.getIs_matched().equals("0")) {
								pos = position - 2;

							} else {
								pos = position - 1;
							}

						} else {
							pos = position - 1;
						}
						// Taps on header or footer rows map outside 0..size-1 and are ignored.
						if (pos >= 0
								&& cardLibraryAllBean.getData().size() > pos) {
							Intent intent = new Intent();
							intent.putExtra("topic_id", cardLibraryAllBean
									.getData().get(pos).getTopic_id());
							// Opens the detail screen with request code 201, passing both the
							// topic id and the row index.
							intent.setAction(PlugActivityUtils.IntentAction.ACTION_NEWS_DETAIL
									.getValue());
							intent.putExtra("pos", pos);
							ActivityUtils.next(getActivity(), intent, 201);
						}
					}
				});
		// Only mode "0" pages from the server, so only it gets both pull directions; mode "1"
		// holds one local result set.
		if (mStrJudege.equals("0")) {
			fm_recommend_ListView.setMode(PullToRefreshBase.Mode.BOTH);
			fm_recommend_ListView.setOnRefreshListener(mRefreshListener);
			setLable();
		} else {
			rootNotMatchView = LayoutInflater.from(getActivity()).inflate(
					R.layout.root_not_mach_item, null);

			headerNotMatchView = LayoutInflater.from(getActivity()).inflate(
					R.layout.header_not_mach_item, null);
		}
		error_page_layout = (LinearLayout) mView
				.findViewById(R.id.error_Fragmentpage_layout);
		error_page_layout.setOnClickListener(this);
		notData_page_layout = (LinearLayout) mView
				.findViewById(R.id.notData_page_layout);
		gif = (GifView) mView.findViewById(R.id.gif);
		gif.setGifImage(R.drawable.gifloading);
	}

	/**
	 * Restarts mode "0" from the first page. Old rows are cleared and the adapter notified right
	 * away, so stale data is not shown while the request runs; gridAdapter exists whenever
	 * cardLibraryAllBean does, because onSuccess sets both together.
	 */
	public void getData() {
		mLastSort = "0";
		fm_recommend_ListView.setVisibility(View.VISIBLE);
		error_page_layout.setVisibility(View.GONE);
		notData_page_layout.setVisibility(View.GONE);
		if (cardLibraryAllBean != null && cardLibraryAllBean.getData() != null) {
			cardLibraryAllBean.getData().clear();
			gridAdapter.notifyDataSetChanged();
		}

		initTopicList(mLastSort, false);
		mLoading.show();
		fm_recommend_ListView.removeFooter();
	}

	/**
	 * Maps the filter fields to request parameters; page is the lastId cursor, and code 100 routes
	 * the response to case 100 in onSuccess.
	 */
	private void initTopicList(String page, boolean isUseCache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("params[roleId]", mStrProfession);
		params.put("params[groupMode]", mStrMode);
		params.put("params[expendType]", mStrExpand);
		params.put("params[sortType]", mStrSort);
		params.put("params[lastId]", page);
		posthttp.getCardLibraryList(params, 100, isUseCache);
	}

	/**
	 * Mode "1" version of getData; it does not show mLoading, and the host activity's layout_gif
	 * is hidden in onSuccess/onError instead.
	 */
	public void getData1() {
		mLastSort = "0";
		fm_recommend_ListView.setVisibility(View.VISIBLE);
		error_page_layout.setVisibility(View.GONE);
		notData_page_layout.setVisibility(View.GONE);
		if (cardLibraryAllBean != null && cardLibraryAllBean.getData() != null) {
			cardLibraryAllBean.getData().clear();
			gridAdapter.notifyDataSetChanged();
		}
		initTopicList1(mLastSort, false);
	}

	/**
	 * Only the card string is sent; profession, mode, cost and sort are applied locally in
	 * intellegentSort.
	 */
	private void initTopicList1(String page, boolean isUseCache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("params[cards]", mStrCards);
		posthttp.getIntelligentCardLibraryList(params, 100, isUseCache);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// In mode "1" this is cast to IntelligentCardsLibraryActivity, so the fragment must be
		// hosted by that activity in that mode.
		mainActivity = getActivity();
	}

	@Override
	public void onSuccess(int requestCode, BaseBean baseBean) {
		if (mStrJudege.equals("1")) {
			((IntelligentCardsLibraryActivity) mainActivity).layout_gif
					.setVisibility(View.GONE);
		}
		if (baseBean != null) {
			if (mLoading != null && mLoading.isShow()) {
				mLoading.hide();
			}
			switch (requestCode) {
			case 100:
				// On the first response the bean becomes the store, and the adapter wraps its data
				// list, so later in-place clear/addAll show up after notifyDataSetChanged.
				if (cardLibraryAllBean == null) {
					cardLibraryAllBean = (CardLibraryAllBean) baseBean;
					tempAll = ((CardLibraryAllBean) baseBean).getData();
					gridAdapter = new CardLibraryListAdapter(mainActivity,
							cardLibraryAllBean.getData());
					fm_recommend_ListView.setAdapter(gridAdapter);

					fm_recommend_ListView.removeFooter();
				} else {
					CardLibraryAllBean tmpList = (CardLibraryAllBean) baseBean;
					if ("0".equals(mLastSort)) {
						cardLibraryAllBean.getData().clear();
					}
					// An empty page after the first means the end was reached, so the no-more
					// footer is shown; an empty first page is handled by the empty-state check
					// below.
					if (tmpList.getData().isEmpty()) {
						if (!"0".equals(mLastSort)) {
							fm_recommend_ListView.showNoMoreFooterView();
						} else {
							fm_recommend_ListView.removeFooter();
						}
					} else {
						// A page shorter than list_size is the last one, e.g. list_size 20 with 12
						// items returned shows the no-more footer and still appends the 12.
						if(tmpList.getData().size() < tmpList.getList_size()) fm_recommend_ListView.showNoMoreFooterView();
						cardLibraryAllBean.getData().addAll(tmpList.getData());
					}
					gridAdapter.notifyDataSetChanged();
				}
				// Mode "1" re-derives the shown list from tempAll with the current filters on
				// every response.
				if (mStrJudege.equals("1")) {
					intellegentSort();
				}
				fm_recommend_ListView.onRefreshComplete();
				if (cardLibraryAllBean.getData().size() <= 0) {
					fm_recommend_ListView.setVisibility(View.GONE);
					error_page_layout.setVisibility(View.GONE);
					notData_page_layout.setVisibility(View.VISIBLE);
					if (mStrJudege.equals("1")) {
						((IntelligentCardsLibraryActivity) mainActivity).layout_gif
								.setVisibility(View.GONE);
					}
				}
				// When nothing matched, the not-matched header and footer replace the no-data
				// page; otherwise they are removed.
				if (mStrJudege.equals("1")) {
					if (cardLibraryAllBean.getIs_matched().equals("0")) {
						notData_page_layout.setVisibility(View.GONE);
						fm_recommend_ListView.getRefreshableView()
								.addFooterView(rootNotMatchView);
						fm_recommend_ListView.getRefreshableView()
								.addHeaderView(headerNotMatchView);
					} else {
						fm_recommend_ListView.getRefreshableView()
								.removeFooterView(rootNotMatchView);
						fm_recommend_ListView.getRefreshableView()
								.removeHeaderView(headerNotMatchView);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onStart(int requestCode) {
	}

	@Override
	public void onError(VolleyError error, int requestCode) {
		// The error page is clickable, and onClick re-runs the request for the current mode.
		if (mLoading != null && mLoading.isShow()) {
			mLoading.hide();
		}
		fm_recommend_ListView.setVisibility(View.GONE);
		notData_page_layout.setVisibility(View.GONE);
		error_page_layout.setVisibility(View.VISIBLE);
		if (mStrJudege.equals("1")) {
			((IntelligentCardsLibraryActivity) mainActivity).layout_gif
					.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The only click source is the error page, so a tap on it retries the load for the current
		// mode.
		switch (v.getId()) {
		case R.id.error_Fragmentpage_layout:
			if (mStrJudege.equals("0")) {
				getData();
			} else {
				getData1();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An analytics event is logged each time the fragment resumes.
		MobclickAgent.onEvent(getActivity(), "CardGroupRaiders_recommend");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (posthttp != null) {
			posthttp.onDestroy("Posthttp_GETCARDSGROUPLIST");
		}
		// After this the bean is null, so a response that still arrives would take onSuccess's
		// first-response branch.
		if (cardLibraryAllBean != null && cardLibraryAllBean.getData() != null) {
			cardLibraryAllBean.getData().clear();
		}
		cardLibraryAllBean = null;
		System.gc();
	}

	/**
	 * Keeps beans whose profession and mode match, where "0" means any, and whose cost falls in
	 * the chosen bucket, then sorts them. The result is a new list, so it must be handed to the
	 * adapter via setCardData, because the adapter still points at the old list. Finally it
	 * toggles between the list and the no-data page.
	 */
	public void intellegentSort() {
		List<CardLibraryAllBean.CardLibraryBean> temp = new ArrayList<CardLibraryAllBean.CardLibraryBean>();

		for (CardLibraryAllBean.CardLibraryBean bean : tempAll) {
			if ("0".equals(mStrProfession)
					|| (bean.getRole_id().equals(mStrProfession))) {// 职业
				if (("0".equals(mStrMode)
						|| bean.getGroup_mode().equals(mStrMode))) {// 模式
					if (expandSort(bean)) {// 费用
						temp.add(bean);
					}
				}

			}
		}
		sortSort(temp);
		cardLibraryAllBean.setData(temp);
		gridAdapter.setCardData(cardLibraryAllBean.getData());
		gridAdapter.notifyDataSetChanged();

		if (cardLibraryAllBean.getData().size() <= 0) {
			fm_recommend_ListView.setVisibility(View.GONE);
			error_page_layout.setVisibility(View.GONE);
			notData_page_layout.setVisibility(View.VISIBLE);

		} else {
			fm_recommend_ListView.setVisibility(View.VISIBLE);
			error_page_layout.setVisibility(View.GONE);
			notData_page_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each branch is a descending selection sort: every pass finds the largest remaining key and
	 * swaps it into slot i. Example with sort "1", times [5,9,7]: pass 0 gives [9,5,7] and pass 1
	 * gives [9,7,5]. A value that fails to parse leaves the variable holding the last parsed
	 * value.
	 */
	private void sortSort(List<CardLibraryAllBean.CardLibraryBean> temp) {
		if (mStrSort.equals("1")) {
			int nIndex;
			int nMax = 0;
			int nCur = 0;
			for (int i = 0; i < temp.size() - 1; ++i) {
				nIndex = i;
				CardLibraryAllBean.CardLibraryBean max = temp.get(i);
				try {
					nMax = Integer.valueOf(max.getCreate_time());
				} catch (Exception e) {
				}

				for (int j = i + 1; j < temp.size(); ++j) {
					CardLibraryAllBean.CardLibraryBean cur = temp.get(j);

					try {
						nCur = Integer.valueOf(cur.getCreate_time());
					} catch (Exception e) {
					}
					if (nCur > nMax) {
						nIndex = j;
						nMax = nCur;
					}
				}

				CardLibraryAllBean.CardLibraryBean bean = temp.get(i);
				temp.set(i, temp.get(nIndex));
				temp.set(nIndex, bean);
			}
		}
		// Sort by win rate, with equal rates ordered by newer create_time, compared against the
		// current best at nIndex.
		if (mStrSort.equals("2")) {
			int nIndex;
			double dMax = 0;
			double dCur = 0;
			for (int i = 0; i < temp.size() - 1; ++i) {
				nIndex = i;
				CardLibraryAllBean.CardLibraryBean max = temp.get(i);
				try {
					dMax = Double.valueOf(max.getWin_rate());
				} catch (Exception e) {
				}

				for (int j = i + 1; j < temp.size(); ++j) {
					CardLibraryAllBean.CardLibraryBean cur = temp.get(j);

					try {
						dCur = Double.valueOf(cur.getWin_rate());
					} catch (Exception e) {
					}
					if (dCur > dMax) {
						nIndex = j;
						dMax = dCur;
					} else if (dCur == dMax) {
						int nMax = 0;
						int nCur = 0;
						try {
							nMax = Integer.valueOf(temp.get(nIndex).getCreate_time());
							nCur = Integer.valueOf(cur.getCreate_time());
						} catch (Exception e) {
						}
						if (nCur > nMax) {
							nIndex = j;
							dMax = dCur;
						}
					}
				}

				// Swap only when a later element beat the one already at i.
				if (i != nIndex) {
					CardLibraryAllBean.CardLibraryBean bean = temp.get(i);
					temp.set(i, temp.get(nIndex));
					temp.set(nIndex, bean);
				}
			}
		}
		// Sort by hot, with ties broken by newer create_time as in the win-rate branch.
		if (mStrSort.equals("3")) {
			int nIndex;
			int nMax = 0;
			int nCur = 0;
			for (int i = 0; i < temp.size() - 1; ++i) {
				nIndex = i;
				CardLibraryAllBean.CardLibraryBean max = temp.get(i);
				try {
					nMax = Integer.valueOf(max.getHot());
				} catch (Exception e) {
				}

				for (int j = i + 1; j < temp.size(); ++j) {
					CardLibraryAllBean.CardLibraryBean cur = temp.get(j);

					try {
						nCur = Integer.valueOf(cur.getHot());
					} catch (Exception e) {
					}
					if (nCur > nMax) {
						nIndex = j;
						nMax = nCur;
					} else if (nCur == nMax) {
						int nMaxTime = 0;
						int nCurTime = 0;
						try {
							nMaxTime = Integer.valueOf(temp.get(nIndex).getCreate_time());
							nCurTime = Integer.valueOf(cur.getCreate_time());
						} catch (Exception e) {
						}
						if (nCurTime > nMaxTime) {
							nIndex = j;
							nMax = nCur;
						}
					}
				}
				if (i != nIndex) {
					CardLibraryAllBean.CardLibraryBean bean = temp.get(i);
					temp.set(i, temp.get(nIndex));
					temp.set(nIndex, bean);
				}
			}
		}
	}

	/**
	 * Buckets have an inclusive lower bound and an exclusive upper bound, so a cost of 3000 falls
	 * in "3", not "2". An unparseable cost matches only "0", and any value other than "0" to "4"
	 * is treated as the 8000-and-above bucket.
	 */
	private boolean expandSort(CardLibraryAllBean.CardLibraryBean bean) {
		if (mStrExpand.equals("0")) {
			return true;
		}
		if (mStrExpand.equals("1")) {
			try {
				int nCost = Integer.valueOf(bean.getTotal_cost());
				if (nCost < 1000) {
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		} else if (mStrExpand.equals("2")) {
			try {
				int nCost = Integer.valueOf(bean.getTotal_cost());
				if (nCost >= 1000 && nCost < 3000) {
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		} else if (mStrExpand.equals("3")) {
			try {
				int nCost = Integer.valueOf(bean.getTotal_cost());
				if (nCost >= 3000 && nCost < 5000) {
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		} else if (mStrExpand.equals("4")) {
			try {
				int nCost = Integer.valueOf(bean.getTotal_cost());
				if (nCost >= 5000 && nCost < 8000) {
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		} else {
			try {
				int nCost = Integer.valueOf(bean.getTotal_cost());
				if (nCost >= 8000) {
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		}
	}
}
