/*
 * Builds a titled list page whose rows come from the subclass's readRows. load runs readRows in a
 * background task on every onResume, and InfoListAdapter shows the result. The rows list is shared
 * with the adapter and refilled in place, and a tap passes the tapped row to openRow, which
 * subclasses may override. setListContent must run in the subclass's onCreate, before the first
 * onResume, because load uses the views it creates.
 */
package com.evvenix.hs.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.ImageLoader;
import com.evvenix.hs.store.InfoListAdapter;
import com.evvenix.task.BaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the small list pages built in code (favourites, comments): under the title bar the rows that readRows
 * gives (shown by InfoListAdapter), read again each time the page shows, or a text while there are none; a tap on
 * a row opens the detail page of its item (ID).
 */
abstract class ItemListActivity extends BaseActivity {
	/** The page, for pages that add views below the list. */
	protected LinearLayout page;
	/**
	 * The adapter holds this same list, so the list is cleared and refilled rather than replaced.
	 */
	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	private InfoListAdapter adapter;
	private TextView emptyView;
	private String emptyText;

	/** Sets the page: title bar, then the list, which shows emptyText when it has no rows. */
	protected void setListContent(String title, String emptyText) {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		this.emptyText = emptyText;
		page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(PageBar.create(this, title));

		emptyView = new TextView(this);
		emptyView.setPadding(pad, pad, pad, pad);
		// Shown until the first read finishes; after that it carries emptyText or the network
		// message, and ListView shows it only while there are no rows.
		emptyView.setText("加载中...");
		page.addView(emptyView);

		ListView list = new ListView(this);
		adapter = new InfoListAdapter(this, list, rows, new ImageLoader());
		list.setAdapter(adapter);
		list.setEmptyView(emptyView);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes rows directly, as the list has no header views.
				openRow(rows.get(position));
			}
		});
		page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	/** Reads the rows in the background and shows them. */
	protected void load() {
		new BaseTask<Void, Void, List<Map<String, Object>>>() {
			@Override
			protected List<Map<String, Object>> doInBackground(Void... params) {
				return readRows();
			}

			@Override
			protected void onPostExecute(List<Map<String, Object>> result) {
				// On failure the old rows stay on screen; only the empty text changes, and that
				// text shows only if there were no rows.
				if (result == null) {
					emptyView.setText("网络连接不可用");
					return;
				}
				emptyView.setText(emptyText);
				rows.clear();
				rows.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/** The rows (see row), read from the server; null when it can't be reached. Runs in the background. */
	protected abstract List<Map<String, Object>> readRows();

	/** A row: its item's id, the title, text and time shown. */
	protected static Map<String, Object> row(String itemId, String title, String desc, String published, String picUrl) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("ID", itemId);
		row.put("TITLE", title);
		row.put("DESC", desc);
		row.put("PUBLISHED", published);
		row.put("PICURL", picUrl);
		// no "new" mark
		row.put("ISREAD", "1");
		return row;
	}

	protected void openRow(Map<String, Object> row) {
		// Only "ID" is read here; the other keys set by row are for display, and picUrl is null on
		// pages without pictures.
		ActivityLauncher.openInfoDetail(this, (String) row.get("ID"), null);
	}
}
