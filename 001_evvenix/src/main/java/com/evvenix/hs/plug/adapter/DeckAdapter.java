/*
 * Shows the user's saved decks, each with a picture, name, mode badge and selection shadow.
 * Tapping a deck's picture toggles its selection flag and adds it to, or removes it from, the
 * delete list held by GameParser. After each toggle, the activity's delete and select-all labels
 * are updated by comparing the delete list's size with the number of decks, and the whole list is
 * refreshed. The adapter reads and mutates the caller's list directly.
 */
package com.evvenix.hs.plug.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CustomCardsGroud;

import java.util.List;

public class DeckAdapter extends BaseAdapter {
    /**
     * Shared across getView calls and reassigned on each one; the click listener does not read it.
     */
    ViewHolder holder;
    Activity context;
    List<CustomCardsGroud> list;

    /**
     * Looked up from the activity on every getView, so the activity's layout must contain both ids
     * for the click handling to work.
     */
    TextView tv_delete;
    TextView tv_selectall;

    public DeckAdapter(Activity context1, List<CustomCardsGroud> list) {
        context = context1;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int flag, View convertView, ViewGroup arg2) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cellthree, arg2, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv3);
            holder.textView = (TextView) convertView.findViewById(R.id.cn_name3);
            holder.imgshadow = (ImageView) convertView.findViewById(R.id.iv_Shadow3);
            holder.modelimg = (ImageView) convertView.findViewById(R.id.cell_modeltype_three);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        tv_delete = (TextView) context.findViewById(R.id.deckeditor_delete);
        tv_selectall = (TextView) context.findViewById(R.id.deckeditor_selectall);
        holder.imageView.setImageResource(list.get(flag).getImg());
        holder.textView.setText(list.get(flag).getCards_name());
        // Only "normal" and "wild" set a badge; any other value sets no badge image on this bind.
        if ("normal".equals(list.get(flag).getModel_type())) {
            holder.modelimg.setImageResource(R.drawable.cardssimulate_normal);
        } else if ("wild".equals(list.get(flag).getModel_type())) {
            holder.modelimg.setImageResource(R.drawable.cardssimulate_wild);
        }

        // The shadow reflects the deck's own selection flag, which the click handler below flips.
        if (list.get(flag).isIsclick()) {
            holder.imgshadow.setBackgroundResource(R.drawable.deckselect);
        } else {
            holder.imgshadow.setBackgroundResource(R.drawable.decknoselect);
        }

        // The listener captures this bind's position, so a tap acts on the deck currently shown in
        // the row.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The flag and GameParser's delete list change together, keeping the shadow and
                // the pending deletions in step.
                if (!list.get(flag).isIsclick()) {
                    list.get(flag).setIsclick(true);
                    GameParser.addtodeletelist(list.get(flag));
                } else {
                    list.get(flag).setIsclick(false);
                    GameParser.removefromdeletelist(list.get(flag));
                }

                // There are three label states. With nothing selected, delete turns to color t_2
                // and is not clickable, and the label reads select-all. With every deck selected,
                // for example 5 of 5, the label becomes cancel-select-all and delete is enabled in
                // t_7. With some selected, for example 2 of 5, delete is enabled and the label
                // reads select-all.
                if (GameParser.getdeletelist().size() == 0||GameParser.getdeletelist()==null) {
                    tv_delete.setTextColor(context.getBaseContext().getResources().getColorStateList(R.color.t_2));
                    tv_delete.setClickable(false);
                    tv_selectall.setText("全选");
                }else if(GameParser.getdeletelist().size() == list.size()){
                    tv_selectall.setText("取消全选");
                    tv_delete.setTextColor(context.getBaseContext().getResources().getColorStateList(R.color.t_7));
                    tv_delete.setClickable(true);
                } else {
                    tv_delete.setTextColor(context.getBaseContext().getResources().getColorStateList(R.color.t_7));
                    tv_delete.setClickable(true);
                    tv_selectall.setText("全选");
                }

                // Rebinds every row so the changed shadow is drawn.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView imgshadow;
        ImageView modelimg;
    }
}
