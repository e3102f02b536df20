/*
 * Turns a list of TopicBean items into rows of a game topic list, or into a single empty-state row
 * when the list is empty and the empty view is enabled. setDataList replaces the list and
 * addDataList appends without removing duplicates; both load read flags for the new ids from
 * StatusDBTask into mStatusMap before refreshing. getView inflates or reuses a row, and
 * bindDataToView fills cover, sticky mark, title, content, time, like count and comment count,
 * colouring the title by read state from theme attributes.
 */
package com.evvenix.hs.adapter.copy;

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
    private HashMap<String, Boolean> mStatusMap;
    /**
     * When true, getCount reports one row for an empty list so that getView can show the empty
     * state.
     */
    private boolean mIsShowEmptyView = false;

    public GameTopicAdapter(Context context) {
        super(context, new ArrayList<TopicBean>());
        mStatusMap = new HashMap<String, Boolean>();
    }

    public void setDataList(List<TopicBean> list) {
        if (list != null) {
            this.bean = list;
            fetchStatusMap(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without checking ids, so items already present appear twice; null is ignored.
     */
    public void addDataList(List<TopicBean> list) {
        if (list != null) {
            this.bean.addAll(list);
            fetchStatusMap(list);
            notifyDataSetChanged();
        }
    }

    private void fetchStatusMap(List<TopicBean> list) {
        List<String> idsList = new ArrayList<String>();
        for (TopicBean topic : list) {
            idsList.add(topic.getId());
        }
        mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, idsList));
    }

    public void addTopicStatus(String id) {
        StatusDBTask.addTopicStatus(mContext, id);
        mStatusMap.put(id, true);
    }

    public void setIsShowEmptyView(boolean isShowEmptyView) {
        this.mIsShowEmptyView = isShowEmptyView;
    }

    /**
     * Builds a new empty-state view on every call; an image_rec of -1 leaves the image view as the
     * layout defines it. The TypedArray is recycled after the colour is read, as the platform
     * requires.
     */
    protected View getEmptyView(int image_rec, String text) {
        View view = mInflater.inflate(R.layout.global_empty_view, null);
        TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        view.setBackgroundColor(a.getColor(39, R.color.b_3));
        view.setClickable(false);
        a.recycle();
        ((TextView) view.findViewById(R.id.empty_text)).setText(text);

        if (image_rec != -1) {
            view.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.empty_image)).setImageResource(image_rec);
        }

        return view;
    }

    /**
     * The empty view is returned untagged, so once items arrive it is never taken as a holder row;
     * with mIsShowEmptyView false, getCount is 0 and this branch is not reached.
     */
    public View getView(int position, View convertView, ViewGroup prent) {
        View view = null;
        if (getList().size() == 0) {
            view = getEmptyView(R.drawable.empty_icon__4, mContext.getString(R.string.play_empty));
        } else {
            ViewHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                // Inflating against the parent with attachToRoot false keeps the row layout's own
                // layout params.
                view = mInflater.inflate(R.layout.recommend_listview_item, prent, false);
                holder = new ViewHolder();
                holder.cover = (ImageView) view.findViewById(R.id.cover);
                holder.videoFlag = (ImageView) view.findViewById(R.id.videoFlag);
                holder.status = (TextView) view.findViewById(R.id.status);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.comment_count = (TextView) view.findViewById(R.id.comment_count);
                holder.up_count = (TextView) view.findViewById(R.id.up_count);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            bindDataToView(holder, getList().get(position));
        }
        return view;
    }

    private void bindDataToView(ViewHolder holder, TopicBean topic) {
        // The video flag is set from media type "2" first and is then forced hidden below when
        // there is no cover.
        if (topic.getMedia_type().equals("2")) {
            holder.videoFlag.setVisibility(View.VISIBLE);
        } else {
            holder.videoFlag.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(topic.getCover_image_url())) {
            holder.cover.setVisibility(View.GONE);
            holder.videoFlag.setVisibility(View.GONE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);
            // Clearing the bitmap stops a recycled row from showing the previous item's cover
            // while the new one loads.
            holder.cover.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(topic.getCover_image_url(), holder.cover, GlobalDefine.recommendImageOption,
                    new AnimateFirstDisplayListener());
        }

        // Only sticky type "1" shows the status mark.
        if ("1".equals(topic.getSticky_type())) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        holder.title.setText(topic.getTitle());
        holder.content.setText(topic.getContent());
        holder.time.setText(DateUtils.newFriendlyTime(topic.getPublish_time()));

        // Read and unread titles take their colours from different theme attribute entries, with a
        // colour resource as the fallback argument.
        TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        if (mStatusMap.containsKey(topic.getId())) {
            int titleReaded = a.getColor(0, R.color.t_1);
            holder.title.setTextColor(titleReaded);
        } else {
            int titleNoReaded = a.getColor(2, R.color.t_3);
            holder.title.setTextColor(titleNoReaded);
        }
        a.recycle();

        // Each count is parsed in its own try block, so a failure in one leaves the other intact.
        int up_count = 0, comment_count = 0;
        try {
            up_count = Integer.valueOf(topic.getGood_count());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            comment_count = Integer.valueOf(topic.getComment_count());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each count shows only when it parses above zero: "5" shows as 赞 5, while "", null or
        // "abc" fail to parse, stay 0 and hide the view.
        if (up_count > 0) {
            holder.up_count.setVisibility(View.VISIBLE);
            holder.up_count.setText("赞" + " " + topic.getGood_count());
        } else {
            holder.up_count.setVisibility(View.GONE);
        }
        if (comment_count > 0) {
            holder.comment_count.setVisibility(View.VISIBLE);
            holder.comment_count.setText("评论" + " " + topic.getComment_count());
        } else {
            holder.comment_count.setVisibility(View.GONE);
        }
    }

    /**
     * An empty list with mIsShowEmptyView set reports one row for the empty view; in every other
     * case the list size is returned.
     */
    public int getCount() {
        int count = getList().size();
        if (count == 0 && mIsShowEmptyView) {
            count = 1;
        }
        return count;
    }

    /**
     * Views looked up once per inflated row and stored in its tag for reuse.
     */
    static class ViewHolder {
        TextView status;
        TextView title;
        TextView content;
        TextView time;
        TextView comment_count;
        TextView up_count;
        ImageView cover;
        ImageView videoFlag;
    }

}
