/*
 * Turns a list of TopicBean items into rows of a recommendation list, picking one of two row
 * layouts per item by whether it has a banner cover. Data comes in through setDataList, which
 * replaces the list, or addDataList, which appends only items whose id is not already present.
 * Both then load read flags for the new ids from StatusDBTask into mStatusMap before refreshing
 * the list. getView reuses or inflates a row, applies theme colours, then bindDataToView fills
 * cover, title, time and counts and marks the title selected when the item is read. Advert read
 * flags are kept only in memory, in mAdvertReadStatus.
 */
package com.evvenix.hs.adapter;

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
import com.evvenix.hs.R;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.utils.CenterImageSpan;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.ImageLoaderUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐列表adapter
 */

public class RecommendListAdapter extends AbstractAppListAdapter<TopicBean> {
    private Context context;
    private int textWidth;
    /**
     * Ids of non-advert topics known to be read, filled from StatusDBTask and by addTopicStatus;
     * only key presence is checked, never the Boolean value.
     */
    private HashMap<String, Boolean> mStatusMap;
    /**
     * Ids of advert items marked read through addAdvertStatus; this map is only written in memory
     * here.
     */
    private HashMap<String, Boolean> mAdvertReadStatus;
    /**
     * Mode key passed to the advert show listener together with each bound row position.
     */
    public static final String NEWS = "NEWS_MODE";
    /**
     * Type codes compared with TopicBean.getType: adverts hide time and counts, and news uses
     * publish time instead of recommend time.
     */
    public static final String TYPE_ADVERT = "4";
    public static final String TYPE_NEWS = "2";

    private AdvertItemShowListener advertItemShowListener;

    public RecommendListAdapter(Context context) {
        super(context, new ArrayList<TopicBean>());
        this.context = context;
        mStatusMap = new HashMap<String, Boolean>();
        mAdvertReadStatus = new HashMap<>();
        // The cast fails when the context is not an Activity; the exception is swallowed and
        // textWidth stays 0. Otherwise it is screen width minus 129 dp, e.g. 1080 px at density 3
        // gives 1080 - 387 = 693.
        try {
            textWidth = AndroidApiUtils.getScreenWidth((Activity) context) - UiUtils.dp2px(80 + 48 + 1, context);
        } catch (Exception e) {
        }
    }

