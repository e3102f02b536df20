/*
 * Shows up to three saved search keywords, read from keys key4, key5 and key6 of the
 * "cardhistorySearchKey1" preferences, above a clear-history footer row. Tapping a keyword passes
 * it to the InputListener set through setmInputListener, and nothing happens if none is set.
 * Tapping the footer empties the list, hides it and removes the stored keys. The history is
 * re-read whenever the fragment becomes visible again, and the list is hidden while there is
 * nothing to show.
 */
package com.evvenix.hs.plug.ui.game.fragment;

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

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.ui.game.HeroSearchActivity;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CardStrategyHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private View view;
	private ListView listView;
	private ArrayAdapter<String> adapter;
	private LinearLayout footerView;
	/**
	 * Set once the footer is added and true for the rest of the instance's life, so the footer is
	 * added only on the first onCreateView.
	 */
	private boolean isAddFooter;
	private List<String> mKeyList;
	private View mDividerView;
	private HeroSearchActivity.InputListener mInputListener;

	public void setmInputListener(HeroSearchActivity.InputListener mInputListener) {
		this.mInputListener = mInputListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hero_history_search, container, false);
		mDividerView = view.findViewById(R.id.line);
		listView = (ListView) view.findViewById(R.id.history_search_list);
		listView.setOnItemClickListener(this);
		footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.clear_history_word, listView,
				false);

		if (!isAddFooter) {
			listView.addFooterView(footerView);
			isAddFooter = true;
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		readHistoryKeyWord();
		orShowHistory();
		// The adapter wraps mKeyList itself, and readHistoryKeyWord refills that same list, so
		// notifyDataSetChanged in onHiddenChanged is enough to refresh.
		adapter = new ArrayAdapter<>(getActivity(), R.layout.history_search_item, R.id.key_item, mKeyList);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer follows the keywords, so its position equals the key count; e.g. with keys
		// [a, b], positions 0 and 1 are keywords and 2 is the footer.
		if (!mKeyList.isEmpty() && position != 3 && position < mKeyList.size()) { // pos = 3 is footView
			if (mInputListener != null) {
				mInputListener.newSearchInput("" + mKeyList.get(position));
			}
		}

		// The footer tap clears the in-memory list and hides the views first, then removes the
		// stored keys.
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

	/**
	 * The list is cleared in place rather than replaced, so the adapter keeps its reference; empty
	 * stored values are skipped and the order is key4, key5, key6.
	 */
	public void readHistoryKeyWord() {
		if (mKeyList == null) {
			mKeyList = new ArrayList<String>();
		} else {
			mKeyList.clear();
		}
		SharedPreferences mySharedPre = getActivity().getSharedPreferences("cardhistorySearchKey1",
				Activity.MODE_PRIVATE);
		String key4 = mySharedPre.getString("key4", "");
		String key5 = mySharedPre.getString("key5", "");
		String key6 = mySharedPre.getString("key6", "");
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

	private void clearHistroyKeyWord() {
		SharedPreferences mySharedPre = getActivity().getSharedPreferences("cardhistorySearchKey1",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPre.edit();
		edit.remove("key4");
		edit.remove("key5");
		edit.remove("key6");
		// commit writes synchronously, so the keys are gone before the next readHistoryKeyWord.
		edit.commit();
	}
}
