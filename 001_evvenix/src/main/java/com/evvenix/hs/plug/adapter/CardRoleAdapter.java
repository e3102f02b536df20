/*
 * Fills a list with one row per occupation entry, showing its name and an icon that
 * CardsRoleFilterView looks up from that same name. Each row's child views are found once and
 * cached in a ViewHolder kept as the row's tag, so recycled rows skip the lookups.
 */
package com.evvenix.hs.plug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.OccupationBean;
import com.evvenix.hs.plug.ui.view.CardsRoleFilterView;

import java.util.ArrayList;
import java.util.List;

public class CardRoleAdapter extends BaseAdapter{
    private List<OccupationBean.Occupation> occupations = new ArrayList <OccupationBean.Occupation>();
    private Context context;
    
    /**
     * The caller's list replaces the empty default, and the adapter reads it directly. It must not
     * be null, because getCount calls size() on it.
     */
    public CardRoleAdapter (Context context, List<OccupationBean.Occupation> occupations) {
        this.context = context;
        this.occupations = occupations;
    }
    
    public int getCount () {
        return occupations.size();
    }
    
    public Object getItem (int position) {
        return occupations.get(position);
    }
    
    public long getItemId (int position) {
        return position;
    }
    
    /**
     * A null convertView means a new row, so item_card_role is inflated and its two child views
     * are cached. A recycled row reuses its holder. Both text and icon are set on every call so
     * that a reused row never keeps the previous entry's values.
     */
    public View getView (int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_role, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.iv_role_icon = (ImageView)convertView.findViewById(R.id.iv_role_icon);
            holder.tv_role_name = (TextView)convertView.findViewById(R.id.tv_role_name);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        OccupationBean.Occupation occupation = occupations.get(position);
        holder.tv_role_name.setText(occupation.getName());
        holder.iv_role_icon.setImageResource(CardsRoleFilterView.getIconResidByRoleName(occupation.getName()));
        return convertView;
    }
    
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    protected class ViewHolder {
        public ImageView iv_role_icon;
        public TextView tv_role_name;
    }
}
