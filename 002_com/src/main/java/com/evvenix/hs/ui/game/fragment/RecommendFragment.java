/*
 * Shows recommended card-group guides in a pull-to-refresh grid and opens the news detail page of
 * a tapped item. onCreateView inflates the layout, creates the refresh listener and wires the
 * views. onViewCreated then creates a Posthttp that reports back to this fragment and loads the
 * first page. initTopicList builds each request from the host activity's ID, the public filter
 * fields and the cursor mLastSort. onSuccess adopts or merges each response and switches among the
 * grid, no-data and error layouts. getData is the shared reset-and-reload path used at start and
 * by the error page.
 */
package com.evvenix.hs.ui.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evvenix.bean.BaseBean;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.RecommendGridAdapter;
import com.evvenix.hs.net.Posthttp;
import com.evvenix.hs.ui.game.RaidersActivity;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;
import com.evvenix.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 推荐
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener,IRequestStatusListener{

	/**
	 * Created in onViewCreated and released in onDestroy by its request tag.
	 */
	private Posthttp posthttp = null;
	private PullToRefreshGridView fm_recommend_GridView;
	private LoadingProgressUtil mLoading;
	private TopicListBean mTopicListBean = null;
	/**
	 * Paging cursor; "0" asks for the first page, and pull-up sets it to the id of the last item
	 * rather than a sort field.
	 */
	protected String mLastSort = "0";
	private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener;
	private RaidersActivity mainActivity;
	/**
	 * orderby, cardgrouptype and cardgrouptype2 are public filters sent with every request; a
	 * change takes effect on the next request, for example through getData.
	 */
	public String orderby = "0";
	private RecommendGridAdapter gridAdapter;
	public String cardgrouptype = "0";
	public String cardgrouptype2 = "0";
	/**
	 * Layouts shown in place of the grid when a request fails or returns no items.
	 */
	private LinearLayout error_page_layout,notData_page_layout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.recommend_fragment, container,
				false);
		// initListener must run before initView, because initView registers mRefreshListener on
		// the grid.
		initListener();
		initView();
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
		mLoading = new LoadingProgressUtil(getActivity());
		posthttp = new Posthttp();
		posthttp.setListener(this);
		getData();
	}

	public void setLable(){
		// Proxy (true, false) sets the pull-down header labels, and proxy (false, true) sets the
		// pull-up footer labels.
		fm_recommend_GridView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		fm_recommend_GridView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		fm_recommend_GridView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		fm_recommend_GridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		fm_recommend_GridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入更多数据...");
		fm_recommend_GridView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");
	}
	
	private void initListener() {
		mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				
			    // Resetting the cursor makes onSuccess clear the old items before adding the new
			    // page.
			    mLastSort = "0";
				initTopicList(mLastSort,false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Until a response has set mTopicListBean, the previous cursor is sent.
				if (mTopicListBean != null && mTopicListBean.getData() != null && mTopicListBean.getData().size() > 0) {
					if (mTopicListBean.getData().get(mTopicListBean.getData().size() - 1) != null) {
						mLastSort = mTopicListBean.getData().get(mTopicListBean.getData().size() - 1).getId();
					}
				}
				initTopicList(mLastSort,false);
			}
		};
	}
	
	private void initView() {
		fm_recommend_GridView = (PullToRefreshGridView) mView.findViewById(R.id.fm_recommend_GridView);
		fm_recommend_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // position indexes straight into the loaded data; every tap opens the news detail
                // page, with request code 201.
                intent.putExtra("topic_id", mTopicListBean.getData().get(position).getId());
                intent.putExtra("pos", position);
                ActivityUtils.next(getActivity(), intent, 201);
            }
        });
		// BOTH enables pull-down refresh and pull-up loading, both handled by mRefreshListener.
		fm_recommend_GridView.setMode(PullToRefreshBase.Mode.BOTH);
		fm_recommend_GridView.dismissFooterView();
		setLable();
		fm_recommend_GridView.setOnRefreshListener(mRefreshListener);
		
		error_page_layout = (LinearLayout) mView.findViewById(R.id.error_Fragmentpage_layout);
		// Tapping the error page reloads from the first page through onClick and getData.
		error_page_layout.setOnClickListener(this);
		notData_page_layout = (LinearLayout) mView.findViewById(R.id.notData_page_layout);
	}
	
	/**
	 * Resets the cursor and restores the grid, hiding any error or no-data page. It also empties
	 * the shown items so stale results vanish while loading. gridAdapter is set whenever
	 * mTopicListBean is, because onSuccess assigns both together.
	 */
	public void getData(){
		mLastSort = "0";
		fm_recommend_GridView.setVisibility(View.VISIBLE);
		error_page_layout.setVisibility(View.GONE);
		notData_page_layout.setVisibility(View.GONE);
		if (mTopicListBean != null&&mTopicListBean.getData() != null) {
			mTopicListBean.getData().clear();
			gridAdapter.notifyDataSetChanged();
		}
		initTopicList(mLastSort,false);
		mLoading.show();
	}
	
	private void initTopicList(String lastSort,boolean isNewBuild) {
	    HashMap<String, String> map = new HashMap<String, String>();
	    // The host must be a RaidersActivity; its ID field identifies what the list is for.
	    map.put("params[id]", ((RaidersActivity) getActivity()).ID);
	    map.put("params[type]", "15");
		map.put("params[lastSort]",lastSort);
		map.put("params[cardgrouptype]",cardgrouptype);
		map.put("params[cardgrouptype2]",cardgrouptype2);
		map.put("params[orderby]",orderby);
		// Request id 100 is the only one handled in onSuccess; every call in this fragment passes
		// false for isNewBuild.
		posthttp.getCardsGroupList(map,100, isNewBuild);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept as the context for the grid adapter created in onSuccess.
		mainActivity = (RaidersActivity) getActivity();
	}

	@Override
	public void onSuccess(int requestId, BaseBean bean) {
		// A null bean returns before the loading dialog is hidden, so the dialog stays shown.
		if(bean==null){
			return;
		}
		if (mLoading != null && mLoading.isShow()) {
			mLoading.hide();
		}
		switch (requestId) {
		case 100:
            if (mTopicListBean == null) {
                // The first response builds the adapter from its data; later pages change that
                // data through mTopicListBean and notifyDataSetChanged.
                mTopicListBean = (TopicListBean) bean;
                gridAdapter = new RecommendGridAdapter(mainActivity, mTopicListBean.getData());
                fm_recommend_GridView.setAdapter(gridAdapter);
            }else {
                TopicListBean listBean = (TopicListBean) bean;
                // Cursor "0" marks a refresh, so the page replaces the items instead of being
                // appended.
                if ("0".equals(mLastSort)) {
                    mTopicListBean.getData().clear();
                }
                if (listBean.getData().isEmpty()) {
                    if (!"0".equals(mLastSort)) {
                    } else {
                    }
                } else {
                    if (listBean.getData().size() < listBean.getList_size()) {
                    }
                    mTopicListBean.getData().addAll(listBean.getData());
                }
                gridAdapter.notifyDataSetChanged();
            }
            // Ends the pull animation for both pull-down and pull-up.
            fm_recommend_GridView.onRefreshComplete();
			// If no items remain after the merge, the grid is swapped for the no-data page;
			// otherwise the visibility set by getData stays.
			if(mTopicListBean.getData().size()>0){
			}
			else{
				fm_recommend_GridView.setVisibility(View.GONE);
				error_page_layout.setVisibility(View.GONE);
				notData_page_layout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart(int requestId) {
		
	}

	@Override
	public void onError(VolleyError error, int requestId) {
		if (mLoading != null && mLoading.isShow()) {
			mLoading.hide();
		}
		// Any failure, on refresh or load-more, replaces the grid with the error page.
		fm_recommend_GridView.setVisibility(View.GONE);
		notData_page_layout.setVisibility(View.GONE);
		error_page_layout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_Fragmentpage_layout:
			getData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Logs an analytics event each time the fragment resumes.
		MobclickAgent.onEvent(getActivity(), "CardGroupRaiders_recommend");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (posthttp != null) {
			// Cancels this fragment's card-group list requests by their tag.
			posthttp.onDestroy("Posthttp_GETCARDSGROUPLIST");
		}
		if (mTopicListBean != null&&mTopicListBean.getData() != null) {
			mTopicListBean.getData().clear();
		}
		// After this, a late response takes the adopt path in onSuccess instead of merging into
		// the old list.
		mTopicListBean = null;
		System.gc();
	}
}
