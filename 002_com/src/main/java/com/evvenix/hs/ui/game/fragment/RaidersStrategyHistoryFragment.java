/*
 * Shows up to three saved search words in a list, with a clear-history footer below them. The
 * words are read from the SharedPreferences file "cardhistorySearchKey" under key4, key5 and key6,
 * and empty values are skipped. Tapping a word sends it to the host's InputListener, and tapping
 * the footer empties both the list and the stored keys. mKeyList is the list the ArrayAdapter
 * holds, so it is refilled in place, and it is reloaded each time the fragment is shown again.
 */
package com.evvenix.hs.ui.game.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvenix.hs.R;
import com.evvenix.hs.ui.game.HeroSearchActivity;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RaidersStrategyHistoryFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private ListView listView;
    private View mDividerView;
    private LinearLayout footerView;
    /**
     * Set when the footer is added and never reset.
     */
    private boolean isAddFooter;

    /**
     * Created on first read and then only cleared and refilled, never replaced, so the adapter
     * keeps seeing it.
     */
    private List<String> mKeyList;
    private ArrayAdapter<String> adapter;
    private HeroSearchActivity.InputListener mInputListener;
    private View view;

    public void setmInputListener(HeroSearchActivity.InputListener mInputListener) {
        this.mInputListener = mInputListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hero_history_search,
                container, false);

        // The divider is shown and hidden together with the list.
        mDividerView = view.findViewById(R.id.line);
        listView = (ListView) view.findViewById(R.id.history_search_list);
        listView.setOnItemClickListener(this);

        // 创建listView的尾部
        footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.clear_history_word, listView, false);
        if (!isAddFooter) {
            listView.addFooterView(footerView);
            isAddFooter = true;
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 读取历史词
        readHistoryKeyWord();
        // The list is filled before the adapter is built on it, so the first draw already has the
        // words.
        orShowHistory();
        adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.history_search_item, R.id.key_item, mKeyList);
        listView.setAdapter(adapter);

        super.onActivityCreated(savedInstanceState);
    }

    // 判断是否显示listview
    public void orShowHistory() {
        // Depends on readHistoryKeyWord having created mKeyList, which is why it runs after the
        // read.
        if (!mKeyList.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            // 不显示
            mDividerView.setVisibility(View.INVISIBLE);
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // 更新历史输入词
            readHistoryKeyWord();
            orShowHistory();

            // The adapter built in onActivityCreated still holds the same list, so a notify is
            // enough to show the reloaded words.
            adapter.notifyDataSetChanged();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows 0 to size-1 are words and the footer sits at index size; with two words, positions
        // 0 and 1 search again and position 2 is the footer, and position 3 is excluded outright.
        if (!mKeyList.isEmpty() && position != 3 && position < mKeyList.size()) {
            // 用点击的历史词重新搜索
            if (mInputListener != null) {
                mInputListener.newSearchInput("" + mKeyList.get(position));
            }
        }
        // 点击尾部时清除历史词
        if (!mKeyList.isEmpty() && position == mKeyList.size()) {
            // The screen is cleared first, then the stored keys are removed, so the next read
            // returns nothing.
            mKeyList.clear();
            mDividerView.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            // 清空表
            clearHistroyKeyWord();
        }
    }

    // 读取历史输入词
    public void readHistoryKeyWord() {
        if (mKeyList == null) {
            mKeyList = new ArrayList<String>();
        } else {
            mKeyList.clear();
        }
        // 读取历史词显示listView
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "cardhistorySearchKey", Activity.MODE_PRIVATE);
        String content4 = preferences.getString("key4", "");
        String content5 = preferences.getString("key5", "");
        String content6 = preferences.getString("key6", "");
        // Empty values are skipped and the order is kept; if key4 is empty and key5 holds "x",
        // then "x" sits at position 0.
        if (!content4.isEmpty()) {
            mKeyList.add(content4);
        }
        if (!content5.isEmpty()) {
            mKeyList.add(content5);
        }
        if (!content6.isEmpty()) {
            mKeyList.add(content6);
        }
    }

    // 清除历史输入词
    private void clearHistroyKeyWord() {
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "cardhistorySearchKey", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove("key4");
        edit.remove("key5");
        edit.remove("key6");
        // commit writes the removals at once, before any later read.
        edit.commit();
    }
}
