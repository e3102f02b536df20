/*
 * Fills the rows of the main video feed from VideoListBean items kept in the list inherited from
 * AbstractAppListAdapter. getView inflates video_list_fragment_item only for a new row and caches
 * ten views in a ViewHolder. On every call it reapplies theme colors to the root, content area,
 * texts and divider, then delegates to bindData. bindData prefers the long title over the short
 * one, formats the comment count, shows a relative creation time, toggles the cover area by the
 * has_video flag, and loads the first image.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class VideoListFragmentAdapter extends AbstractAppListAdapter<VideoListBean> {
    public VideoListFragmentAdapter(Context context, List<VideoListBean> bean) {
        super(context, bean);
    }

    /**
     * Only the list reference is replaced and no notifyDataSetChanged call happens here, so the
     * caller triggers a refresh when it needs one.
     */
    public void setDataList(List<VideoListBean> listBean) {
        bean = listBean;
    }

    public int getCount() {
        return bean != null ? bean.size() : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_list_fragment_item, null);
            holder.root = convertView.findViewById(R.id.root_view);
            holder.contentTl = convertView.findViewById(R.id.list_content_rl);
            holder.videoIv = (ImageView) convertView.findViewById(R.id.cover);
            holder.videoTagIv = (ImageView) convertView.findViewById(R.id.videoFlag);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.dateTv = (TextView) convertView.findViewById(R.id.time);
            holder.commentTv = (TextView) convertView.findViewById(R.id.comment_count);
            holder.cover_fl = (FrameLayout) convertView.findViewById(R.id.cover_fl);
            holder.div = convertView.findViewById(R.id.div);
            holder.type = convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ThemeUtil.setBackGroundColor(R.attr.b_2, holder.root);
        ThemeUtil.setBackGroundColor(R.attr.bg_list_item, holder.contentTl);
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
                // A null or empty long title falls back to the short title.
                title=bean.getTitle();
            }
            holder.titleTv.setText(title);
            // The count shows only for a non-empty, all-digit string above zero: "12" is formatted
            // through R.string.video_comment, while "0", "" or "1k" reach the else branch.
            // isDigitsOnly runs before parseInt, so non-numeric text never reaches the parser.
            if (!TextUtils.isEmpty(bean.getComment_count()) && TextUtils.isDigitsOnly(bean.getComment_count()) && Integer.parseInt(bean.getComment_count()) > 0) {
                holder.commentTv.setText(mContext.getString(R.string.video_comment, bean.getComment_count()));
            } else {
                // Clearing the text is needed because a recycled row would otherwise keep the
                // previous item's count.
                holder.commentTv.setText("");

            }
            holder.dateTv.setText(DateUtils.newFriendlyTime(bean.getCreate_time()));
            // Only the exact string "0" hides the cover frame and the type marker, and any other
            // value, null included, shows both.
            if ("0".equals(bean.getHas_video())) {
                holder.cover_fl.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
            } else {
                holder.cover_fl.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);

            }
            List<VideoListImgBean> imgBean = bean.getVideos();
            // The image request runs only when at least one video entry exists, and it uses the
            // first entry's URL.
            if (imgBean != null && imgBean.size() != 0) {
                ImageLoader.getInstance().displayImage(imgBean.get(0).getImage_url(), holder.videoIv, GlobalDefine.recommendImageOption);
            }
        }
    }

    class ViewHolder {
        View root;
        View contentTl;
        ImageView videoIv;
        ImageView videoTagIv;
        TextView titleTv;
        TextView commentTv;
        TextView dateTv;
        View div;
        View type;
        FrameLayout cover_fl;
    }
}
