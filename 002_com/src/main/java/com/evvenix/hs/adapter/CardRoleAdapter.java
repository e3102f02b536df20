/*
 * Lists occupations in a ListView, each row showing the name and an icon that CardsRoleFilterView
 * looks up from that name. The list passed to the constructor replaces the default empty list and
 * is read by reference, so the count and the items follow the caller's list.
 */
package com.evvenix.hs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.plug.ui.view.CardsRoleFilterView;

import java.util.ArrayList;
import java.util.List;

public class CardRoleAdapter extends BaseAdapter {
    private List<OccupationBean.Occupation> occupations = new ArrayList<>();

    private Context context;

    public CardRoleAdapter(Context context, List<OccupationBean.Occupation> occupations) {
        super();
        this.context = context;
        this.occupations = occupations;

    }

    @Override
    public int getCount() {
        // If the constructor was given a null list, this throws.
        return occupations.size();
    }

    @Override
    public Object getItem(int position) {
        return occupations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Because the parent is null, the root view's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_role, null);
            holder = new ViewHolder();
            // Setting the tag before filling the holder works because the tag refers to the same
            // object.
            convertView.setTag(holder);
            holder.iv_role_icon = (ImageView) convertView.findViewById(R.id.iv_role_icon);
            holder.tv_role_name = (TextView) convertView.findViewById(R.id.tv_role_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OccupationBean.Occupation occ = occupations.get(position);
        holder.tv_role_name.setText(occ.getName());
        holder.iv_role_icon.setImageResource(CardsRoleFilterView.getIconResidByRoleName(occ.getName()));
        return convertView;
    }

    protected class ViewHolder {
        public TextView tv_role_name;
        public ImageView iv_role_icon;
    }

}
