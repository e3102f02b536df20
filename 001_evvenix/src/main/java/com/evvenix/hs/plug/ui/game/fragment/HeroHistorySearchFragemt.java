/*
 * Shows up to three saved search keywords, read from the "historySearchKey" shared preferences
 * under key1 to key3, with a footer row that clears them. The list is reloaded each time the
 * fragment is shown again. Tapping a keyword passes it to the activity's input listener, and
 * tapping the footer empties both the list and the stored keys.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.ui.game.HeroSearchActivity;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HeroHistorySearchFragemt extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private View mDividerView;
	private List<String> mKeyList;
	private ArrayAdapter<String> adapter;
	private HeroSearchActivity.InputListener mInputListener;
	/**
	 * Keeps the clear-history footer from being added more than once.
	 */
	private boolean isAddFooter;
	private LinearLayout footerView;
	private View view;

	public void setmInputListener(HeroSearchActivity.InputListener mInputListener) {
		this.mInputListener = mInputListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hero_history_search, container, false);
		mDividerView = view.findViewById(R.id.line);
		listView = (ListView) view.findViewById(R.id.history_search_list);
		listView.setOnItemClickListener(this);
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
		// The keywords must be read before orShowHistory, which needs mKeyList, and before the
		// adapter is built on that same list object.
		readHistoryKeyWord();
		orShowHistory();

		// The adapter wraps mKeyList itself, so a later refill in place only needs
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.history_search_item, R.id.key_item, mKeyList);
		listView.setAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}

	public void orShowHistory() {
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
		if (!hidden) {
			readHistoryKeyWord();
			orShowHistory();
			adapter.notifyDataSetChanged();
		}
			super.onHiddenChanged(hidden);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Keyword rows sit at positions 0 to size-1 and the footer sits at position size. For
		// example, with two keywords, position 1 searches the second keyword and position 2 clears
		// the history.
		if (!mKeyList.isEmpty() && position != 3 && position < mKeyList.size() && mInputListener != null) {
			mInputListener.newSearchInput("" + mKeyList.get(position));
		}

		if (!mKeyList.isEmpty() && position == mKeyList.size()) {
			// The list is cleared in place so the adapter sees it empty, and then the stored keys
			// are removed too.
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
		if (mKeyList == null) {
			// Reused rather than replaced because the adapter holds this list.
			mKeyList = new ArrayList<String>();
		} else {
			mKeyList.clear();
		}
		SharedPreferences mySharedPre = getActivity().getSharedPreferences("historySearchKey",
				getActivity().MODE_PRIVATE);

		String key1 = mySharedPre.getString("key1", "");
		String key2 = mySharedPre.getString("key2", "");
		String key3 = mySharedPre.getString("key3", "");

		// Empty values are skipped, so the list keeps the order key1, key2, key3 with blanks left
		// out.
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
		SharedPreferences mySharedPre = getActivity().getSharedPreferences("historySearchKey",
				getActivity().MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPre.edit();
		edit.remove("key1");
		edit.remove("key2");
		edit.remove("key3");
		// commit writes synchronously, so the keys are gone before this method returns.
		edit.commit();
	}

}
