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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.bean.ViewTempletListBean;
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
 * the arguments ("api", default "supersubject.list") for params[subId] = argument "subId". A tap
 * opens the template's native detail page (VIEWTEMPLET.nativeView) with the item as "topic_id".
 */
public class AlbumDetailListFragment extends Fragment {

	private final List<TopicBean> items = new ArrayList<TopicBean>();
	private ArrayAdapter<String> adapter;
	private TextView emptyView;
	private String tag;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		emptyView = new TextView(getActivity());
		emptyView.setText("正在加载...");
		listView.addHeaderView(emptyView, null, false);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - 1;
				if (index >= 0 && index < items.size()) {
					openItem(items.get(index));
				}
			}
		});
		load();
		return listView;
	}

	private void load() {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		String api = args.getString("api");
		ViewTempletListBean.ViewTemplet templet = args.getParcelable("VIEWTEMPLET");
		if (TextUtils.isEmpty(api) && templet != null) {
			api = templet.getApi();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", TextUtils.isEmpty(api) ? "supersubject.list" : api);
		params.put("params[subId]", args.getString("subId", ""));
		tag = "AlbumDetailListFragment@" + System.identityHashCode(this);
		GameApiClient.post(params, tag, new Response.Listener<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onResponse(String response) {
				TopicListBean bean = GameApiClient.parseJsonObject(response, TopicListBean.class);
				show(bean);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				show(null);
			}
		}, true);
	}

	private void show(TopicListBean bean) {
		if (adapter == null || getActivity() == null) {
			return;
		}
		items.clear();
		adapter.clear();
		if (bean != null && bean.getData() != null) {
			for (TopicBean topic : bean.getData()) {
				items.add(topic);
				adapter.add(topic.getTitle() == null ? "" : topic.getTitle());
			}
		}
		emptyView.setText(bean == null ? "加载失败" : items.isEmpty() ? "暂无内容" : "");
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private void openItem(TopicBean topic) {
		Bundle args = getArguments();
		ViewTempletListBean.ViewTemplet templet = args == null ? null : (ViewTempletListBean.ViewTemplet) args.getParcelable("VIEWTEMPLET");
		if (templet == null || TextUtils.isEmpty(templet.getNativeView())) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(getActivity(), templet.getNativeView());
		intent.putExtra("topic_id", topic.getId());
		try {
			startActivity(intent);
		} catch (Exception e) {
			// the detail page is not part of this app
		}
	}

	@Override
	public void onDestroyView() {
		if (tag != null) {
			GameApiClient.cancelPost(tag);
		}
		adapter = null;
		super.onDestroyView();
	}
}
