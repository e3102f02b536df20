/*
 * Lists topics with a cover, optional video and sticky markers, a title, a body, a friendly
 * publish time and a comment count. getView inflates or reuses a row and passes it to
 * bindDataToView with the topic at that position. bindDataToView sets every child view, so nothing
 * from a recycled row carries over.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.ui.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RaidersListAdapter extends BaseAdapter {
	/**
	 * Held by reference. Changes made by its owner show after notifyDataSetChanged.
	 */
	private List<TopicBean> bean;
	private LayoutInflater mInflater;
	private Context mcontext;

	public RaidersListAdapter(Context context, List<TopicBean> bean) {
		mInflater = LayoutInflater.from(context);
		this.bean = bean;
		mcontext = context;
	}

	@Override
	public int getCount() {
		return bean != null ? bean.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return bean != null ? bean.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A reused view without a ViewHolder tag is inflated afresh, the same as when no view is
		// recycled.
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
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindDataToView(viewHolder, bean.get(position));
		return convertView;
	}

	private void bindDataToView(ViewHolder viewHolder, TopicBean topicBean) {
		// getMedia_type() must not be null. A video topic with no cover URL still hides the flag,
		// because the cover check below runs after this one.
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
			// Clears the previous cover of a recycled row before the asynchronous load fills it.
			viewHolder.cover.setImageBitmap(null);
			ImageLoader.getInstance().displayImage(topicBean.getCover_image_url(),
					viewHolder.cover, GlobalDefine.recommendImageOption, new AnimateFirstDisplayListener());
		}
		// Only sticky type "1" shows the status marker. A null type hides it, because the constant
		// is the receiver of equals.
		if ("1".equals(topicBean.getSticky_type())) {
			viewHolder.status.setVisibility(View.VISIBLE);
		} else {
			viewHolder.status.setVisibility(View.GONE);
		}
		viewHolder.title.setText(topicBean.getTitle());
		viewHolder.content.setText(topicBean.getContent());
		viewHolder.time.setText(DateUtils.newFriendlyTime(topicBean
				.getPublish_time()));
		TypedArray a = mcontext.obtainStyledAttributes(null,
				R.styleable.EvvenixTheme);
		a.recycle();
		int goodCount = 0, replyCount = 0;
		try {
			goodCount = Integer.valueOf(topicBean.getGood_count());
			replyCount = Integer.valueOf(topicBean.getComment_count());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: comment_count "3" shows "评论 3". A value of "0" hides the view, and so does an
		// unparsable one.
		if (replyCount > 0) {
			viewHolder.comment_count.setVisibility(View.VISIBLE);
			viewHolder.comment_count.setText("评论 "
					+ topicBean.getComment_count());
		} else {
			viewHolder.comment_count.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the row's child views on the row's tag. It has no up-count view because this adapter
	 * shows no likes count.
	 */
	class ViewHolder {
		TextView content;
		ImageView cover;
		ImageView videoFlag;
		TextView status;
		TextView title;
		TextView time;
		TextView comment_count;
	}

}
