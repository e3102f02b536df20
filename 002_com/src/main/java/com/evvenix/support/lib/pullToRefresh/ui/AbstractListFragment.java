/*
 * Builds in code a frame holding a PullToRefreshListView and wires its callbacks to the abstract
 * paging methods a subclass fills in. Refresh and retry callbacks both go to loadNewMsg or
 * loadOldMsg. The last-item callback pages on only once a first page exists and the list still
 * reports more. Item taps are turned from list row positions into adapter positions before
 * listViewItemClick, and onThemeChange reaches past the header wrapper to rebind rows.
 */
package com.evvenix.support.lib.pullToRefresh.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.bean.ListBean;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;

/**
 * A fragment showing one pull-to-refresh list that pages.
 * <p>
 * Pulling down calls loadNewMsg(); reaching the end of the list (while the footer is not "no
 * more") or pulling up calls loadOldMsg(). A tap on an item calls listViewItemClick with the
 * position in the adapter (header rows not counted). mRetryView is the "load failed, tap to retry"
 * view to pass to mPullRefreshListView.onFailure; unless a subclass sets its own retry listener,
 * retrying calls loadNewMsg() / loadOldMsg().
 */
public abstract class AbstractListFragment extends BaseFragment {

    protected PullToRefreshListView mPullRefreshListView;
    protected View mRetryView;

    /** The list bean shown, or null before the first page arrived. */
    public abstract ListBean getList();

    /** Creates the adapter and gives it to the list. */
    protected abstract void buildListAdapter();

    /** Loads the first page again. */
    protected abstract void loadNewMsg();

    /** Loads the page after the last item shown. */
    protected abstract void loadOldMsg();

    protected abstract void listViewItemClick(AdapterView parent, View view, int position, long id);

    /** Lets a subclass add a title bar to the root view; nothing by default. */
    protected void initTitle(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mPullRefreshListView = new PullToRefreshListView(getActivity());
        // Only pull-down is allowed, so onPullUpToRefresh fires only if a subclass changes the
        // mode; older pages come through the last-item callback.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        root.addView(mPullRefreshListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The retry view is only built here and appears once a subclass hands it to the list on
        // failure.
        TextView retry = new TextView(getActivity());
        retry.setText("加载失败，点击重试");
        retry.setTextColor(0xff888888);
        retry.setGravity(Gravity.CENTER);
        mRetryView = retry;

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNewMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOldMsg();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A null list means no first page yet, so there is nothing to page after;
                // hasMoreToLoad stops the paging once the list reports no more.
                if (mPullRefreshListView.hasMoreToLoad() && getList() != null) {
                    loadOldMsg();
                }
            }
        });
        mPullRefreshListView.setOnPullRefreshRetryListener(new IPullToRefreshRetryListener() {
            @Override
            public void onRequestRetry() {
                loadNewMsg();
            }

            @Override
            public void onRequestLoadMoreRetry() {
                loadOldMsg();
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every header row is subtracted, the pull-down bar included: with one header, a
                // tap on row 3 is item 2. Footer rows give an index at or past the count and are
                // ignored.
                int index = position - getListView().getHeaderViewsCount();
                if (index >= 0 && index < adapterCount()) {
                    listViewItemClick(parent, view, index, id);
                }
            }
        });
        mView = root;
        // Runs after the list is in place, so a subclass can add a title bar to the root beside
        // it.
        initTitle(root);
        return root;
    }

    public ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    /**
     * The theme changed: rows are bound again so they take the new colours.
     */
    public void onThemeChange() {
        ListAdapter adapter = getListView().getAdapter();
        // Adding header or footer views makes ListView wrap the adapter in a
        // HeaderViewListAdapter, so the subclass adapter must be unwrapped before it can be
        // notified.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Counts data rows only, and gives 0 before any adapter is set.
     */
    private int adapterCount() {
        ListAdapter adapter = getListView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }
}
