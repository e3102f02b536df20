/*
 * Shows cards whose selected ones are mirrored into the caller's importantlist, up to five.
 * Tapping a card's image flips its isSelect flag, adds it to importantlist or removes it, toggles
 * the shadow overlay and adjusts num. The flags, importantlist and num therefore change together.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardsInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImportantAdapter extends BaseAdapter {
	Context context;
	List<CardsInfoBean.CardsInfo> list;
	List<CardsInfoBean.CardsInfo> importantlist;
	/**
	 * Starts at importantlist's size, so cards chosen before this adapter existed count toward the
	 * limit of five.
	 */
	private int num = 0; // 选中的核心卡牌数

	public ImportantAdapter(Context context, List<CardsInfoBean.CardsInfo> list, List<CardsInfoBean.CardsInfo> importantlist) {
		this.context = context;
		this.list = list;
		this.importantlist = importantlist;
		if(importantlist != null){
			num = importantlist.size();
		}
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
		final ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.importent_cards_item, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
			holder.textView = (TextView) convertView.findViewById(R.id.cn_name);
			holder.imgshadow = (ImageView) convertView.findViewById(R.id.iv_Shadow);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		  ImageLoader.getInstance().displayImage(list.get(position).getPic_url_ossdata(), holder.imageView, GlobalDefine.gloablImageWhiteOption);
		  holder.textView.setText(list.get(position).getName());
        if(list.get(position).isSelect()){
		  holder.imgshadow.setVisibility(View.VISIBLE);
        }else{
        	  holder.imgshadow.setVisibility(View.GONE);
        }
          // Each bind sets a new listener in place of the old one, so a recycled view's click acts
          // on its current position and holder.
          holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				if(!list.get(position).isSelect()){
					// Example: with num at 4, selecting one more card makes 5. Tapping any further
					// unselected card only shows the toast.
					if(num <5){
						list.get(position).setIsSelect(true);
						importantlist.add(list.get(position));
						holder.imgshadow.setVisibility(View.VISIBLE);
						num++;
					}else{
						Toast.makeText(context, "最多只能选择5张核心卡牌", Toast.LENGTH_SHORT).show();
					}
				  
				}else{
					list.get(position).setIsSelect(false);
					removeImportantlistById(list.get(position).getId());
					holder.imgshadow.setVisibility(View.GONE);
					num--;
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		ImageView imageView;
		TextView textView;
		ImageView imgshadow;
	}
	
	//重importlist集合中选中删除数据项
    private void removeImportantlistById(String id){
        // A null or empty id removes nothing. Otherwise entries are matched by id, not by object
        // identity.
        if(TextUtils.isEmpty(id)){
        	return ;
        }
    	for (int i = 0; i < importantlist.size(); i++) {
			if(id.equals(importantlist.get(i).getId())){
				importantlist.remove(i);
			}
		}
    } 
}
