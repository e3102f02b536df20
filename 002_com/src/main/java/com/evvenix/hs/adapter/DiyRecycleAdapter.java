/*
 * Binds DIY model entries into a RecyclerView, each showing a name and a background image. The
 * item at the position given to setPosition shows the bean's pressed image, and every other item
 * shows its normal image. Changing that position redraws all items.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.DiyBean;

import java.util.ArrayList;
import java.util.List;

public class DiyRecycleAdapter extends RecyclerView.Adapter{
	/**
	 * Starts at 0, so the first item is highlighted before setPosition is ever called.
	 */
	private int mPosition = 0;

	private List<DiyBean> diyBeans = new ArrayList<DiyBean>();
	private Context context;
	private LayoutInflater mInflater;
	public DiyRecycleAdapter(Context context,List<DiyBean> diyBeans) {
		super();
		this.context = context;
		this.diyBeans = diyBeans;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * A full redraw is what lets both the old and the new highlighted item rebind.
	 */
	public void setPosition(int position){
		mPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.diy_recycle_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.modelimage = (ImageView) view.findViewById(R.id.modelimage);
		holder.modeltext = (TextView) view.findViewById(R.id.modeltext);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
		final ViewHolder holder = (ViewHolder)h;
		DiyBean diyBean = diyBeans.get(position);
		// A null entry skips binding, so its recycled holder keeps the text and background it had
		// before.
		if(diyBean!=null){
			holder.modeltext.setText(diyBean.getModelname());
			// For example, with mPosition 2, item 2 gets getModelimagepress while items 0, 1 and 3
			// get getModelimage.
			if (mPosition==position){
				holder.modelimage.setBackgroundResource(diyBean.getModelimagepress());
			}else {
				holder.modelimage.setBackgroundResource(diyBean.getModelimage());
			}
		}
	}

	@Override
	public int getItemCount() {
		return diyBeans.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{

		ImageView modelimage;
		TextView modeltext;
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

}
