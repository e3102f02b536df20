/*
 * Shows topic beans in a list and colours each title as viewed or not viewed, using a status map
 * filled from StatusDBTask. setDataList replaces the base class's list and addDataList appends to
 * it; each one queries the stored status of the new ids and then notifies the adapter.
 * addTopicStatus records one topic as viewed in both the database and the map. getView inflates or
 * reuses a row, and bindDataToView sets the video flag, cover, sticky label, text, time, title
 * colour and comment count.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

public class CardStrategyTopicAdapter extends AbstractAppListAdapter<TopicBean> {

    /**
     * Maps a topic id to a viewed flag. Entries are only ever added, so ids from earlier pages
     * stay in the map.
     */
    private HashMap<String, Boolean> mStatusMap = new HashMap<>();

    public CardStrategyTopicAdapter(Context context) {
        super(context, new ArrayList<TopicBean>());
    }

    /**
     * A null list is ignored; otherwise the caller's list becomes the adapter's list by reference.
     */
    public void setDataList(List<TopicBean> list) {
        if (null != list) {
            this.bean = list;
            fetchStatusMap(list);
            notifyDataSetChanged();
        }
    }

    public void addDataList(List<TopicBean> list) {
        if (null != list) {
            bean.addAll(list);
            fetchStatusMap(list);
            notifyDataSetChanged();
        }
    }

    private void fetchStatusMap(List<TopicBean> list) {
        List<String> ids = new ArrayList<String>();
        for (TopicBean topicBean : list) {
            ids.add(topicBean.getId());
        }
        // Only the ids that getTopicStatusMap returns are added. The title colour later checks for
        // the key, not the value.
        mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, ids));
    }

    /**
     * This does not notify the adapter, so the new title colour appears the next time the row is
     * bound.
     */
    public void addTopicStatus(String topicId) {
        StatusDBTask.addTopicStatus(mContext, topicId);
        mStatusMap.put(topicId, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup p) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recommend_listview_item, p, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            holder.videoFlag = (ImageView) convertView.findViewById(R.id.videoFlag);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindDataToView(holder, getList().get(position));

        return convertView;
    }

    private void bindDataToView(ViewHolder holder, TopicBean bean) {
        // Media type "2" shows the video flag, but a missing cover hides it again below, so the
        // flag needs both conditions.
        if (bean.getMedia_type().equals("2")) {
            holder.videoFlag.setVisibility(View.VISIBLE);
        } else {
            holder.videoFlag.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(bean.getCover_image_url())) {
            holder.cover.setVisibility(View.GONE);
            holder.videoFlag.setVisibility(View.GONE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);
            // Clearing the bitmap first keeps a recycled row from showing the previous cover while
            // the new one loads.
            holder.cover.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(bean.getCover_image_url(), holder.cover,
                    GlobalDefine.recommendImageOption, new AnimateFirstDisplayListener());
        }
        if ("1".equals(bean.getSticky_type())) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        holder.title.setText(bean.getTitle());
        holder.content.setText(bean.getContent());
        holder.time.setText(DateUtils.newFriendlyTime(bean.getPublish_time()));
        // Indexes 0 and 2 of the EvvenixTheme styleable give the viewed and not-viewed title
        // colours, each falling back to gray if unset. The TypedArray is recycled after use.
        TypedArray array = mContext.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        if (mStatusMap.containsKey(bean.getId())) {
            int viewedColor = array.getColor(0, Color.GRAY);
            holder.title.setTextColor(viewedColor);
        } else {
            int notViewed = array.getColor(2, Color.GRAY);
            holder.title.setTextColor(notViewed);
        }
        array.recycle();

        int goodCount = 0;
        int commentCount = 0;
        // Both counts are parsed in one try block. If good_count is not a number, say "abc" with
        // comment_count "5", the second parse is skipped, commentCount stays 0 and the count is
        // hidden.
        try {
            goodCount = Integer.valueOf(bean.getGood_count());
            commentCount = Integer.valueOf(bean.getComment_count());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (commentCount > 0) {
            holder.comment_count.setVisibility(View.VISIBLE);
            holder.comment_count.setText("评论 " + bean.getComment_count());
        } else {
            holder.comment_count.setVisibility(View.GONE);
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
    }
}
