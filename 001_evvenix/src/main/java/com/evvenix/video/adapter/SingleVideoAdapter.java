/*
 * Binds a grid of single videos, where each cell shows the first attached image as its cover plus
 * the title, praise count and creation date of a VideoListBean. getView builds or reuses a
 * ViewHolder, restyles the cell and its divider through ThemeUtil, and then calls
 * setVideoItemData, which reads from the inherited mBean list. The three bean fields are scratch
 * state rewritten on every bind, so after a pass they hold whichever cell was bound last.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.video.R;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListImgBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 单个视频的Apater
 *
 */
public class SingleVideoAdapter extends VideoFragmentAdapter<VideoListBean> {
    private VideoListBean mDetailBean;
    private VideoListImgBean mIconBean;
    private List<VideoListImgBean> mIconBeanList;

    public SingleVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false lets the grid's layout params
            // apply while leaving attachment to the adapter view.
            convertView = mInflater.inflate(R.layout.video_gridview_item, parent, false);
            holder.mCoverIv = (ImageView) convertView.findViewById(R.id.video_item_iv);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.video_item_name_tv);
            holder.mPraiseTv = (TextView) convertView.findViewById(R.id.video_item_praise_tv);
            holder.mDateTv = (TextView) convertView.findViewById(R.id.video_item_date_tv);
            holder.div = convertView.findViewById(R.id.div);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ThemeUtil.setBackGroundResource(R.attr.bg_list_item, convertView);
        ThemeUtil.setTextColor(R.attr.t_3, holder.mNameTv);
        ThemeUtil.setTextColor(R.attr.t_2, holder.mPraiseTv);
        ThemeUtil.setTextColor(R.attr.t_2, holder.mDateTv);
        ThemeUtil.setBackGroundColor(R.attr.l_2, holder.div);

        setVideoItemData(holder, position);
        return convertView;
    }

    /***
     * @Description: 单个视频的Item中控件的初始化
     */
    private void setVideoItemData(ViewHolder holder, int pos) {
        // With a null or empty list the method returns before any view is touched, so the cell
        // stays as it was.
        if (mBean == null || mBean.size() == 0) {
            return;
        }
        mDetailBean = mBean.get(pos);
        if (mDetailBean != null) {
            // The cover is cleared first, so a recycled cell whose bean has no usable image shows
            // blank instead of another video's cover.
            holder.mCoverIv.setImageBitmap(null);
            mIconBeanList = mDetailBean.getVideos();
            if (mIconBeanList != null && mIconBeanList.size() != 0) {
                // Only the first entry of the videos list supplies the cover, and later entries
                // are ignored.
                mIconBean = mIconBeanList.get(0);
                if (mIconBean != null && !TextUtils.isEmpty(mIconBean.getImage_url())) {
                    ImageLoader.getInstance().displayImage(mIconBean.getImage_url(), holder.mCoverIv, GlobalDefine.gloablImageWhiteOption);
                }
            }

            holder.mNameTv.setText(mDetailBean.getTitle());

            holder.mPraiseTv.setText(mDetailBean.getGood_count());

            holder.mDateTv.setText(DateUtils.noYearFriendlyTime(mDetailBean.getCreate_time()));
        }
    }

    class ViewHolder {
        ImageView mCoverIv;
        TextView mNameTv, mPraiseTv, mDateTv;
        View div;
    }
}