    public void setAdvertItemShowListener(AdvertItemShowListener advertItemShowListener) {
        this.advertItemShowListener = advertItemShowListener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show in the adapter; a null list is ignored and the old data stays.
     */
    public void setDataList(List<TopicBean> list) {
        if (list != null) {
            this.bean = list;
            fetchStatusMap(list);
            notifyDataSetChanged();
            Log.e("setDataList", "setDataList");
        }
    }

    /**
     * Appends only items whose id is not already in the list, comparing each new item with every
     * existing one. Duplicates inside the new list itself are not filtered: old ids [a,b] with new
     * [b,c,c] add c twice.
     */
    public void addDataList(List<TopicBean> list) {
        if (list == null) {
            return;
        }
        List<TopicBean> add_list = new ArrayList<TopicBean>();

        for (TopicBean new_item : list) {
            boolean isContained = false;
            for (TopicBean old_item : bean) {
                //查找重复
                if (new_item.getId().equals(old_item.getId())) {
                    //标记被包含
                    isContained = true;
                    //新列表中过滤掉该重复简讯
                    break;
                }
            }
            if (!isContained) {
                add_list.add(new_item);
            }
        }

        //列表加载更多重复数据显示优化

        bean.addAll(add_list);
        // Only the newly added ids are looked up, so read flags already loaded for older items are
        // kept.
        fetchStatusMap(add_list);
        notifyDataSetChanged();
    }

    /**
     * Entries from the database result are added to or overwrite mStatusMap; nothing is ever
     * removed from it.
     */
    private void fetchStatusMap(List<TopicBean> list) {
        List<String> idsList = new ArrayList<String>();
        for (TopicBean topic : list) {
            idsList.add(topic.getId());
        }
        mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, idsList));
    }

    /**
     * Marks the topic read both in the database and in the map, so it stays read after a reload;
     * this method does not refresh the list itself.
     */
    public void addTopicStatus(String id) {
        StatusDBTask.addTopicStatus(mContext, id);
        mStatusMap.put(id, true);
    }

    public void addAdvertStatus(String id) {
        mAdvertReadStatus.put(id, true);
    }

    /**
     * Adverts are looked up in mAdvertReadStatus and every other type in mStatusMap; a null type
     * throws here.
     */
    private boolean isReaded(TopicBean topicBean) {
        return topicBean.getType().equals(TYPE_ADVERT) ? mAdvertReadStatus.containsKey(topicBean.getId()) : mStatusMap.containsKey(topicBean.getId());
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null banner cover picks type 1, the plain row layout; anything else picks
        // type 2, the banner layout.
        TopicBean topicBean = getList().get(position);
        if (TextUtils.isEmpty(topicBean.getRecommendBannerCover())) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // Types 1 and 2 are used, so the count must exceed the highest type value.
        return 3;
    }

    /**
     * Inflates the layout that matches getItemViewType, so each recycled view the list hands back
     * for a type has the views its holder expects.
     */
    private View dynamicCreateView(int position) {
        if (getItemViewType(position) == 1) {
            return mInflater.inflate(R.layout.recommend_listview_item, null);
        } else {
            return mInflater.inflate(R.layout.recommend_listview_item_two, null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        try {
            // A convertView with no tag, such as the blank View created on failure below, is not
            // reused; a fresh row is inflated instead.
            if (convertView == null || convertView.getTag() == null) {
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
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // Theme colours are reapplied on every bind, not only at inflation, so recycled rows
            // follow the current theme.
            TypedValue typedValue = new TypedValue();
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, typedValue, view);
            ThemeUtil.setBackGroundColor(R.attr.l_3, typedValue, holder.div);
            int timeColor = ThemeUtil.getTextColor(context, R.attr.t_2, typedValue);
            holder.time.setTextColor(timeColor);
            holder.comment_count.setTextColor(timeColor);

            bindDataToView(holder, getList().get(position));
            // Reports each row as it is bound, so a row scrolled back into view is reported again.
            if (advertItemShowListener != null) {
                advertItemShowListener.reportItem(NEWS, position);
            }
        } catch (Exception e) {
            // Any failure while building or binding yields an empty untagged View, which the
            // branch above never reuses as a row.
            view = new View(mContext);
        }
        return view;
    }

    private void bindDataToView(final ViewHolder holder, TopicBean topic) {
        // The cover URL falls back from the cover image URL to the recommend cover; with neither,
        // every image view and the video marks are hidden.
        String croverUrl = topic.getCover_image_url();
        if (TextUtils.isEmpty(croverUrl)) {
            croverUrl = topic.getRecommendCover();
        }
        /*是否有封面*/
        if (TextUtils.isEmpty(croverUrl)) {
            holder.imgCoverBkg.setVisibility(View.GONE);
            holder.cover.setVisibility(View.GONE);
            holder.videoFlag.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
        } else {
            // Media type "2" shows the video flag and type view; a null media type throws and
            // getView falls back to a blank row.
            if (topic.getMedia_type().equals("2")) {
                holder.videoFlag.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
            } else {
                holder.videoFlag.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
            }
            // The placeholder in the background view is chosen per theme on each bind.
            if (ThemeUtil.isNight()) {
                holder.imgCoverBkg.setImageResource(R.drawable.img_placeholder_small_night);
            } else {
                holder.imgCoverBkg.setImageResource(R.drawable.img_placeholder_small);
            }
            ThemeUtil.setBackGroundColor(R.attr.b_1, holder.imgCoverBkg);
            holder.imgCoverBkg.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageBySaveNetwork(0, croverUrl, holder.cover,
                    GlobalDefine.getRecommendImageOption(mContext), null);
        }

        setTitleSpannableStr(topic, holder);

        // Adverts show only the advert tag and hide the time, comment and guess views.
        if (TYPE_ADVERT.equals(topic.getType())) {
            holder.advert_tag.setVisibility(View.VISIBLE);
            holder.comment_count.setVisibility(View.GONE);
            holder.guess_status.setVisibility(View.GONE);
            holder.guess_count.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);

        } else {
            holder.advert_tag.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if (TYPE_NEWS.equals(topic.getType())) {
                holder.time.setText(DateUtils.newFriendlyTime(topic.getPublish_time()));
            } else {
                holder.time.setText(DateUtils.newFriendlyTime(topic.getRecommend_time()));
            }

            // Comment count shows only for a positive all-digit string: "12" shows, while "", "0"
            // or "-3" leave the text empty. A digit string too long for int makes parseInt throw,
            // and the row becomes a blank view.
            if (TextUtils.isEmpty(topic.getComment_count())
                    || !TextUtils.isDigitsOnly(topic.getComment_count())
                    || Integer.parseInt(topic.getComment_count()) <= 0) {
                holder.comment_count.setText("");
            } else {
                holder.comment_count.setText(mContext.getString(R.string.news_comment_count, topic.getComment_count()));
            }

            // Bet status "1" swaps the comment count for the guess views; a missing bet count is
            // shown as 0.
            if ("1".equals(topic.getBet_status())) {
                holder.guess_status.setVisibility(View.VISIBLE);
                holder.guess_count.setVisibility(View.VISIBLE);
                holder.comment_count.setVisibility(View.GONE);
                String bet_count = TextUtils.isEmpty(topic.getBet_count()) ? "0" : topic.getBet_count();
                holder.guess_count.setText(String.format("%s人竞猜", bet_count));
            } else {
                holder.guess_status.setVisibility(View.GONE);
                holder.guess_count.setVisibility(View.GONE);
                holder.comment_count.setVisibility(View.VISIBLE);
            }
        }

        // Read state is carried by the title's selected flag rather than by setting a colour here.
        if (isReaded(topic)) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }
    }

    /**
     * 通过不同条件组装文本内容
     *
     * @param topic
     * @param holder
     */
    private void setTitleSpannableStr(TopicBean topic, final ViewHolder holder) {
        StringBuffer titleStrBuf = new StringBuffer();

        // An item counts as sticky when its sticky type is anything but "0", null included, and
        // its type is not "4", the advert type.
        boolean isTop = !"0".equals(topic.getSticky_type()) && !"4".equals(topic.getType());

        // The long title is preferred, falling back to the short title when it is empty.
        String titleStr = topic.getTitle_long();
        if (TextUtils.isEmpty(titleStr)) {
            titleStr = topic.getTitle();
        }
        if (isTop) {
            titleStrBuf.append("顶").append(titleStr);
            SpannableString spannableString = new SpannableString(titleStrBuf.toString());
            // The span covers the single 顶 character at index 0, so the pin drawable is drawn in
            // its place before the title.
            spannableString.setSpan(new CenterImageSpan(mContext, R.drawable.img_ding), 0, "顶".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title.setText(spannableString);
        } else {
            holder.title.setText(titleStr);
        }
    }

    @Override
    public int getCount() {
        // Returns 0 instead of throwing when there is no list.
        return getList() != null ? getList().size() : 0;
    }

    /**
     * Views looked up once per inflated row and stored in its tag for reuse.
     */
    private static class ViewHolder {
        ImageView imgCoverBkg;
        TextView title;
        TextView time;
        TextView comment_count;
        TextView guess_status;
        TextView guess_count;
        TextView advert_tag;
        ImageView cover;
        ImageView videoFlag;
        View div;
        View type;
    }
}
