/*
 * Shows a list of topics in a grid, each cell holding the friendly publish time, the good count,
 * the title and a cover image. A null list is shown as empty. Cells are reused through a
 * ViewHolder kept in the view's tag, so findViewById runs only when a cell is first inflated.
 */
package com.evvenix.hs.plug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.plug.base.bean.TopicBean;
import com.evvenix.support.component.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private List<TopicBean> bean;

    private long tiemNew = 0;

    public RecommendGridAdapter(Context context, List<TopicBean> topicListBean) {
        this.mInflater = LayoutInflater.from(context);
        this.bean = topicListBean;
        this.tiemNew = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        return this.bean != null ? this.bean.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.bean != null ? this.bean.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent with attachToRoot false, so the grid's layout params
            // apply while the grid itself adds the view.
            convertView = this.mInflater.inflate(R.layout.recommendgrid_item, parent, false);
            holder.recommendgrid_item_time = (TextView) convertView.findViewById(R.id.recommendgrid_item_time);
            holder.recommendgrid_item_num = (TextView) convertView.findViewById(R.id.recommendgrid_item_num);
            holder.recommendgrid_item_name = (TextView) convertView.findViewById(R.id.recommendgrid_item_name);
            holder.recommendgrid_item_backImg = (ImageView) convertView.findViewById(R.id.recommendgrid_item_backImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All values are rebound on every call, whether the cell is new or reused, so a recycled
        // cell never keeps the previous topic's text.
        holder.recommendgrid_item_time.setText(DateUtils.newFriendlyTime(bean.get(position).getPublish_time()));
        holder.recommendgrid_item_num.setText(bean.get(position).getGood_count());
        holder.recommendgrid_item_name.setText(bean.get(position).getTitle());
        // The image loads asynchronously with the white option from GlobalDefine, not with
        // ImgListener's options.
        ImageLoader.getInstance().displayImage(bean.get(position).getCover_image_url(), holder.recommendgrid_item_backImg, GlobalDefine.gloablImageWhiteOption);
        return convertView;
    }

    public class ViewHolder {
        public TextView recommendgrid_item_time;
        public TextView recommendgrid_item_num;
        public TextView recommendgrid_item_name;
        public ImageView recommendgrid_item_backImg;
    }


}
