/*
 * Shows up to three saved card-search keywords in a list with a clear-all footer row, and hands a
 * tapped keyword to the input listener set by the hosting activity. readHistoryKeyWord refills the
 * shared mKeyList from the "cardhistorySearchKey1" preferences. orShowHistory then shows or hides
 * the list and divider depending on whether that list is empty. The ArrayAdapter built in
 * onActivityCreated displays that same list object, so the list must be read before the adapter is
 * created. onHiddenChanged repeats the read when the fragment becomes visible again, and a footer
 * tap empties both the list and the three stored keys.
 */
package com.evvenix.hs.ui.game.fragment;

import android.content.Context;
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

/**
 * 搜索历史 Fragment
 */

public class CardStrategyHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;

    private ArrayAdapter<String> adapter;
    private List<String> mKeyList;               //历史记录关键字列表

    private View mDividerView;                   //分割线
    private HeroSearchActivity.InputListener mInputListener;   //输入内容的监听器
    private LinearLayout footerView;

    /**
     * Ensures addFooterView runs at most once per fragment instance; the footer sits at position
     * mKeyList.size(), right after the keywords.
     */
    private boolean isAddFooter;//是否添加footer
    private View view;

    public void setmInputListener(HeroSearchActivity.InputListener listener) {
        mInputListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hero_history_search, container, false);
        mDividerView = (View) view.findViewById(R.id.line);
        listView = (ListView) view.findViewById(R.id.history_search_list);
        listView.setOnItemClickListener(this);

        footerView = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.clear_history_word, listView, false);
        if (!isAddFooter) {
            listView.addFooterView(footerView);
            isAddFooter = true;
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // mKeyList must exist before the adapter below wraps it; the adapter keeps this list
        // object, which is why later refreshes change its contents instead of replacing it.
        readHistoryKeyWord();
        orShowHistory();
        adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.history_search_item, R.id.key_item, mKeyList);
        listView.setAdapter(adapter);

        super.onActivityCreated(savedInstanceState);
    }

    public void orShowHistory() {
        //是否展示历史记录
        if (!mKeyList.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.INVISIBLE);
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // On becoming visible again, the preferences are reread into the same list and the adapter
        // is notified, so keys saved while the fragment was hidden appear.
        if (!hidden) {
            readHistoryKeyWord();
            orShowHistory();
            adapter.notifyDataSetChanged();
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //注意position和size的区别
        if (!mKeyList.isEmpty() && position != 3) {    //最后一项是footerview，清除所有历史记录

            // Only keyword rows pass this check. With two saved keys, rows 0 and 1 forward their
            // text, while row 2 is the footer and fails the check.
            if (position < mKeyList.size()) {
                if (mInputListener != null) {
                    String text = "" + mKeyList.get(position);
                    mInputListener.newSearchInput(text);
                }
            }
        }

        // The footer row index equals the keyword count, e.g. 2 for two keys. Tapping it clears
        // the in-memory list, hides the views and then removes key4 to key6 from storage.
        if (!mKeyList.isEmpty() && position == mKeyList.size()) {
            mKeyList.clear();
            mDividerView.setVisibility(View.INVISIBLE);

            adapter.notifyDataSetChanged();
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            clearHistroyKeyWord();
        }
    }




    public void readHistoryKeyWord() {
        // Reuses the existing list when there is one, so an adapter already bound to it sees the
        // new contents.
        if (mKeyList == null) {
            mKeyList = new ArrayList<String>();
        } else {
            mKeyList.clear();
        }

        SharedPreferences shared = getActivity().getSharedPreferences("cardhistorySearchKey1",
                Context.MODE_PRIVATE);
        String key4 = shared.getString("key4", "");
        String key5 = shared.getString("key5", "");
        String key6 = shared.getString("key6", "");
        // Empty strings mean an unset slot and are skipped, so the list holds 0 to 3 items in
        // key4, key5, key6 order with no gaps.
        if (!key4.isEmpty()) {
            mKeyList.add(key4);
        }
        if (!key5.isEmpty()) {
            mKeyList.add(key5);
        }
        if (!key6.isEmpty()) {
            mKeyList.add(key6);
        }

    }

    /**
     * 清除关键字历史记录
     */
    private void clearHistroyKeyWord() {
        SharedPreferences shared = getActivity().
                getSharedPreferences("cardhistorySearchKey1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        editor.remove("key4");
        editor.remove("key5");
        editor.remove("key6");
        // commit writes synchronously, so a following readHistoryKeyWord finds the keys already
        // gone.
        editor.commit();
    }
}
