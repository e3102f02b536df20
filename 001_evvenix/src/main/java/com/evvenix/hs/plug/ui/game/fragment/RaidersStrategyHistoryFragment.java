/*
 * Lists up to three saved card-search keywords, read from the "cardhistorySearchKey" preferences
 * under key4, key5 and key6, in a ListView whose footer clears them. Tapping a keyword sends it to
 * the input listener. The list is read again each time the fragment is shown, and the list,
 * divider and adapter are updated to match.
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

/**
 * 卡组攻略界面-历史记录fragment
 * 
 */
public class RaidersStrategyHistoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private View view;
	private ListView listView;

	private HeroSearchActivity.InputListener mInputListener;

	private ArrayAdapter<String> adapter;
	/**
	 * The same list instance backs the adapter, so refilling it and calling notifyDataSetChanged
	 * updates the view.
	 */
	private List<String> mKeyList;

	// list的footer
	private LinearLayout footerView;
	/**
	 * Set once and never reset, so only the first onCreateView of this instance adds the footer.
	 */
	private boolean isAddFooter;
	private View mDividerView;

	public void setmInputListener(HeroSearchActivity.InputListener mInputListener) {
		this.mInputListener = mInputListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hero_history_search,
				container, false);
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
		// The keywords must be read first, because the adapter wraps mKeyList, which
		// readHistoryKeyWord creates.
		readHistoryKeyWord();
		orShowHistory();
		adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.history_search_item, R.id.key_item, mKeyList);
		listView.setAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}

	public void orShowHistory() {
		if (!mKeyList.isEmpty()) {
			listView.setVisibility(View.VISIBLE);
			mDividerView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the divider's space in the layout, while the list itself is removed
			// with GONE.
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
		// Position must be below the key count, so the footer row is never sent as input; with two
		// keys, positions 0 and 1 are keywords.
		if (!mKeyList.isEmpty() && position != 3
				&& position < mKeyList.size() && mInputListener != null) {
			mInputListener.newSearchInput("" + mKeyList.get(position));
		}
		// the footer sits right after the last key and clears the history
		if (!mKeyList.isEmpty() && position == mKeyList.size()) {
			mKeyList.clear();
			mDividerView.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			// Removes the keywords from storage after the in-memory list and view have been
			// emptied.
			clearHistroyKeyWord();
		}
	}

	public void readHistoryKeyWord() {
		if (mKeyList == null) {
			mKeyList = new ArrayList<String>();
		} else {
			mKeyList.clear();
		}

		SharedPreferences mySharedPre = getActivity().getSharedPreferences(
				"cardhistorySearchKey", 0);
		String key4 = mySharedPre.getString("key4", "");
		String key5 = mySharedPre.getString("key5", "");
		String key6 = mySharedPre.getString("key6", "");
		// Empty values are skipped, so the list holds zero to three keywords in key4, key5, key6
		// order.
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
		SharedPreferences mySharedPre = getActivity().getSharedPreferences(
				"cardhistorySearchKey", 0);
		SharedPreferences.Editor edit = mySharedPre.edit();
		edit.remove("key4");
		edit.remove("key5");
		edit.remove("key6");
		// commit writes the removal to disk synchronously before returning.
		edit.commit();
	}
}
