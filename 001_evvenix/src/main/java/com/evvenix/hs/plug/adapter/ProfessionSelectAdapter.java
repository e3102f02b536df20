/*
 * Renders a grid of occupation names read from maps under the key "name" and highlights one item
 * chosen by index. The caller sets that index with selectitem and then refreshes the grid, because
 * clickitem is only read while binding.
 */
package com.evvenix.hs.plug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.plug.R;

import java.util.List;
import java.util.Map;

public class ProfessionSelectAdapter extends BaseAdapter {

    private Context context;
    /**
     * -1 matches no position, so nothing is highlighted until selectitem is called.
     */
    private int clickitem = -1;
    private List<Map<String, String>> OccupationList;

    public ProfessionSelectAdapter(Context context , List<Map<String, String>> OccupationList){
        this.context = context;
        this.OccupationList = OccupationList;
    }

    @Override
    public int getCount() {
        return OccupationList.size();
    }

    /**
     * Stores the index with no range check, so an index outside the list highlights nothing.
     */
    public void selectitem(int flag){
        clickitem   = flag;
    }

    @Override
    public Object getItem(int i) {
        return OccupationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        TextView tv;
        LinearLayout ll;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_raiders_profession_select, null);
            holder.tv = (TextView) view.findViewById(R.id.tv);
            holder.ll = (LinearLayout) view.findViewById(R.id.bglayout);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv.setText(OccupationList.get(i).get("name"));

        // Both branches set the colour and the background so that a recycled view never keeps
        // another position's highlight.
        if (clickitem == i){
            holder.tv.setTextColor(context.getResources().getColor(R.color.t_4));
            holder.ll.setBackgroundResource(R.drawable.occupation_grid_item_shape_selected);
        }else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.t_3));
            holder.ll.setBackgroundResource(R.drawable.occupation_grid_item_shape);
        }

        return view;
    }
}
