/*
 * Shows a pull-to-refresh list of card groups in one of two modes, chosen by mStrJudege, which
 * must be set before the view is created. In mode "0" the filter fields are sent to the server
 * with a lastId cursor: pulling down reloads from "0" and pulling up appends the page after the
 * last item's id. In mode "1" only mStrCards is sent and paging is off. The first response is kept
 * in tempAll and is filtered and sorted locally by intellegentSort, using the same filter fields.
 * Both modes handle responses in onSuccess under request code 100 and failures in onError,
 * switching between the list, a no-data page and a tap-to-retry error page.
 */
package com.evvenix.hs.ui.game.fragment;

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
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CardLibraryListAdapter;
import com.evvenix.hs.bean.CardLibraryAllBean;
import com.evvenix.hs.net.Posthttp;
import com.evvenix.hs.ui.game.IntelligentCardsLibraryActivity;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.bean.TopicListBean;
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
 * In mode "1" the host activity must be an IntelligentCardsLibraryActivity, because the callbacks
 * cast mainActivity to it to hide its layout_gif.
 */
public class CardLibraryFragment extends BaseFragment implements android.view.View.OnClickListener, IRequestStatusListener {

    public PullToRefreshListView fm_recommend_ListView;

    private Posthttp posthttp = null;
    private TopicListBean mTopicListBean = null;
    private CardLibraryAllBean cardLibraryAllBean = null;
    private CardLibraryListAdapter gridAdapter;
    private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener;
    private Activity mainActivity;
    private LoadingProgressUtil mLoading;
    private LinearLayout error_page_layout;
    private LinearLayout notData_page_layout;
    private View rootNotMatchView;
    private View headerNotMatchView;
    /**
     * "0" selects server paging and "1" selects local filtering. It is read in initView and
     * onViewCreated, so changing it after the view exists does not switch the list setup.
     */
    public String mStrJudege = "0";
    /**
     * Sent as params[cards] only by initTopicList1, that is, only in mode "1".
     */
    public String mStrCards = "";
    /**
     * In mode "0" these four values go to the server as request params. In mode "1"
     * intellegentSort applies them locally, where "0" means no filter for profession, mode and
     * expand.
     */
    public String mStrProfession = "0";// 分类
    public String mStrMode = "0";// 定位
    public String mStrExpand = "0";// 扩张
    public String mStrSort = "1";// 排序
    /**
     * Paging cursor: "0" means first page, and each pull-up replaces it with the last item's id.
     * onSuccess checks for "0" to decide between replacing and appending.
     */
    public String mLastSort = "0";
    private GifView gif;
    public String orderby = "0";
    public String cardgrouptype = "0";
    public String cardgrouptype2 = "0";
    private IntelligentCardsLibraryActivity intelligentCardsLibraryActivity;
    /**
     * In mode "1" this holds the list from the first response and is the base of every local
     * filter pass.
     */
    private List<CardLibraryAllBean.CardLibraryBean> tempAll = new ArrayList<CardLibraryAllBean.CardLibraryBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.cardlibrary_fragment, container, false);
        initListener();
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader and the request object are created here rather than in onCreateView, so
        // getData and getData1 must not run before this point.
        mLoading = new LoadingProgressUtil(getActivity());
        posthttp = new Posthttp();
        posthttp.setListener(this);
        // The first load takes the same path that the error page retry takes in onClick.
        if (mStrJudege.equals("0")) {
            getData();
        } else {
            getData1();
        }

    }


    /**
     * Header labels come from string resources. The footer labels for loading more are fixed
     * strings.
     */
    public void setLable() {
        fm_recommend_ListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        fm_recommend_ListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        fm_recommend_ListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        fm_recommend_ListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");// 刚上拉时,显示的提示 。
        fm_recommend_ListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入更多数据...");// 刷新时，显示的提示
        fm_recommend_ListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");// 上拉到一定距离，释放后显示的提示
    }

    private void initListener() {
        mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the cursor makes onSuccess clear the current list and replace it with
                // the first page.
                mLastSort = "0";
                initTopicList(mLastSort, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The cursor becomes the id of the last loaded item; for example, a last id of
                // "57" requests the page after it, which is then appended. If the list is empty or
                // its last item is null, the previous cursor is sent again.
                if (cardLibraryAllBean.getData() != null && cardLibraryAllBean.getData().size() > 0 && cardLibraryAllBean.getData().get(cardLibraryAllBean.getData().size() - 1) != null)
                    mLastSort = cardLibraryAllBean.getData().get(cardLibraryAllBean.getData().size() - 1).getId();
                initTopicList(mLastSort, false);
                // Clears any earlier no-more footer before the next page arrives.
                fm_recommend_ListView.removeFooter();
            }
        };
    }

    private void initView() {
        fm_recommend_ListView = (PullToRefreshListView) mView.findViewById(R.id.fm_recommend_GridView);
        fm_recommend_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pisition;
                // List positions include header rows. The code always subtracts one, and subtracts
                // two when is_matched is "0", because headerNotMatchView is then added as a list
                // header. For example, a tap at position 2 with is_matched "0" opens item 0. A
                // negative result means a header was tapped, and the tap is ignored.
                if (cardLibraryAllBean.getIs_matched() != null) {
                    if (cardLibraryAllBean.getIs_matched().equals("0")) {
                        pisition = position - 2;
                    } else {
                        pisition = position - 1;
                    }
                } else {
                    pisition = position - 1;
                }
                if (pisition < 0) {
                    return;
                }
                if (cardLibraryAllBean.getData().size() > pisition) {
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("topic_id", cardLibraryAllBean.getData().get(pisition).getTopic_id());
                    intent.putExtra("pos", pisition);
                    // Opens the detail screen with the item's topic_id and its list index, using
                    // request code 201.
                    ActivityUtils.next(getActivity(), intent, 201);
                }
            }
        });
        // Only mode "0" enables pulling at both ends and the refresh listener. Mode "1" instead
        // inflates the not-matched header and footer that onSuccess adds or removes.
        if (mStrJudege.equals("0")) {
            fm_recommend_ListView.setMode(PullToRefreshBase.Mode.BOTH);
            fm_recommend_ListView.setOnRefreshListener(mRefreshListener);
            setLable();

        } else {
            rootNotMatchView =  LayoutInflater.from(getActivity()).inflate(R.layout.root_not_mach_item, null);
            headerNotMatchView =  LayoutInflater.from(getActivity()).inflate(R.layout.header_not_mach_item, null);
        }
        error_page_layout = (LinearLayout) mView.findViewById(R.id.error_Fragmentpage_layout);
        // Tapping the error page retries the load through onClick.
        error_page_layout.setOnClickListener(this);

        notData_page_layout = (LinearLayout) mView.findViewById(R.id.notData_page_layout);
        gif = (GifView) mView.findViewById(R.id.gif);
        gif.setGifImage(R.drawable.gifloading);
    }

    /**
     * Restarts mode "0" from the first page. The current items are cleared and the adapter is
     * notified so that stale rows vanish before the response arrives. gridAdapter is assigned
     * together with cardLibraryAllBean in onSuccess, so it is set whenever the bean is.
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
        // The loading dialog is used only on this path. onSuccess hides it for a non-null result,
        // and onError always hides it.
        mLoading.show();
        fm_recommend_ListView.removeFooter();
    }

    /**
     * The response comes back to onSuccess under request code 100, the only case it handles.
     * isUpdate is passed through to posthttp unchanged.
     */
    private void initTopicList(String last_id, boolean isUpdate) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[roleId]", mStrProfession);
        params.put("params[groupMode]", mStrMode);
        params.put("params[expendType]", mStrExpand);
        params.put("params[sortType]", mStrSort);
        params.put("params[lastId]", last_id);
        posthttp.getCardLibraryList(params, 100, isUpdate);
    }

    /**
     * Same reset as getData, but for mode "1" and without the loading dialog. The host's
     * layout_gif is hidden in the callbacks instead.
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
     * Only the card list is sent. last_id and isUpdate are unused for the params, so this mode has
     * no paging.
     */
    private void initTopicList1(String last_id, boolean isUpdate) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[cards]", mStrCards);
        posthttp.getIntelligentCardLibraryList(params, 100, isUpdate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mainActivity is set here and is used in onSuccess both for the adapter and for the mode
        // "1" cast.
        mainActivity = getActivity();
    }

    @Override
    public void onSuccess(int requestCode, BaseBean resultData) {
        // In mode "1" the host's gif is hidden on every success, even when resultData is null.
        if (mStrJudege.equals("1")) {
            ((IntelligentCardsLibraryActivity)mainActivity).layout_gif.setVisibility(View.GONE);
        }
        // A null result leaves the views as they are and does not hide the loading dialog.
        if (resultData != null) {
            if (mLoading != null && mLoading.isShow()) mLoading.hide();
            switch (requestCode) {

                case 100:
                    // On the first response the bean is adopted, its list is kept as tempAll and
                    // the adapter is built on that list. Later responses are merged into the
                    // existing bean.
                    if (cardLibraryAllBean == null) {
                        cardLibraryAllBean = (CardLibraryAllBean) resultData;
                        tempAll = ((CardLibraryAllBean) resultData).getData();
                        gridAdapter = new CardLibraryListAdapter(mainActivity, cardLibraryAllBean.getData());
                        fm_recommend_ListView.setAdapter(gridAdapter);
                        fm_recommend_ListView.removeFooter();
                    } else {
                        CardLibraryAllBean topicListBean = (CardLibraryAllBean) resultData;

                        // A cursor of "0" means a reload, so existing items are dropped before the
                        // new ones are added; any other cursor appends.
                        if ("0".equals(mLastSort)) {
                            cardLibraryAllBean.getData().clear();
                        }

                        // An empty page while paging shows the no-more footer. An empty first page
                        // removes the footer, and the no-data page is handled below.
                        if (topicListBean.getData().isEmpty()) {
                            if (!"0".equals(mLastSort))
                                fm_recommend_ListView.showNoMoreFooterView();
                            else
                                fm_recommend_ListView.removeFooter();
                        } else {
                            // A page shorter than list_size is the last one. For example,
                            // list_size 20 with 12 items shows the no-more footer and still
                            // appends the 12.
                            if (topicListBean.getData().size() < topicListBean.getList_size()) {
                                fm_recommend_ListView.showNoMoreFooterView();
                            }
                            cardLibraryAllBean.getData().addAll(topicListBean.getData());
                        }
                        gridAdapter.notifyDataSetChanged();
                    }
                    // In mode "1" the displayed list is replaced by the locally filtered and
                    // sorted result.
                    if (mStrJudege.equals("1")) {
                        intellegentSort();
                    }

                    fm_recommend_ListView.onRefreshComplete();

                    // If no items remain after merging or filtering, the list is swapped for the
                    // no-data page.
                    if (cardLibraryAllBean.getData().size() <= 0) {
                        fm_recommend_ListView.setVisibility(View.GONE);
                        error_page_layout.setVisibility(View.GONE);
                        notData_page_layout.setVisibility(View.VISIBLE);
                        if (mStrJudege.equals("1")) {
                            ((IntelligentCardsLibraryActivity)mainActivity).layout_gif.setVisibility(View.GONE);
                        }
                    }
                    if (mStrJudege.equals("1")) {

                        // When is_matched is "0", the no-data page is hidden even for an empty
                        // list, and the not-matched header and footer are added. That header is
                        // why onItemClick subtracts two.
                        if (cardLibraryAllBean.getIs_matched().equals("0")) {//不匹配
                            notData_page_layout.setVisibility(View.GONE);

                            fm_recommend_ListView.getRefreshableView().addFooterView(rootNotMatchView);
                            fm_recommend_ListView.getRefreshableView().addHeaderView(headerNotMatchView);
                        } else {
                            // A matched response removes these views so that they do not linger
                            // from an earlier unmatched response.
                            fm_recommend_ListView.getRefreshableView().removeFooterView(rootNotMatchView);
                            fm_recommend_ListView.getRefreshableView().removeHeaderView(headerNotMatchView);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Any failure swaps the list for the error page, and tapping that page retries.
        if (mLoading != null && mLoading.isShow()) mLoading.hide();
        fm_recommend_ListView.setVisibility(View.GONE);
        notData_page_layout.setVisibility(View.GONE);
        error_page_layout.setVisibility(View.VISIBLE);
        if (mStrJudege.equals("1")) {
            ((IntelligentCardsLibraryActivity)mainActivity).layout_gif.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The retry uses the same load path as the first load, chosen by mStrJudege.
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
        // Logs the same analytics event on every resume, in both modes.
        MobclickAgent.onEvent(getActivity(), "CardGroupRaiders_recommend");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (posthttp != null) {
            // Passes a fixed tag to posthttp on teardown.
            posthttp.onDestroy("Posthttp_GETCARDSGROUPLIST");
        }
        // Empties and drops the data, so the next response after re-creation is treated as a first
        // response.
        if (cardLibraryAllBean != null && cardLibraryAllBean.getData() != null) {
            cardLibraryAllBean.getData().clear();
        }
        cardLibraryAllBean = null;
        System.gc();
    }

    /**
     * Always starts from tempAll, so calling this again with changed filter fields reapplies them
     * to the full first response rather than narrowing the already-filtered list. An item is kept
     * when its role_id equals mStrProfession, its group_mode equals mStrMode (either check is
     * skipped for "0") and it passes expandSort. For example, with profession "3", mode "0" and
     * expand "2", an item with role_id "3" and total_cost "1500" is kept, while one with role_id
     * "5" is skipped.
     */
    public void intellegentSort() {
        List<CardLibraryAllBean.CardLibraryBean> tempList = new ArrayList<CardLibraryAllBean.CardLibraryBean>();
        for (CardLibraryAllBean.CardLibraryBean temp : tempAll) {
            if (!mStrProfession.equals("0")) {
                if (temp.getRole_id().equals(mStrProfession)) {

                } else {
                    continue;
                }
            }
            if (!mStrMode.equals("0")) {
                if (temp.getGroup_mode().equals(mStrMode)) {

                } else {
                    continue;
                }
            }
            if (expandSort(temp)) {

            } else {
                continue;
            }
            tempList.add(temp);
        }
        // After sorting, both the bean and the adapter get the new list. Visibility is set both
        // ways so that the list reappears if an earlier pass left it empty.
        sortSort(tempList);
        cardLibraryAllBean.setData(tempList);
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
     * Sorts in place by selection sort in descending order. Each pass finds the best remaining
     * item and swaps it to position i. An mStrSort other than "1", "2" or "3" leaves the order
     * unchanged.
     */
    private void sortSort(List<CardLibraryAllBean.CardLibraryBean> tempList) {

        int a = 0;
        int b = 0;
        CardLibraryAllBean.CardLibraryBean tempBean1;
        CardLibraryAllBean.CardLibraryBean tempBean2;
        // "1" puts the newest create_time first, with no tie break. For example, times 5, 9, 7
        // become 9, 5, 7 after the first pass and 9, 7, 5 after the second.
        if (mStrSort.equals("1")) {
            for (int i = 0; i < tempList.size() - 1; i++) {
                int temp = i;

                tempBean1 = tempList.get(i);
                try {
                    a = Integer.valueOf(tempBean1.getCreate_time());
                } catch (Exception e) {
                }
                for (int j = i + 1; j < tempList.size(); j++) {

                    tempBean2 = tempList.get(j);
                    try {
                        b = Integer.valueOf(tempBean2.getCreate_time());

                    } catch (Exception e) {
                    }
                    if (b > a) {
                        a = b;
                        temp = j;
                    }
                }
                tempBean2 = tempList.get(i);
                tempList.set(i, tempList.get(temp));
                tempList.set(temp, tempBean2);
            }
        }
        double d1;
        double d2;
        // "2" puts the highest win_rate first. On equal rates, the item with the later create_time
        // wins against the current best candidate.
        if (mStrSort.equals("2")) {
            d1 = 0d;

            d2 = 0d;
            for (int i = 0; i < tempList.size() - 1; i++) {
                int temp = i;

                tempBean1 = tempList.get(i);
                try {
                    d1 = Double.valueOf(tempBean1.getWin_rate());
                } catch (Exception e) {
                }
                for (int j = i + 1; j < tempList.size(); j++) {

                    tempBean2 = tempList.get(j);
                    try {
                        d2 = Double.valueOf(tempBean2.getWin_rate());
                    } catch (Exception e) {
                    }
                    if (d2 > d1) {
                        d1 = d2;
                        temp = j;
                    } else if (d2 == d1) {
                        try {
                            a = Integer.valueOf(tempList.get(temp).getCreate_time());
                            b = Integer.valueOf(tempBean2.getCreate_time());
                            if (b > a) {
                                d1 = d2;
                                temp = j;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Swaps only when a better item than position i was found.
                if (i != temp) {
                    tempBean2 = tempList.get(i);
                    tempList.set(i, tempList.get(temp));
                    tempList.set(temp, tempBean2);
                }
            }

        }
        // "3" puts the highest hot value first. Ties are broken by the later create_time, as in
        // the win rate branch.
        if (mStrSort.equals("3")) {
            for (int i = 0; i < tempList.size() - 1; i++) {
                int temp = i;

                tempBean1 = tempList.get(i);
                try {
                    a = Integer.valueOf(tempBean1.getHot());
                } catch (Exception e) {
                }
                for (int j = i + 1; j < tempList.size(); j++) {

                    tempBean2 = tempList.get(j);
                    try {
                        b = Integer.valueOf(tempBean2.getHot());
                    } catch (Exception e) {
                    }
                    if (b > a) {
                        a = b;
                        temp = j;
                    } else if (b == a) {
                        try {
                            int c = Integer.valueOf(tempList.get(temp).getCreate_time());
                            int f = Integer.valueOf(tempBean2.getCreate_time());
                            if (f > c) {
                                a = b;
                                temp = j;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (i != temp) {
                    tempBean2 = tempList.get(i);
                    tempList.set(i, tempList.get(temp));
                    tempList.set(temp, tempBean2);
                }
            }

        }
    }

    /**
     * Buckets total_cost by mStrExpand. "0" accepts every item, "1" accepts below 1000, "2" 1000
     * to 2999, "3" 3000 to 4999, "4" 5000 to 7999, and any other value 8000 and above. For
     * example, a cost of "2500" passes under "2" and fails under "3".
     */
    private boolean expandSort(CardLibraryAllBean.CardLibraryBean temp) {
        boolean judge = true;
        if (mStrExpand.equals("0")) {
            return judge;
        }
        int b;
        if (mStrExpand.equals("1")) {
            judge = false;
            // A cost that does not parse throws, judge stays false, and the item is excluded from
            // every bucket except "0".
            try {
                b = Integer.valueOf(temp.getTotal_cost());
                if (b < 1000) {
                    judge = true;
                }
            } catch (Exception e) {
            }
            return judge;
        } else if (mStrExpand.equals("2")) {
            judge = false;
            try {
                b = Integer.valueOf(temp.getTotal_cost());
                if (b>= 1000 && b < 3000) {
                    judge = true;
                }
            } catch (Exception e) {
            }
            return judge;
        } else if (mStrExpand.equals("3")) {
            judge = false;
            try {
                b = Integer.valueOf(temp.getTotal_cost());
                if (b >= 3000 && b < 5000) {
                    judge = true;
                }
            } catch (Exception e) {
            }
            return judge;
        } else if (mStrExpand.equals("4")) {
            judge = false;
            try {
                b = Integer.valueOf(temp.getTotal_cost());
                if (b >= 5000 && b < 8000) {
                    judge = true;
                }
            } catch (Exception e) {
            }
            return judge;
        } else {
            judge = false;
            try {
                b = Integer.valueOf(temp.getTotal_cost());
                if (b >= 8000) {
                    judge = true;
                }
            } catch (Exception e) {
            }
            return judge;
        }


    }
}
