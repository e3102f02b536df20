/*
 * Lists dungeons, each with a name and an image loaded by Universal Image Loader, and opens
 * DungeonInfoActivity for the tapped row. The adapter keeps its own list, filled by copying from
 * what callers pass. setData replaces every row, addData appends after the existing rows, and both
 * redraw. The tapped dungeon is passed to the next screen in a Bundle as a serializable extra
 * under "KEY_DUNGEON_INFO".
 */
package com.evvenix.hs.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.DungeonBean;
import com.evvenix.hs.ui.game.DungeonInfoActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 副本列表adapter
 **/

public class DungeonListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is copied in rather than kept, so later changes to it show only after
     * another setData or addData.
     */
    private List<DungeonBean.Dungeon> dungeons = new ArrayList<DungeonBean.Dungeon>();

    public DungeonListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing before copying means the rows afterwards are exactly the passed list.
     */
    public void setData(List<DungeonBean.Dungeon> dungeonLists) {
        this.dungeons.clear();
        dungeons.addAll(dungeonLists);
        this.notifyDataSetChanged();
    }

    public void addData(List<DungeonBean.Dungeon> dungeonLists) {
        dungeons.addAll(dungeonLists);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dungeons.size();
    }

    @Override
    public Object getItem(int position) {
        return dungeons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the parent does not apply the item layout's root
            // layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dungeon, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.name = (TextView) convertView.findViewById(R.id.dungeon_name);
            holder.image = (ImageView) convertView.findViewById(R.id.dungeon_image);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DungeonBean.Dungeon dungeon = dungeons.get(position);
        holder.name.setText(dungeon.getName());
        // Loads into the recycled ImageView using the roleImageOption display options from
        // GlobalDefine.
        ImageLoader.getInstance().displayImage(dungeon.getImage_url_ossdata(), holder.image,
                GlobalDefine.roleImageOption);
        // A new listener is set on every bind, so a recycled row opens the dungeon it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_DUNGEON_INFO", dungeon);
                // The cast requires that the context given to the constructor is an Activity.
                ActivityUtils.next((Activity) context, DungeonInfoActivity.class, bundle);
            }
        });
        return convertView;
    }

    protected class ViewHolder {
        public ImageView image;
        public TextView name;
    }
}
