/*
 * Renders video search hits and colors the matched query text inside each title. setSearchKey
 * needs a non-null key before rows are bound, because bindData lowercases it for a
 * case-insensitive match. getView inflates video_search_result_item only for a new row, caches its
 * views in a ViewHolder, restyles the row, and calls bindData. bindData sets the title, the
 * comment count and a relative publish time, and shows a cover only when the bean has at least one
 * video entry.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.video.R;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListImgBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoSearchResultAdapter extends AbstractAppListAdapter<VideoListBean> {
    /**
     * Holds the query last passed to setSearchKey, which is compared in lowercase against each
     * title.
     */
    private String mSearchKey;

    public VideoSearchResultAdapter(Context context, List<VideoListBean> bean) {
        super(context, bean);
    }

    /**
     * This swaps the list reference without notifying the view, so callers refresh it themselves.
     */
    public void setDataList(List<VideoListBean> listBean) {
        bean = listBean;
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
    }

    public int getCount() {
        return bean != null ? bean.size() : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_search_result_item, null);
            holder.videoThumbAreaFl = (FrameLayout) convertView.findViewById(R.id.cover_fl);
            holder.videoIv = (ImageView) convertView.findViewById(R.id.cover);
            holder.videoTagIv = (ImageView) convertView.findViewById(R.id.videoFlag);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.dateTv = (TextView) convertView.findViewById(R.id.time);
            holder.type = convertView.findViewById(R.id.type);
            holder.commentTv = (TextView) convertView.findViewById(R.id.comment_count);
            holder.video_search_rl = convertView.findViewById(R.id.video_search_rl);
            holder.div = convertView.findViewById(R.id.div);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The whole row gets b_2 as its background color while the inner video_search_rl gets the
        // bg_list_item resource, and both are reapplied on each bind.
        ThemeUtil.setBackGroundColor(R.attr.b_2, convertView);
        ThemeUtil.setBackGroundResource(R.attr.bg_list_item, holder.video_search_rl);
        ThemeUtil.setTextColor(R.attr.t_3, holder.titleTv);
        ThemeUtil.setTextColor(R.attr.t_2, holder.dateTv);
        ThemeUtil.setTextColor(R.attr.t_2, holder.commentTv);
        ThemeUtil.setBackGroundColor(R.attr.l_1, holder.div);

        bindData(holder, position);
        return convertView;
    }

    private void bindData(ViewHolder holder, int position) {
        VideoListBean bean = getList().get(position);
        if (bean != null) {
            String title = bean.getTitle_long();
            if (TextUtils.isEmpty(title)) {
                title = bean.getTitle();
            }
            holder.titleTv.setText(title);
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            // Both sides are lowercased, so the key "video" in the title "Cat Video" gives pos 4
            // and the span covers 4 to 9. indexOf finds only the first match.
            int pos = title.toLowerCase().indexOf(mSearchKey.toLowerCase());
            // highlight the search key only where it occurs in the title
            if (pos >= 0) {
                // The end index comes from the key's length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
                // the color from spreading to text inserted at either edge.
                style.setSpan(new ForegroundColorSpan(ThemeUtil.getTextColor(mContext,R.attr.t_7)), pos, pos + mSearchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleTv.setText(style);


            // The same rule as the feed list applies: only an all-digit count above zero is shown,
            // and otherwise the text is cleared so a recycled row drops the old count.
            if (!TextUtils.isEmpty(bean.getComment_count()) && TextUtils.isDigitsOnly(bean.getComment_count()) && Integer.parseInt(bean.getComment_count()) > 0) {
                holder.commentTv.setText(mContext.getString(R.string.video_comment, bean.getComment_count()));
            } else {
                holder.commentTv.setText("");
            }
            // This list dates each row by its publish time, not by its creation time.
            holder.dateTv.setText(DateUtils.newFriendlyTime(bean.getPublish_time()));
            List<VideoListImgBean> imgBean = bean.getVideos();
            // The cover frame and type marker follow the videos list: a present, non-empty list
            // shows both and loads the first image, and otherwise both are hidden.
            if (imgBean != null && imgBean.size() != 0) {
                holder.videoThumbAreaFl.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgBean.get(0).getImage_url(), holder.videoIv, GlobalDefine.recommendImageOption);
            } else {
                holder.videoThumbAreaFl.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);

            }
        }
    }

    class ViewHolder {
        View video_search_rl;
        FrameLayout videoThumbAreaFl;
        ImageView videoIv;
        ImageView videoTagIv;
        TextView titleTv;
        TextView commentTv;
        TextView dateTv;
        View div;
        View type;
    }
}
