/*
 * Shows occupation names from a list of maps in a grid and highlights one selected cell.
 * setSeclection stores the selected position, and getView reads it to paint that cell highlighted
 * and every other cell plain.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.R;

import java.util.List;
import java.util.Map;

public class OccupationGridAdapter extends BaseAdapter {

    private List<Map<String, String>> OccupationList;
    private LayoutInflater mInflater;
    /**
     * The initial -1 matches no position, so no cell is highlighted until setSeclection is called.
     */
    private int clickTemp = -1;
    private Context context;

    public OccupationGridAdapter(Context context, List<Map<String, String>> OccupationList) {
        this.OccupationList = OccupationList;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only stores the position. Cells repaint on their next getView, so call notifyDataSetChanged
     * to show the change at once.
     */
    public void setSeclection(int posotion) {
        clickTemp = posotion;
    }

    @Override
    public int getCount() {
        return null != OccupationList ? OccupationList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.occupation_grid_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.occupation_item);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each map is expected to hold a "name" entry.
        holder.tv.setText(OccupationList.get(position).get("name"));

        // Both branches set the background and the text color, so a recycled cell that was
        // selected goes back to the plain style.
        if (clickTemp == position) { // 当前选择
            holder.layout.setBackgroundResource(R.drawable.occupation_grid_item_shape_selected);
            holder.tv.setTextColor(context.getResources().getColor(R.color.t_4));

        } else {
            holder.layout.setBackgroundResource(R.drawable.occupation_grid_item_shape);
            holder.tv.setTextColor(context.getResources().getColor(R.color.t_3));

        }

        return convertView;
    }

    public class ViewHolder {
        public TextView tv;
        public LinearLayout layout;
    }

}
