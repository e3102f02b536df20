/*
 * Feeds a news recommendation list of articles and adverts held as TopicBean items. setDataList
 * replaces the items and addDataList appends only those with new ids. Both then merge read flags
 * for those ids from StatusDBTask into mStatusMap before refreshing. Each row uses one of two
 * layouts, chosen by whether a banner cover is present. bindDataToView fills in the cover, title,
 * time and counts, and shows the read state as the title's selected state. Article read flags are
 * stored through StatusDBTask, while advert read flags exist only in memory here.
 */
package com.evvenix.hs.plug.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.ThemeUtil;
import com.evvenix.database.StatusDBTask;
import com.evvenix.hs.plug.CenterImageSpan;
import com.evvenix.hs.plug.R;
import com.evvenix.plug.base.bean.TopicBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.ImageLoaderUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻推荐Adapter
 */
public class RecommendListAdapter extends AbstractAppListAdapter<TopicBean> {
    private Context context;
    /**
     * Read flags for non-advert items, keyed by id. Only containsKey is checked, so the Boolean
     * value is never read.
     */
    private HashMap<String, Boolean> mStatusMap;
    /**
     * Read flags for adverts, keyed by id and never written to StatusDBTask, so they last only as
     * long as this adapter.
     */
    private HashMap<String, Boolean> mAdvertReadStatus;

    private int textWidth;
    /**
     * 文章
     */
    public static final String TYPE_NEWS = "2";
    /**
     * 广告
     */
    public static final String TYPE_ADVERT = "4";

    /**
     * Label passed to the advert show listener for each row reported from this list.
     */
    public static final String NEWS = "NEWS_MODE";

    private AdvertItemShowListener advertItemShowListener;

    public RecommendListAdapter(Context context) {
        super(context, new ArrayList<TopicBean>());
        this.context = context;
        mStatusMap = new HashMap<>();
        mAdvertReadStatus = new HashMap<>();
        // The cast needs an Activity context. Any other context throws here, the exception is
        // swallowed and textWidth stays 0.
        try {
            textWidth = AndroidApiUtils.getScreenWidth((Activity) context) - UiUtils.dp2px(129.0F, context);
        } catch(Exception e) {
        }
    }

    /**
     * 适用广告统计的条目显示监听
     */
    public void setAdvertItemShowListener(AdvertItemShowListener advertItemShowListener) {
        this.advertItemShowListener = advertItemShowListener;
    }

    public void setDataList(List<TopicBean> listBean) {
        if(listBean != null) {
            // The given list replaces the inherited bean list by reference, so later addDataList
            // calls append into the caller's list.
            bean = listBean;
            fetchStatusMap(listBean);
            notifyDataSetChanged();
            Log.e("setDataList", "setDataList");
        }
    }

    public void addDataList(List<TopicBean> listBean) {
        if(listBean != null) {
            // 去重
            List<TopicBean> listToAdd = new ArrayList<>();
            // Example: with ids a and b already shown and incoming ids b and c, only c is appended
            // and only c's read flag is looked up. Each incoming item is compared with every
            // current item.
            for(TopicBean newT : listBean) {
                TopicBean toAdd = newT;
                for(TopicBean c : bean) {
                    if(newT.getId().equals(c.getId())) {
                        toAdd = null;
                        break;
                    }
                }
                if(toAdd != null) {
                    listToAdd.add(toAdd);
                }
            }
            bean.addAll(listToAdd);
            fetchStatusMap(listToAdd);
            notifyDataSetChanged();
        }
    }

