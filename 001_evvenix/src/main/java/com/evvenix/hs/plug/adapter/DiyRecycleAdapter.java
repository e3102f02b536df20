/*
 * Shows DIY mode entries as an image with a name and highlights the entry at one selected position
 * with its pressed image. setPosition stores that index and refreshes every item. Binding then
 * compares each position with it to choose the pressed or the normal image.
 */
package com.evvenix.hs.plug.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.DiyBean;

import java.util.ArrayList;
import java.util.List;

public class DiyRecycleAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the first entry is highlighted until setPosition is called. A value outside
     * the list's range highlights nothing.
     */
    private int mPosition = 0;
    private Context context;
    private LayoutInflater mInflater;
    private List<DiyBean> diyBeans = new ArrayList<>();

    public DiyRecycleAdapter(Context context1, List<DiyBean> diyBeans1) {
        context = context1;
        // Keeps the caller's list itself, replacing the empty list from the field initializer.
        diyBeans = diyBeans1;
        mInflater = LayoutInflater.from(context);
    }

    public void setPosition(int position) {
        mPosition = position;
        // A full refresh rebinds every item, which clears the old highlight as well as drawing the
        // new one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.diy_recycle_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The child views are found once, at creation, and reused on every bind.
        viewHolder.modelimage = (ImageView) view.findViewById(R.id.modelimage);
        viewHolder.modeltext = (TextView) view.findViewById(R.id.modeltext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DiyBean diyBean = diyBeans.get(position);
        // A null entry leaves the recycled view showing whatever it held before.
        if (diyBean != null) {
            viewHolder.modeltext.setText(diyBean.getModelname());
            if (mPosition == position) {
                viewHolder.modelimage.setBackgroundResource(diyBean.getModelimagepress());
            } else {
                viewHolder.modelimage.setBackgroundResource(diyBean.getModelimage());
            }
        }
    }

    @Override
    public int getItemCount() {
        return diyBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView modelimage;
        TextView modeltext;

        public ViewHolder(View arg0) {
            super(arg0);
        }

    }
}
