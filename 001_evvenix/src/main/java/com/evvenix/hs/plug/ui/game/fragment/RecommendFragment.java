/*
 * Shows a grid of recommended card groups with pull-down refresh and pull-up paging. onViewCreated
 * creates the loading dialog and a Posthttp with this fragment as its listener, then calls
 * getData. Every request goes through initTopicList, which sends type "15", the host activity's
 * ID, the filter fields and the cursor under request code 100. The first reply's data list becomes
 * the adapter's backing list. Later replies clear or extend that same list in place and then call
 * notifyDataSetChanged. getData, onSuccess and onError switch between three views: the grid, an
 * error page and a no-data page.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evvenix.bean.BaseBean;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.RecommendGridAdapter;
import com.evvenix.hs.plug.net.Posthttp;
import com.evvenix.hs.plug.ui.game.CardsLibrary;
import com.evvenix.plug.base.bean.TopicListBean;
import com.evvenix.plug.base.utils.PlugActivityUtils;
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
 * 卡组库推荐fragment
 */
public class RecommendFragment extends BaseFragment implements IRequestStatusListener, View.OnClickListener {
    private PullToRefreshGridView fm_recommend_GridView;
    private RecommendGridAdapter gridAdapter;

    /**
     * Host set in onActivityCreated and used as the context of the grid adapter.
     */
    private CardsLibrary mainActivity = null;
    private LinearLayout error_page_layout, notData_page_layout;
    private Posthttp posthttp = null;
    private TopicListBean mTopicListBean = null;
    private LoadingProgressUtil mLoading;
    /**
     * Paging cursor: "0" means the first page, otherwise it holds the id of the last loaded item.
     */
    protected String mLastSort = "0";
    /**
     * These three filters are public and read on every request, so a change applies to the next
     * getData or pull.
     */
    public String orderby = "0";
    public String cardgrouptype = "0";
    public String cardgrouptype2 = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recommend_fragment, container, false);
        // initListener must come before initView, because initView registers mRefreshListener and
        // would register null otherwise.
        initListener();
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoading = new LoadingProgressUtil(getActivity());
        posthttp = new Posthttp();
        posthttp.setListener(this);
        getData();
    }

    public void setLable() {
        // A proxy for (true, false) sets the pull-down header labels, and one for (false, true)
        // sets the pull-up footer labels below.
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
                mLastSort = "0";
                initTopicList(mLastSort, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The cursor only moves when a non-null last item exists; otherwise the previous
                // cursor value is sent again.
                if (mTopicListBean != null && mTopicListBean.getData() != null && mTopicListBean.getData().size() > 0 && mTopicListBean.getData().get(mTopicListBean.getData().size() - 1) != null) {

                    mLastSort = mTopicListBean.getData().get(mTopicListBean.getData().size() - 1).getId();
                }
                initTopicList(mLastSort, false);
            }

        };
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener;

    private void initView() {
        fm_recommend_GridView = (PullToRefreshGridView) mView.findViewById(R.id.fm_recommend_GridView);
        fm_recommend_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes the data list directly, and every item opens the news
                // detail page with request code 201.
                intent.putExtra("topic_id", mTopicListBean.getData().get(position).getId());
                intent.setAction(PlugActivityUtils.IntentAction.ACTION_NEWS_DETAIL.getValue());
                intent.putExtra("pos", position);
                ActivityUtils.next(getActivity(), intent, 201);
            }
        });
        // BOTH enables pull-down refresh and pull-up loading.
        fm_recommend_GridView.setMode(PullToRefreshBase.Mode.BOTH);
        fm_recommend_GridView.dismissFooterView();
        setLable();
        fm_recommend_GridView.setOnRefreshListener(mRefreshListener);
        error_page_layout = (LinearLayout) mView.findViewById(R.id.error_Fragmentpage_layout);
        error_page_layout.setOnClickListener(this);
        notData_page_layout = (LinearLayout) mView.findViewById(R.id.notData_page_layout);
    }

    public void getData() {
        mLastSort = "0";
        fm_recommend_GridView.setVisibility(View.VISIBLE);
        error_page_layout.setVisibility(View.GONE);
        notData_page_layout.setVisibility(View.GONE);
        // The adapter holds this same list, so clearing it here empties the grid before the
        // reload.
        if (mTopicListBean != null && mTopicListBean.getData() != null) {
            mTopicListBean.getData().clear();
            gridAdapter.notifyDataSetChanged();
        }
        initTopicList(mLastSort, false);
        // The loading dialog is shown after the request is sent; either callback hides it.
        mLoading.show();
    }

    private void initTopicList(String page, boolean isUseCache) {
        HashMap<String, String> params = new HashMap<>();
        // Requires the host activity to be CardsLibrary; any other host makes this cast throw.
        params.put("params[id]", ((CardsLibrary) getActivity()).ID);
        params.put("params[type]", "15");
        params.put("params[lastSort]", page);
        params.put("params[cardgrouptype]", cardgrouptype);
        params.put("params[cardgrouptype2]", cardgrouptype2);
        params.put("params[orderby]", orderby);
        // Every caller here passes false for isUseCache; code 100 matches the switch in onSuccess.
        posthttp.getCardsGroupList(params, 100, isUseCache);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (CardsLibrary) getActivity();
    }

    /*
    * 响应回传
    */
    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        if (mLoading != null && mLoading.isShow()) {
            mLoading.hide();
        }
        switch (requestCode) {
            case 100:
                // On the first reply, its data list becomes the backing list of a new adapter.
                if (mTopicListBean == null) {
                    mTopicListBean = (TopicListBean) baseBean;
                    gridAdapter = new RecommendGridAdapter(mainActivity, mTopicListBean.getData());
                    fm_recommend_GridView.setAdapter(gridAdapter);
                } else {
                    TopicListBean tmpList = (TopicListBean) baseBean;
                    // A cursor of "0" means a refresh, so existing items are removed before the
                    // new ones are appended.
                    if ("0".equals(mLastSort)) {
                        mTopicListBean.getData().clear();
                    }
                    if (tmpList.getData().isEmpty()) {
                        if (!"0".equals(mLastSort)) {
                        }
                    } else {
                        if (tmpList.getData().size() < tmpList.getList_size()) {
                        }
                        mTopicListBean.getData().addAll(tmpList.getData());
                    }
                    gridAdapter.notifyDataSetChanged();
                }
                // Ends the pull indicator after either a pull-down or a pull-up reply.
                fm_recommend_GridView.onRefreshComplete();
                // If the merged list is empty, the no-data page replaces the grid, which stays
                // hidden until getData makes it visible again.
                if (mTopicListBean.getData().size() <= 0) {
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
    public void onStart(int requestCode) {
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (mLoading != null && mLoading.isShow()) {
            mLoading.hide();
        }
        // Shows only the error page; tapping it reaches onClick, which calls getData to restore
        // the grid and reload from "0".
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
        // Records an analytics event on every resume.
        MobclickAgent.onEvent(getActivity(), "CardGroupRaiders_recommend");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (posthttp != null) {
            // Hands Posthttp the tag string of the card group list request during teardown.
            posthttp.onDestroy("Posthttp_GETCARDSGROUPLIST");
        }
        if (mTopicListBean != null && mTopicListBean.getData() != null) {
            // The adapter shares this list, so clearing it also empties the adapter's data.
            mTopicListBean.getData().clear();
        }
        mTopicListBean = null;
        System.gc();
    }

}
