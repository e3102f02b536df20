/*
 * Shows a list of cards, one row each with an icon, a name, the value of getCost_id and a
 * background coloured by rarity. It only reads the list it is given and holds no selection or
 * click state.
 */
package com.evvenix.hs.plug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreinfoAdapter extends BaseAdapter {

    private List<CardsInfoBean.CardsInfo> list;

    /**
     * The list is held by reference, so getCount and getItem follow the caller's changes, which
     * show after notifyDataSetChanged.
     */
    public MoreinfoAdapter(List<CardsInfoBean.CardsInfo> list){
        this.list = list;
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

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView img ,cell_bg;
        public TextView cgia_cards_name;
        public TextView cgia_cards_number;
        public LinearLayout cgia_img;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null) {
            holder = new ViewHolder();
            // Passing the parent gives the row its layout params, while attachToRoot false leaves
            // attaching to the ListView.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cgia_cardinfo_cell,viewGroup, false);
            holder.img = (ImageView) view.findViewById(R.id.cgia_cards_image);
            holder.cgia_cards_name = (TextView) view.findViewById(R.id.cgia_cards_name);
            holder.cgia_cards_number = (TextView) view.findViewById(R.id.cgia_cards_number);
            holder.cgia_img = (LinearLayout)view.findViewById(R.id.cgia_img);
            holder.cell_bg = (ImageView) view.findViewById(R.id.cell_bg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        /**
         设置控件的值
         */

        holder.cgia_cards_name.setText(list.get(position).getName());
        holder.cgia_cards_number.setText(list.get(position).getCost_id());
        ImageLoader.getInstance().displayImage(list.get(position).getIcon_url_ossdata(),
                holder.img, GlobalDefine.gloablImageWhiteOption);
        // The marker is hidden first on every bind so that a row recycled from a rarity-5 card
        // does not keep it.
        holder.cgia_img.setVisibility(View.GONE);
        /**
         稀有度为5时显示cgia_img标识
         */
        if("5".equals(list.get(position).getRarity_id())) {
            holder.cgia_img.setVisibility(View.VISIBLE);
        }
        // Rarity 1 maps to grey, 2 to green, 3 to blue and 4 to purple. Any other non-null value,
        // including 5, maps to orange. A null rarity leaves the background from the view's
        // previous use untouched.
        String strRarity = list.get(position).getRarity_id();
        if(strRarity != null) {
            if(strRarity.equals("1")) {
                holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_grey);
            }else if(strRarity.equals("2")) {
                holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_green);
            }else if(strRarity.equals("3")) {
                holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_blue);
            }else if(strRarity.equals("4")) {
                holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_purple);
            }else {
                holder.cell_bg.setBackgroundResource(R.drawable.bg_kazu_orange);
            }
        }
        return view;
    }
}
