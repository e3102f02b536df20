/*
 * Binds a list of decks into a list view, showing each deck's image, name, a mode badge and a
 * selected or unselected shadow. Tapping a deck's image flips the selection flag stored on that
 * deck bean. It also adds the deck to, or removes it from, the delete list held by GameParser.
 * Then it updates the activity's delete and select-all labels by comparing the size of that list
 * with the number of decks, and redraws.
 */
package com.evvenix.hs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.CustomCardsGroud;
import com.evvenix.hs.ui.game.Tool.GameParser;

import java.util.List;

/**
 * 卡组适配器
 */
public class DeckAdapter extends BaseAdapter{
	Activity context;
	List<CustomCardsGroud> list;
	/**
	 * Shared by every getView call and overwritten on each bind, so it only refers to the row most
	 * recently bound.
	 */
	ViewHolder holder;
	/**
	 * These are looked up again on every bind and read by the click listeners when a tap happens.
	 */
	TextView tv_delete;
	TextView tv_selectall;
	public DeckAdapter(Activity context,List<CustomCardsGroud> list) {
		super();
		this.context = context;
		this.list=list;

	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.cellthree,parent,false);
			holder.imageView=(ImageView) convertView.findViewById(R.id.iv3);
			holder.textView=(TextView) convertView.findViewById(R.id.cn_name3);
			holder.imgshadow=(ImageView) convertView.findViewById(R.id.iv_Shadow3);
			holder.modelimg=(ImageView) convertView.findViewById(R.id.cell_modeltype_three);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Looked up in the hosting activity's layout, not in the row, so the activity must contain
		// both ids before any row is tapped.
		tv_delete=(TextView) context.findViewById(R.id.deckeditor_delete);
		tv_selectall=(TextView) context.findViewById(R.id.deckeditor_selectall);
		holder.imageView.setImageResource(list.get(position).getImg());
		holder.textView.setText(list.get(position).getCards_name());

		// A model type other than "normal" or "wild" sets no badge, so a recycled row keeps the
		// badge of the deck it showed before.
		if("normal".equals(list.get(position).getModel_type())){
			holder.modelimg.setImageResource(R.drawable.cardssimulate_normal);
		}else if("wild".equals(list.get(position).getModel_type())){
			holder.modelimg.setImageResource(R.drawable.cardssimulate_wild);
		}

		// Both branches set the shadow, so a recycled row never keeps the previous deck's
		// selection state.
		if(list.get(position).isIsclick()){//删除_点
			holder.imgshadow.setBackgroundResource(R.drawable.deckselect);
		}else{//删除_非点
			holder.imgshadow.setBackgroundResource(R.drawable.decknoselect);
		}

		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final position captured here picks the bean whose flag decides whether the
				// tap adds it to the delete list or removes it.
				if(!list.get(position).isIsclick()){
					list.get(position).setIsclick(true);
					GameParser.addtodeletelist(list.get(position));
				}else {
					list.get(position).setIsclick(false);
					GameParser.removefromdeletelist(list.get(position));
				}

				// Three label states follow from the count. With none selected, the delete label
				// gets t_2, is not clickable, and select-all reads "全选". With all selected, for
				// example 5 of 5, select-all reads "取消全选" and delete is clickable with t_7. With
				// some selected, for example 2 of 5, delete is clickable and select-all reads
				// "全选".
				if(GameParser.getdeletelist().size()==0||GameParser.getdeletelist()==null){
					tv_delete.setTextColor(context.getBaseContext().getResources().getColorStateList(R.color.t_2));
					tv_delete.setClickable(false);
					tv_selectall.setText("全选");
				}else if(GameParser.getdeletelist().size()==list.size()){
					tv_selectall.setText("取消全选");
					tv_delete.setTextColor(context.getBaseContext().getResources().getColorStateList(R.color.t_7));
					tv_delete.setClickable(true);
				}else{
					tv_delete.setTextColor(context.getBaseContext().getResources().getColorStateList(R.color.t_7));
					tv_delete.setClickable(true);
					tv_selectall.setText("全选");
				}
				// Rebinding every row makes the tapped row's shadow switch to its new state.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * Child views of one row, kept as the row view's tag so they are found only once per inflated
	 * view.
	 */
	private class ViewHolder{
			ImageView imageView;
			TextView textView;
			ImageView modelimg;
			ImageView imgshadow;
		}
}
