/*
 * Rows are inflated from one layout, recorded in a weak map from row view to holder, and given
 * this adapter as click listener. onBindViewHolder stores each row's position in its holder, so
 * onClick can map a tapped view back to its data. The selection is kept as the data object, not an
 * index, and compared with equals. A subclass overriding onItemClick calls super to keep single
 * selection working.
 */
package com.evvenix.philer.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list adapter of rows of one layout. Subclasses fill a row in bindView; a tap on a row calls
 * onItemClick with its data. In select mode 1 the tapped row becomes the one selected row
 * (isSelected tells which).
 */
public abstract class AdapterBase<T> extends RecyclerView.Adapter<AdapterBase.HolderBaseAdapter> implements View.OnClickListener {

    /** No row is selected. */
    public static final int SELECT_NONE = 0;
    /** One row at a time is selected. */
    public static final int SELECT_SINGLE = 1;

    protected Activity activity;
    private final int layoutId;
    private final ArrayList<T> dataList = new ArrayList<T>();
    /**
     * Weak keys let row views that RecyclerView discards be collected. Only views inflated in
     * onCreateViewHolder are keys, so a child view given this listener finds no holder and its tap
     * is ignored.
     */
    private final Map<View, HolderBaseAdapter> rows = new WeakHashMap<View, HolderBaseAdapter>();
    private int selectMode = SELECT_NONE;
    /**
     * null means nothing is selected; setSelectedIndex and taps in single mode set it.
     */
    private T selected;

    /** The views of one row, looked up once. position is the row's index in this adapter. */
    public static class HolderBaseAdapter extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();
        /**
         * Stays -1 until the row is first bound; onClick ignores a row in that state.
         */
        int position = -1;

        public HolderBaseAdapter(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            // Caches each lookup by id, so findViewById runs once per id per row. An id the row
            // lacks is cached as null and so is searched for again on every call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            // An unchecked cast: if the caller's declared type doesn't match the view's class, the
            // ClassCastException appears at the call site.
            return (V) getView(id);
        }
    }

    public AdapterBase(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    /** Fills the row of the given data. */
    protected abstract void bindView(HolderBaseAdapter holder, T data, int position);

    /** A tap on a row; in select mode 1 it selects the row. */
    protected void onItemClick(T data, View view) {
        // In SELECT_NONE a tap does nothing here. In single mode, the full refresh lets bindView
        // redraw both the old and the new selected rows through isSelected.
        if (selectMode == SELECT_SINGLE) {
            selected = data;
            notifyDataSetChanged();
        }
    }

    /** Rows (and the views given this adapter as listener) land here. */
    @Override
    public void onClick(View v) {
        HolderBaseAdapter holder = rows.get(v);
        // The bounds check drops a tap whose stored position is stale, for example position 5
        // after the list shrank to 3 rows.
        if (holder != null && holder.position >= 0 && holder.position < dataList.size()) {
            onItemClick(dataList.get(holder.position), v);
        }
    }

    @NonNull
    @Override
    public HolderBaseAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        HolderBaseAdapter holder = new HolderBaseAdapter(view);
        rows.put(view, holder);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderBaseAdapter holder, int position) {
        // Saved for onClick. Every data change here goes through notifyDataSetChanged, which
        // rebinds all rows and keeps the stored positions current.
        holder.position = position;
        bindView(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    /** Replaces the rows. */
    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Same as setDataList. */
    public void setData(List<T> list) {
        setDataList(list);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    public void setSelectedIndex(int index) {
        // An index outside 0 to size-1, such as -1, clears the selection.
        selected = index >= 0 && index < dataList.size() ? dataList.get(index) : null;
        notifyDataSetChanged();
    }

    public boolean isSelected(T data) {
        // Equality is by equals, so if the list holds equal items, every one of those rows looks
        // selected.
        return selected != null && selected.equals(data);
    }
}
