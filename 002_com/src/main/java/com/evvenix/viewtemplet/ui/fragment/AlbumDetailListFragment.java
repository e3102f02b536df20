/*
 * Builds the list in code, starts the first request with lastId "0", and appends each later page
 * from the scroll listener. load and show share the loading and hasMore flags, so only one request
 * runs at a time and paging stops after an empty or failed page. items and the adapter's titles
 * are filled together and stay index-aligned, which the click handler relies on.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The articles of one album (a special subject): a list of their titles, fetched with the api of
 * the arguments ("api", default "supersubject.list") for params[subId] = argument "subId", a page
 * at a time: reaching the end of the list asks for the page after its last item (params[lastId]),
 * until a page comes back empty. A tap opens the template's native detail page
 * (VIEWTEMPLET.nativeView), or without one the topic page the game's other topic rows open, with
 * the item as "topic_id".
 */
public class AlbumDetailListFragment extends Fragment {

	private final List<TopicBean> items = new ArrayList<TopicBean>();
	private ArrayAdapter<String> adapter;
	private TextView emptyView;
	/**
	 * One tag per fragment instance, so onDestroyView cancels only this fragment's pending posts.
	 */
	private String tag;
	private boolean loading;
	private boolean hasMore = true;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		emptyView = new TextView(getActivity());
		emptyView.setText("正在加载...");
		// The status text is a header that cannot be selected, so every data row sits one position
		// lower.
		listView.addHeaderView(emptyView, null, false);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so row 3 maps to items[2]; the bounds check ignores
				// the header and anything else.
				int index = position - 1;
				if (index >= 0 && index < items.size()) {
					openItem(items.get(index));
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is on screen, e.g. first 10, 6 visible, total 16 (header
				// plus 15 titles). The empty check stops paging before the first page arrives, and
				// loading stops repeats while a page is in flight.
				if (!loading && hasMore && !items.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
					load(items.get(items.size() - 1).getId());
				}
			}
		});
		load("0");
		return listView;
	}

	private void load(final String lastId) {
		loading = true;
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		String api = args.getString("api");
		ViewTempletListBean.ViewTemplet templet = args.getParcelable("VIEWTEMPLET");
		// An explicit "api" argument wins, then the template's api, and with neither the default
		// "supersubject.list".
		if (TextUtils.isEmpty(api) && templet != null) {
			api = templet.getApi();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", TextUtils.isEmpty(api) ? "supersubject.list" : api);
		params.put("params[subId]", args.getString("subId", ""));
		params.put("params[lastId]", lastId);
		tag = "AlbumDetailListFragment@" + System.identityHashCode(this);
		GameApiClient.post(params, tag, new Response.Listener<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onResponse(String response) {
				TopicListBean bean = GameApiClient.parseJsonObject(response, TopicListBean.class);
				show(bean, "0".equals(lastId));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failure passes null, so hasMore turns false and on the first page the header
				// reads 加载失败.
				show(null, "0".equals(lastId));
			}
		}, true);
	}

	private void show(TopicListBean bean, boolean firstPage) {
		loading = false;
		// A reply after onDestroyView finds the adapter nulled or the fragment detached and is
		// dropped; loading is reset before that check.
		if (adapter == null || getActivity() == null) {
			return;
		}
		if (firstPage) {
			items.clear();
			adapter.clear();
		}
		// An empty, missing or failed page sets hasMore false, which stops the scroll listener
		// until a new first-page load.
		hasMore = bean != null && bean.getData() != null && !bean.getData().isEmpty();
		if (hasMore) {
			for (TopicBean topic : bean.getData()) {
				items.add(topic);
				adapter.add(topic.getTitle() == null ? "" : topic.getTitle());
			}
		}
		if (firstPage) {
			// With rows present the header is hidden; otherwise it tells a failed first page from
			// an empty one.
			emptyView.setText(bean == null ? "加载失败" : items.isEmpty() ? "暂无内容" : "");
			emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	private void openItem(TopicBean topic) {
		Bundle args = getArguments();
		ViewTempletListBean.ViewTemplet templet = args == null ? null : (ViewTempletListBean.ViewTemplet) args.getParcelable("VIEWTEMPLET");
		Intent intent = new Intent();
		// A template with a nativeView names the activity class to open; otherwise
		// NewsDetailActivity is used.
		intent.setClassName(getActivity(), templet == null || TextUtils.isEmpty(templet.getNativeView())
				? NewsDetailActivity.class.getName() : templet.getNativeView());
		intent.putExtra("topic_id", topic.getId());
		try {
			// A class that this app cannot start throws here, and the tap then does nothing.
			startActivity(intent);
		} catch (Exception e) {
			// the detail page is not part of this app
		}
	}

	@Override
	public void onDestroyView() {
		// Cancelling the in-flight page stops its reply from reaching this view, and the null
		// adapter turns any reply that still arrives into a no-op in show.
		if (tag != null) {
			GameApiClient.cancelPost(tag);
		}
		adapter = null;
		super.onDestroyView();
	}
}
