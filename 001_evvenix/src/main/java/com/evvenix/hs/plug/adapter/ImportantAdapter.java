/*
 * Lets the user pick up to five core cards from a grid, showing each card's image and name with a
 * shadow over the picked ones. A tap flips the card's isSelect flag and adds the card to, or
 * removes it from, importantlist, a list shared with the caller. The counter num starts from that
 * list's size and enforces the limit.
 */
package com.evvenix.hs.plug.adapter;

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
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImportantAdapter extends BaseAdapter {

    private int num = 0;
    Context context;
    List<CardsInfoBean.CardsInfo> list;
    List<CardsInfoBean.CardsInfo> importantlist;

    /**
     * Both lists are kept by reference, so taps here change the caller's lists directly.
     */
    public ImportantAdapter (Context context , List<CardsInfoBean.CardsInfo> list , List<CardsInfoBean.CardsInfo>  importantlist){
        this.context = context;
        this.list = list;
        this.importantlist = importantlist;
        if (importantlist != null){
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

    private class  ViewHolder{
        ImageView imageView , imgshadow;
        TextView textView;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.importent_cards_item, parent, false);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv);
            viewHolder.textView = (TextView) view.findViewById(R.id.cn_name);
            viewHolder.imgshadow = (ImageView) view.findViewById(R.id.iv_Shadow);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(list.get(i).getPic_url_ossdata(), viewHolder.imageView, GlobalDefine.gloablImageWhiteOption);
        viewHolder.textView.setText(list.get(i).getName());
        // The shadow is set both ways on each bind because the row may be recycled from another
        // card.
        if (list.get(i).isSelect()){
            viewHolder.imgshadow.setVisibility(View.VISIBLE);
        }else {
            viewHolder.imgshadow.setVisibility(View.GONE);
        }

        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on each bind, so a tap acts on the card at the position last
        // bound to this row.
        final int flag = i;
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!list.get(flag).isSelect()){
                    // Example: with three cards passed in, num is 3, so two more picks succeed and
                    // the next tap only shows the toast.
                    if (num < 5){
                        list.get(flag).setIsSelect(true);
                        importantlist.add(list.get(flag));
                        finalViewHolder.imgshadow.setVisibility(View.VISIBLE);
                        num++;
                    }else {
                        Toast.makeText(context, "最多只能选择5张核心卡牌", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    list.get(flag).setIsSelect(false);
                    // Unpicking needs no limit check, and the entry in importantlist is matched by
                    // id, not by object.
                    removeImportantlistById(list.get(flag).getId());
                    finalViewHolder.imgshadow.setVisibility(View.GONE);
                    num--;
                }
            }
        });

        return view;
    }

    /**
     * Null or empty ids do nothing; otherwise entries whose id matches are removed from
     * importantlist by index.
     */
    private void removeImportantlistById(String cardid){
        if (!TextUtils.isEmpty(cardid)){
            for (int i = 0 ; i < importantlist.size() ; i ++){
                if (cardid.equals(importantlist.get(i).getId())){
                    importantlist.remove(i);
                }
            }
        }
    }
}
