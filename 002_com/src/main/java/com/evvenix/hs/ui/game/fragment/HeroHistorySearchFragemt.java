/*
 * Shows up to three recent search keywords, read from the "historySearchKey" preferences under
 * key1, key2 and key3, followed by a footer row that clears them. The list is loaded in
 * onActivityCreated and reloaded each time the fragment is shown again. Tapping a keyword hands it
 * to the InputListener set by the host. Tapping the footer empties the list, hides it and removes
 * the stored keys.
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

public class HeroHistorySearchFragemt extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Backing list of the ArrayAdapter. After creation it is only refilled in place, so the
     * adapter keeps pointing at the same list.
     */
    private List<String> mKeyList;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    private HeroSearchActivity.InputListener mInputListener;
    private boolean isAddFooter;
    private LinearLayout footerView;
    private View mDividerView;
    private View view;

    public void setmInputListener(HeroSearchActivity.InputListener mInputListener) {
        this.mInputListener = mInputListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hero_history_search, container, false);
        mDividerView = view.findViewById(R.id.line);
        listView = (ListView) view.findViewById(R.id.history_search_list);
        listView.setOnItemClickListener(this);

        // The footer is attached here, before onActivityCreated sets the adapter, since older
        // platform versions accept addFooterView only before setAdapter. Inflating with listView
        // as parent but without attaching gives the footer list layout params.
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
        // mKeyList must be read before orShowHistory and the adapter use it, because it is null
        // until the first read.
        readHistoryKeyWord();
        orShowHistory();
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.history_search_item, R.id.key_item, mKeyList);
        listView.setAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * With no keys the divider turns INVISIBLE, keeping its space, while the list becomes GONE.
     */
    public void orShowHistory() {
        if (!mKeyList.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.INVISIBLE);
            if (listView != null)
                listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            readHistoryKeyWord();
            orShowHistory();
            adapter.notifyDataSetChanged();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!mKeyList.isEmpty() && position != 3 && position < mKeyList.size()) {
            if (mInputListener != null) {
                mInputListener.newSearchInput(mKeyList.get(position) + "");
            }
        }

        // the footer sits right after the last key and clears the history
        if (!mKeyList.isEmpty() && position == mKeyList.size()) {
            // Keys fill positions 0 to size - 1, so with two keys the footer is position 2 and a
            // tap on it lands here.
            mKeyList.clear();
            mDividerView.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            clearHistroyKeyWord();
        }

    }

    /**
     * Empty values are skipped, so key1 "a", key2 "" and key3 "c" give ["a", "c"] and move the
     * footer up to position 2.
     */
    public void readHistoryKeyWord() {
        if (mKeyList == null) {
            mKeyList = new ArrayList<String>();
        } else {
            mKeyList.clear();
        }

        SharedPreferences sp = getActivity().getSharedPreferences("historySearchKey", Context.MODE_PRIVATE);
        String key1 = sp.getString("key1", "");
        String key2 = sp.getString("key2", "");
        String key3 = sp.getString("key3", "");

        if (!key1.isEmpty()) {
            mKeyList.add(key1);
        }
        if (!key2.isEmpty()) {
            mKeyList.add(key2);
        }
        if (!key3.isEmpty()) {
            mKeyList.add(key3);
        }
    }

    private void clearHistroyKeyWord() {
        SharedPreferences sp = getActivity().getSharedPreferences("historySearchKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.remove("key1");
        et.remove("key2");
        et.remove("key3");
        // commit writes the removal synchronously before returning.
        et.commit();
    }

}
