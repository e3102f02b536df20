/*
 * Renders rows of a collected-video list, each with a rounded cover image, a name and an update
 * time taken from a VideoSubTagBean in the inherited mBean list. getView inflates
 * video_collection_item only for a new row and caches its three views in a ViewHolder stored as
 * the view tag. Recycled rows skip inflation and reuse that tag, and both paths hand off to
 * bindData for the content.
 */
package com.evvenix.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.video.R;
import com.evvenix.video.bean.VideoSubTagBean;
import com.evvenix.video.bean.VideoSubTagExinfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 视频收藏Adapter
 *
 */
public class CollectionVideoAdapter extends VideoFragmentAdapter<VideoSubTagBean> {

    /**
     * Every row shares these options: images are cached in memory and on disk, EXIF orientation is
     * respected, and the Universal Image Loader displayer rounds the corners with a 15-pixel
     * radius.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(15))
            .build();

    public CollectionVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Here the row id is simply the position, unlike the parsed bean ids in
        // VideoFragmentAdapter, so a row's id changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_collection_item, null);
            holder.videoImg = (ImageView) convertView.findViewById(R.id.collection_video_item_iv);
            holder.videoNameTv = (TextView) convertView.findViewById(R.id.collection_video_name);
            holder.videoDateTv = (TextView) convertView.findViewById(R.id.collection_video_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text color is set on every call, recycled rows included, not only when the row is
        // first inflated.
        ThemeUtil.setTextColor(R.attr.t_1, holder.videoNameTv);
        bindData(holder, position);
        return convertView;
    }

    private void bindData(ViewHolder holder, int position) {
        VideoSubTagBean subTag = mBean.get(position);
        if (subTag != null) {
            holder.videoNameTv.setText(subTag.getName());
            VideoSubTagExinfoBean exinfo = subTag.getExinfo();
            holder.videoDateTv.setText(DateUtils.noYearFriendlyTime(exinfo.getUpdate_time()));
            String picUrl = exinfo.getPic();
            // A null or empty URL clears the image, so a recycled row does not keep the previous
            // row's cover.
            if (TextUtils.isEmpty(picUrl)) {
                holder.videoImg.setImageBitmap(null);
            } else {
                ImageLoader.getInstance().displayImage(picUrl, holder.videoImg, mOptions);
            }
        }
    }

    class ViewHolder {
        ImageView videoImg;
        TextView videoNameTv;
        TextView videoDateTv;
    }
}
