/*
 * Rows are plain objects. A row's view type is the index of the first AdapterType that accepts it,
 * so the order of addType decides which type wins when several accept the same data. Holders reuse
 * AdapterBase.HolderBaseAdapter for its view cache and stored position. Each holder gets its own
 * click listener, which looks the type up again at tap time. Data that no type accepts gets view
 * type -1, a blank View and no binding.
 */
package com.evvenix.philer.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows take different layouts: each row goes to the first added AdapterType whose
 * isForViewType accepts its data.
 */
public class AdapterMultyType extends RecyclerView.Adapter<AdapterBase.HolderBaseAdapter> {

    /** One kind of row: its layout, which data it shows, how to fill it and what a tap does. */
    public abstract static class AdapterType<T> {
        protected Activity activity;
        private final int layoutId;

        public AdapterType(Activity activity, int layoutId) {
            this.activity = activity;
            this.layoutId = layoutId;
        }

        /**
         * Asked for every row at bind time and again at each tap, so it must give the same answer
         * for the same data and position.
         */
        protected abstract boolean isForViewType(T itemData, int position);

        protected abstract void bindView(AdapterBase.HolderBaseAdapter adapter, T itemData, int position);

        protected void onItemClick(T itemData, View view) {
        }
    }

    private final Activity activity;
    /**
     * The index of a type in this list is its view type.
     */
    private final List<AdapterType<Object>> types = new ArrayList<AdapterType<Object>>();
    private final List<Object> dataList = new ArrayList<Object>();

    public AdapterMultyType(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public void addType(AdapterType<?> type) {
        types.add((AdapterType<Object>) type);
    }

    /** Replaces the rows. */
    public void setData(List<?> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<Object> getDataList() {
        return dataList;
    }

    /** The kind of row at the given position, or null when no type accepts its data. */
    public AdapterType<Object> getType(int position) {
        // Rescans the types on each call, so a change to data or types between bind and tap can
        // give a different type.
        int index = getItemViewType(position);
        return index >= 0 ? types.get(index) : null;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = dataList.get(position);
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isForViewType(data, position)) {
                return i;
            }
        }
        // RecyclerView accepts -1 as a view type here: onCreateViewHolder gives it a blank View
        // and onBindViewHolder skips it.
        return -1;
    }

    @NonNull
    @Override
    public AdapterBase.HolderBaseAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType >= 0) {
            // A viewType of 0 or more always comes from getItemViewType, so it indexes types
            // directly.
            view = LayoutInflater.from(activity).inflate(types.get(viewType).layoutId, parent, false);
        } else {
            view = new View(activity);
        }
        final AdapterBase.HolderBaseAdapter holder = new AdapterBase.HolderBaseAdapter(view);
        // The listener reads holder.position at tap time instead of capturing a position, so a
        // recycled holder reports the row it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.position;
                if (position >= 0 && position < dataList.size()) {
                    AdapterType<Object> type = getType(position);
                    if (type != null) {
                        type.onItemClick(dataList.get(position), v);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterBase.HolderBaseAdapter holder, int position) {
        // Stored before binding, so a tap on this row resolves to the same position that was just
        // bound.
        holder.position = position;
        AdapterType<Object> type = getType(position);
        if (type != null) {
            type.bindView(holder, dataList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