    /**
     * Merges the flags StatusDBTask returns for these ids into mStatusMap, and entries for other
     * ids remain.
     */
    private void fetchStatusMap(List<TopicBean> list) {
        List<String> ids = new ArrayList<>();
        for(TopicBean bean : list) {
            ids.add(bean.getId());
        }
        mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, ids));
    }

    /**
     * 标记已读状态
     *
     */
    public void addTopicStatus(String id) {
        // Writes the flag to the database and to the cache together, so the row shows as read at
        // its next bind without another lookup.
        StatusDBTask.addTopicStatus(mContext, id);
        mStatusMap.put(id, true);
    }

    /**
     * 标记广告已读状态
     *
     */
    public void addAdvertStatus(String id) {
        mAdvertReadStatus.put(id, true);
    }

    /**
     * 判断是否已读
     */
    private boolean isReaded(TopicBean arcBean) {
        // Adverts are checked only against mAdvertReadStatus and all other types only against
        // mStatusMap, so an id marked in one map does not count for the other kind.
        return arcBean.getType().equals(TYPE_ADVERT) ? mAdvertReadStatus.containsKey(arcBean.getId()) : mStatusMap
                .containsKey(arcBean.getId());
    }

    /**
     * Type 1, with no banner cover, uses recommend_listview_item, and type 2 uses
     * recommend_listview_item_two. Both are inflated with a null parent.
     */
    private View dynamicCreateView(int pos) {
        return getItemViewType(pos) == 1 ? mInflater.inflate(R.layout.recommend_listview_item, null) : mInflater
                .inflate(R.layout.recommend_listview_item_two, null);
    }

    @Override
    public int getItemViewType(int position) {
        String url = getList().get(position).getRecommendBannerCover();
        if(TextUtils.isEmpty(url)) {
            return 1;
        }
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        try {
            view = convertView;

            ViewHolder holder;
            // A view without a tag is treated as new and inflated for this position's type.
            if(view == null || view.getTag() == null) {
                view = dynamicCreateView(position);
                holder = new ViewHolder();
                holder.imgCoverBkg = (ImageView) UiUtils.findViewById(view, R.id.cover_background);
                holder.cover = (ImageView) view.findViewById(R.id.cover);
                holder.videoFlag = (ImageView) view.findViewById(R.id.videoFlag);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.comment_count = (TextView) view.findViewById(R.id.comment_count);
                holder.guess_status = (TextView) view.findViewById(R.id.guess_status);
                holder.guess_count = (TextView) view.findViewById(R.id.guess_count);
                holder.advert_tag = (TextView) view.findViewById(R.id.advert_tag);
                holder.div = view.findViewById(R.id.list_div);
                holder.type = view.findViewById(R.id.type);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Theme colours are reapplied on each bind so that recycled rows follow the current
            // theme.
            TypedValue typedValue = new TypedValue();
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, typedValue, view);
            ThemeUtil.setBackGroundColor(R.attr.l_3, typedValue, holder.div);
            int t2 = ThemeUtil.getTextColor(context, R.attr.t_2, typedValue);
            holder.time.setTextColor(t2);
            holder.comment_count.setTextColor(t2);
            TopicBean topicBean = getList().get(position);

            bindDataToView(holder, topicBean);
            // 进行广告统计工作
            if(advertItemShowListener != null) {
                advertItemShowListener.reportItem(NEWS, position);
            }
        } catch(Exception e) {
            // Any exception while inflating or binding gives this row an empty plain View instead
            // of reaching the list.
            view = new View(mContext);
        }
        return view;
    }

    private void bindDataToView(ViewHolder holder, TopicBean topicBean) {
        // 优先使用专门的配图
        String url = topicBean.getCover_image_url(); // 列表封面
        // The list cover is used first and the recommend cover is the fallback. When both are
        // empty, the whole image area, including the video markers, is hidden.
        if(TextUtils.isEmpty(url)) {
            url = topicBean.getRecommendCover();
        }
        if(TextUtils.isEmpty(url)) {
            holder.imgCoverBkg.setVisibility(View.GONE);
            holder.cover.setVisibility(View.GONE);
            holder.videoFlag.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
        } else {
            if(topicBean.getMedia_type().equals("2")) {
                holder.videoFlag.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
            } else {
                holder.videoFlag.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
            }
            if(ThemeUtil.isNight()) {
                holder.imgCoverBkg.setImageResource(R.drawable.img_placeholder_small_night);
            } else {
                holder.imgCoverBkg.setImageResource(R.drawable.img_placeholder_small);
            }
            ThemeUtil.setBackGroundColor(R.attr.b_1, holder.imgCoverBkg);
            holder.imgCoverBkg.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageBySaveNetwork(0, url, holder.cover,
                    GlobalDefine.getRecommendImageOption(mContext), null);
        }
        setTitleSpannableStr(topicBean, holder);
        // An advert shows only its tag, with the time, comment count and betting views all hidden.
        if(TYPE_ADVERT.equals(topicBean.getType())) { // 广告时
            holder.advert_tag.setVisibility(View.VISIBLE);

            holder.comment_count.setVisibility(View.GONE);
            holder.guess_status.setVisibility(View.GONE);
            holder.guess_count.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.advert_tag.setVisibility(View.GONE);
            // 评论数，竞猜数根据topic_type设置
            holder.time.setVisibility(View.VISIBLE);
            // Articles show publish_time, and every other non-advert type shows recommend_time.
            if(TYPE_NEWS.equals(topicBean.getType())) {// 文章使用publish_time
                holder.time.setText(DateUtils.newFriendlyTime(topicBean.getPublish_time()));
            } else {// 视频或其他使用recommend_time
                holder.time.setText(DateUtils.newFriendlyTime(topicBean.getRecommend_time()));
            }

            // Example: "12" gives the formatted count, while "0", "", null or "12a" leave the text
            // empty.
            if(!TextUtils.isEmpty(topicBean.getComment_count()) && TextUtils.isDigitsOnly(topicBean.getComment_count())
                    && Integer.parseInt(topicBean.getComment_count()) > 0) {
                holder.comment_count.setText(mContext.getString(R.string.news_comment_count,
                        topicBean.getComment_count()));
            } else {
                holder.comment_count.setText("");
            }

            // A bet_status of "1" replaces the comment count with the participant count, and an
            // empty bet count shows as "0人竞猜".
            if("1".equals(topicBean.getBet_status())) {// 竞猜帖只显示参与竞猜人数
                holder.guess_status.setVisibility(View.VISIBLE);
                holder.guess_count.setVisibility(View.VISIBLE);
                holder.comment_count.setVisibility(View.GONE);
                String s = TextUtils.isEmpty(topicBean.getBet_count()) ? "0" : topicBean.getBet_count();
                holder.guess_count.setText(String.format("%s人竞猜", s));
            } else {
                holder.guess_status.setVisibility(View.GONE);
                holder.guess_count.setVisibility(View.GONE);
                holder.comment_count.setVisibility(View.VISIBLE);
            }
        }

        // The selected state is set both ways because rows are recycled.
        if(isReaded(topicBean)) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }
    }

    /**
     * 替换标题
     *
     * @param topicBean
     */
    private void setTitleSpannableStr(TopicBean topicBean, ViewHolder holder) {

        StringBuffer contentString = new StringBuffer();
        String dingStr = "顶";
        // A pin is added for any sticky_type other than "0", including null, unless the item is an
        // advert.
        boolean hasDing = !"0".equals(topicBean.getSticky_type()) && !TYPE_ADVERT.equals(topicBean.getType());

        // title_long is preferred, and title is used when it is empty.
        String content = topicBean.getTitle_long();
        if(TextUtils.isEmpty(content)) {
            content = topicBean.getTitle();
        }

        if(hasDing) {
            contentString.append(dingStr);
            contentString.append(content);
            SpannableString contentSpan = new SpannableString(contentString.toString());
            CenterImageSpan imagespan = new CenterImageSpan(mContext, R.drawable.img_ding);
            // Example: the title "Patch" becomes "顶Patch", and CenterImageSpan covers index 0 to
            // 1, which is the added "顶".
            contentSpan.setSpan(imagespan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title.setText(contentSpan);
        } else {
            holder.title.setText(content);
        }

    }

    @Override
    public int getCount() {
        // A null list from getList gives zero rows.
        return getList() != null ? getList().size() : 0;
    }

    /**
     * Caches child views in the row tag; type and div are plain Views because only their
     * visibility or background is set.
     */
    private static class ViewHolder {
        ImageView imgCoverBkg;
        ImageView cover;
        TextView title;
        TextView time;
        TextView comment_count;
        View type;
        TextView guess_status;
        TextView guess_count;
        TextView advert_tag;
        ImageView videoFlag;
        View div;
    }
}
