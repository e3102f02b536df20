/*
 * Binds a list of topic beans to a grid, inflating one item layout per topic that shows its
 * friendly publish time, good count, title and cover image. getCount and getItem treat a null list
 * as empty. getView reuses recycled rows through a holder stored in the view tag, so child lookups
 * happen only when a row is first inflated. Cover images load asynchronously through the universal
 * image loader with a shared display option.
 */
package com.evvenix.hs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.component.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendGridAdapter extends BaseAdapter
{
    /**
     * Caches the four child views of one inflated item so that rebinding a recycled row skips
     * findViewById.
     */
    public class ViewHolder {
        public TextView  recommendgrid_item_time;
        public TextView  recommendgrid_item_num;
        public TextView  recommendgrid_item_name;
        public ImageView recommendgrid_item_backImg;
    }

    private LayoutInflater         mInflater;
    private List<TopicBean> bean;
    private long                   tiemNew = 0;

    public RecommendGridAdapter(Context context, List<TopicBean> bean)
    {
        mInflater = LayoutInflater.from(context);
        this.bean = bean;
        tiemNew = System.currentTimeMillis();
    }

    /**
     * A null list reports zero rows, so the grid never calls getView and the unguarded bean.get
     * calls there are not reached.
     */
    public int getCount()
    {
        if (bean == null)
        {
            return 0;
        }
        return bean.size();
    }

    /**
     * Returns null rather than throwing when no list was given; a position past the end still
     * throws from List.get.
     */
    public Object getItem(int position)
    {
        if (bean == null)
        {
            return null;
        }
        return bean.get(position);
    }

    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * The else branch depends on every row built here carrying its holder as the tag, set just
     * after inflation.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // letting the grid add the row itself.
            convertView = mInflater.inflate(R.layout.recommendgrid_item, parent, false);
            holder.recommendgrid_item_time = (TextView) convertView.findViewById(R.id.recommendgrid_item_time);
            holder.recommendgrid_item_num = (TextView) convertView.findViewById(R.id.recommendgrid_item_num);
            holder.recommendgrid_item_name = (TextView) convertView.findViewById(R.id.recommendgrid_item_name);
            holder.recommendgrid_item_backImg = (ImageView) convertView.findViewById(R.id.recommendgrid_item_backImg);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.recommendgrid_item_time.setText(DateUtils.newFriendlyTime(bean.get(position).getPublish_time()));
        holder.recommendgrid_item_num.setText(bean.get(position).getGood_count());
        holder.recommendgrid_item_name.setText(bean.get(position).getTitle());
        // The image loader ties this URL to the ImageView, so a recycled row shows the new cover
        // rather than the previous row's.
        ImageLoader.getInstance().displayImage(bean.get(position).getCover_image_url(), holder.recommendgrid_item_backImg,
                GlobalDefine.gloablImageWhiteOption);
        return convertView;
    }

}
