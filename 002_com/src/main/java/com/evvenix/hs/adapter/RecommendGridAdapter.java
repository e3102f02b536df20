/*
 * Fills grid cells with a topic's friendly publish time, raw good count, title and cover image,
 * reading the list on every getView. Each bind sets all four views, so a recycled cell keeps
 * nothing from its previous topic.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.component.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * recommend的GridView布局
 */
public class RecommendGridAdapter extends BaseAdapter {
	private List<TopicBean> bean;
	private LayoutInflater mInflater;
	private long tiemNew = 0; // 当前的时间

	public RecommendGridAdapter(Context context, List<TopicBean> bean) {
		mInflater = LayoutInflater.from(context);
		this.bean = bean;
		tiemNew = System.currentTimeMillis();
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getView is never asked for a row from it.
		return bean != null ? bean.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return bean != null ? bean.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell carries the ViewHolder, because every cell inflated here is tagged
		// below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recommendgrid_item,
					parent, false);
			holder.recommendgrid_item_time = (TextView) convertView
					.findViewById(R.id.recommendgrid_item_time);
			holder.recommendgrid_item_num = (TextView) convertView
					.findViewById(R.id.recommendgrid_item_num);
			holder.recommendgrid_item_name = (TextView) convertView
					.findViewById(R.id.recommendgrid_item_name);
			holder.recommendgrid_item_backImg = (ImageView) convertView
					.findViewById(R.id.recommendgrid_item_backImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 发表时间
		holder.recommendgrid_item_time.setText(DateUtils
				.newFriendlyTime(bean.get(position).getPublish_time()));
		// 喜欢点击的数量
		holder.recommendgrid_item_num.setText(bean.get(position)
				.getGood_count());
		// 标题名称
		holder.recommendgrid_item_name.setText(bean.get(position).getTitle());
		// Loads the cover asynchronously through the shared ImageLoader singleton, using the
		// common white display options.
		ImageLoader.getInstance().displayImage(
				bean.get(position).getCover_image_url(),
				holder.recommendgrid_item_backImg,
				GlobalDefine.gloablImageWhiteOption);

		return convertView;
	}

	public class ViewHolder {
		public TextView recommendgrid_item_time;
		public TextView recommendgrid_item_num;
		public TextView recommendgrid_item_name;
		public ImageView recommendgrid_item_backImg;
	}

}
