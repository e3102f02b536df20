/*
 * Backs a topic list whose titles are colored by whether each topic id has a status stored through
 * StatusDBTask, and shows one placeholder row when there is no data. setDataList and addDataList
 * both pass the new topics to fetchStatusMap before notifyDataSetChanged, so the status cache is
 * filled before any row binds. addTopicStatus writes to the database and to the cache together.
 * getCount and getView share the empty case: getCount reports one row only after
 * setIsShowEmptyView(true), and getView then returns the placeholder.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.database.StatusDBTask;
import com.evvenix.hs.R;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.ui.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameTopicAdapter extends AbstractAppListAdapter<TopicBean> {

	/**
	 * Ids that have a stored status. Only key presence is read, never the Boolean value. Entries
	 * are only added, so ids from earlier lists stay marked.
	 */
	private HashMap<String, Boolean> mStatusMap = new HashMap<String, Boolean>();
	private boolean mIsShowEmptyView = false; 
	
	public GameTopicAdapter(Context context) {
		super(context, new ArrayList<TopicBean>());
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise the given list itself becomes
	 * the backing list, so later addDataList calls append into the caller's list.
	 */
	public void setDataList(List<TopicBean> bean) {
		if (bean == null) {
			return;
		}
		this.bean = bean;
		fetchStatusMap(bean);
		notifyDataSetChanged();
	}

	public void addDataList(List<TopicBean> list) {
		if (list != null) {
			bean.addAll(list);
			fetchStatusMap(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Queries only the ids of the given topics and merges the result, so appending a page looks up
	 * just the new ids.
	 */
	private void fetchStatusMap(List<TopicBean> beanList) {
		List<String> tIds = new ArrayList<String>();
		for (TopicBean t : beanList) {
			tIds.add(t.getId());
		}
		mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, tIds));
	}

	/**
	 * The row's color changes only on its next getView, because no notifyDataSetChanged is called
	 * here.
	 */
	public void addTopicStatus(String tId) {
		StatusDBTask.addTopicStatus(mContext, tId);
		mStatusMap.put(tId, true);
	}
	
	public void setIsShowEmptyView(boolean isShowEmptyView){
		this.mIsShowEmptyView = isShowEmptyView;
	}

	/**
	 * Inflates a new placeholder on each call. The image is shown only when resourceId is not -1.
	 * The placeholder is never tagged, and getView relies on that.
	 */
	protected View getEmptyView(int resourceId, String tip) {
		View emptyView = mInflater.inflate(R.layout.global_empty_view, null);
		TypedArray a = mContext.obtainStyledAttributes(null,
				R.styleable.EvvenixTheme);
		emptyView.setBackgroundColor(a
				.getColor(39, R.color.b_3));
		emptyView.setClickable(false);
		a.recycle();
		TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
		tv.setText(tip);
		if (resourceId != -1) {
			emptyView.findViewById(R.id.empty_image)
					.setVisibility(View.VISIBLE);
			ImageView iv = (ImageView) emptyView.findViewById(R.id.empty_image);
			iv.setImageResource(resourceId);
		}
		return emptyView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list can be empty here only when getCount returned the single placeholder row, so
		// position is 0 and there is no TopicBean to bind.
		if(getList().size() == 0){
			convertView = getEmptyView(R.drawable.empty_icon__4, mContext.getString(R.string.play_empty));
		}else{
			ViewHolder viewHolder;
			// A recycled placeholder has no ViewHolder tag, so the null-tag check makes it inflate
			// a real row instead of failing the cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.recommend_listview_item,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.cover = (ImageView) convertView.findViewById(R.id.cover);
				viewHolder.videoFlag = (ImageView) convertView
						.findViewById(R.id.videoFlag);
				viewHolder.status = (TextView) convertView.findViewById(R.id.status);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.comment_count = (TextView) convertView
						.findViewById(R.id.comment_count);
				viewHolder.up_count = (TextView) convertView
						.findViewById(R.id.up_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			bindDataToView(viewHolder, getList().get(position));
		}
		return convertView;
	}

	private void bindDataToView(ViewHolder viewHolder, TopicBean topicBean) {
		// getMedia_type() must not be null. With no cover URL, the cover check below hides the
		// video flag again.
		if (topicBean.getMedia_type().equals("2")) {
			viewHolder.videoFlag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.videoFlag.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(topicBean.getCover_image_url())) {
			viewHolder.cover.setVisibility(View.GONE);
			viewHolder.videoFlag.setVisibility(View.GONE);
		} else {
			viewHolder.cover.setVisibility(View.VISIBLE);
			// Clears the recycled row's old bitmap so it does not show while the new cover loads.
			viewHolder.cover.setImageBitmap(null);
			ImageLoader.getInstance().displayImage(topicBean.getCover_image_url(),
					viewHolder.cover, GlobalDefine.recommendImageOption, new AnimateFirstDisplayListener());
		}
		if ("1".equals(topicBean.getSticky_type())) {
			viewHolder.status.setVisibility(View.VISIBLE);
		} else {
			viewHolder.status.setVisibility(View.GONE);
		}
		viewHolder.title.setText(topicBean.getTitle());
		viewHolder.content.setText(topicBean.getContent());
		viewHolder.time.setText(DateUtils.newFriendlyTime(topicBean
				.getPublish_time()));
		TypedArray a = mContext.obtainStyledAttributes(null,
				R.styleable.EvvenixTheme);
		// Example: if the map holds only id "a", row "a" gets theme color index 0 and row "b" gets
		// index 2.
		if (mStatusMap.containsKey(topicBean.getId())) {
			int color = a.getColor(0, R.color.t_1);
			viewHolder.title.setTextColor(color);
		} else {
			int color = a.getColor(2, R.color.t_3);
			viewHolder.title.setTextColor(color);
		}
		a.recycle();
		int goodCount = 0, replyCount = 0;
		// Each count is parsed in its own try, so a failure in one leaves the other intact.
		try {
			goodCount = Integer.valueOf(topicBean.getGood_count());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			replyCount = Integer.valueOf(topicBean.getComment_count());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: good_count "12" parses to 12 and shows "赞 12". A null, "0" or "abc" count
		// leaves 0 and hides the view. The label shows the raw string, so "007" appears as "赞
		// 007".
		if (goodCount > 0) {
			viewHolder.up_count.setVisibility(View.VISIBLE);
			viewHolder.up_count.setText("赞 " + topicBean.getGood_count());
		} else {
			viewHolder.up_count.setVisibility(View.GONE);
		}
		if (replyCount > 0) {
			viewHolder.comment_count.setVisibility(View.VISIBLE);
			viewHolder.comment_count.setText("评论 "
					+ topicBean.getComment_count());
		} else {
			viewHolder.comment_count.setVisibility(View.GONE);
		}
	}

	static class ViewHolder {
		ImageView cover;
		ImageView videoFlag;
		TextView status;
		TextView title;
		TextView content;
		TextView time;
		TextView comment_count;
		TextView up_count;
	}
	
	@Override
	public int getCount() {
		int dataSize = getList().size();
		// 需求 如果没数据显示占位的View
		if (dataSize == 0 && mIsShowEmptyView) {
			dataSize = 1;
		}
		return dataSize;
	}
}
