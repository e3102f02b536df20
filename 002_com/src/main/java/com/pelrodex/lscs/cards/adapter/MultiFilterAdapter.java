/*
 * Flattens a list of filter groups into one RecyclerView list, where each non-empty group
 * contributes a title row followed by one row per filter value. Every row is addressed by its flat
 * position: titles, filterDetails and selections are all keyed by that position. getItemCount
 * rebuilds the first two maps on each call. Clicking a value toggles its selection. Turning a
 * value on turns off at most one other selected value that has the same parent_id and a different
 * id. Callers read the result through getSelections or getSelectedDetails.
 */
package com.pelrodex.lscs.cards.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.cards.entity.MultiFilterBean;

import java.util.ArrayList;
import java.util.List;

public class MultiFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MultiFilterBean> beans;
    /**
     * Filter values keyed by flat position; title positions have no entry here.
     */
    private SparseArray<CardFilterDetail> filterDetails;
    /**
     * Group titles keyed by flat position; the presence of an entry is what marks a row as a
     * title.
     */
    private SparseArray<String> titles;
    /**
     * Position to selected flag; stays null until the first click or a setSelections call, and
     * entries may remain false after being turned off.
     */
    private SparseArray<Boolean> selections;
    private Activity activity;
    private View.OnClickListener clickListener;

    public MultiFilterAdapter(Activity activity) {
        this.activity = activity;

        titles = new SparseArray<>();
        filterDetails = new SparseArray<>();
        initClickListener();
    }

    /**
     * Stores values at consecutive positions from startLocation and tags each non-null value with
     * parent_id set to the group's index in beans. That index counts skipped groups, so the groups
     * are not numbered densely.
     */
    private void fillDetails(int startLocation, List<CardFilterDetail> values, int index) {
        String parent_id = String.valueOf(index);

        CardFilterDetail detail;
        int location;
        for (int i = 0; i < values.size(); i++) {
            detail = values.get(i);
            if (detail != null) detail.setParent_id(parent_id);

            location = startLocation + i;
            filterDetails.put(location, detail);
        }

    }

    /**
     * Lays out the flat list and returns its length. Example: group 0 with 3 values, group 1 null,
     * group 2 with 2 values gives title 0, values 1 to 3 (parent "0"), title 4, values 5 to 6
     * (parent "2"), and a total of 7.
     */
    private int buildItems() {
        titles.clear();
        filterDetails.clear();
        if (beans == null) return 0;

        MultiFilterBean bean;
        List<CardFilterDetail> values;
        String title;
        int location = 0;
        for (int i = 0; i < beans.size(); i++) {
            bean = beans.get(i);
            if (bean == null) continue;

            values = bean.getValues();
            if (values == null || values.isEmpty()) continue;

            title = bean.getName();
            // Groups without a name still get a non-empty fallback title, so getItemViewType
            // recognises their row as a title.
            if (TextUtils.isEmpty(title)) title = "其他";
            titles.put(location, title);

            // The pre-increment puts the values right after the title; the next line then skips
            // past them to the next free position.
            fillDetails(++location, values, i);
            location += values.size();
        }

        return location;
    }

    private void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_first);
                if (tag == null) return;

                // The tag is the adapter position set in onBindViewHolder, so it indexes the same
                // maps.
                int location = (int) tag;
                CardFilterDetail filterDetail = MultiFilterAdapter.this.filterDetails.get(location);
                if (filterDetail == null) return;

                boolean select;
                // The first click ever creates the map and selects the item. No other item can be
                // selected yet, so the group scan is skipped.
                if (MultiFilterAdapter.this.selections == null) {
                    MultiFilterAdapter.this.selections = new SparseArray<>();
                    MultiFilterAdapter.this.selections.put(location, true);
                    v.setSelected(true);

                    return;
                }

                if (MultiFilterAdapter.this.selections.get(location) == null) {
                    select = false;
                    MultiFilterAdapter.this.selections.put(location, true);
                    v.setSelected(true);
                } else {
                    // select holds the previous state. An item that was on is now turned off, and
                    // the return below skips the group scan for it.
                    select = MultiFilterAdapter.this.selections.get(location);
                    MultiFilterAdapter.this.selections.put(location, !select);
                    v.setSelected(!select);
                }

                if (select) return;

                String thisParentId = filterDetail.getParent_id();
                if (TextUtils.isEmpty(thisParentId)) return;

                // deselect the other selected item of the same group
                String thisId = filterDetail.getId();
                int itemLocation;
                CardFilterDetail itemFilterDetail;
                boolean itemSelected;
                for (int i = 0; i < MultiFilterAdapter.this.selections.size(); i++) {
                    itemLocation = MultiFilterAdapter.this.selections.keyAt(i);
                    itemSelected = MultiFilterAdapter.this.selections.valueAt(i);
                    if (!itemSelected) continue;

                    itemFilterDetail = MultiFilterAdapter.this.filterDetails.get(itemLocation);
                    if (itemFilterDetail == null) continue;

                    String id = itemFilterDetail.getParent_id();
                    if (thisParentId.equals(id)) {
                        // When the clicked value has no id, no other value in its group is turned
                        // off.
                        if (TextUtils.isEmpty(thisId)) continue;

                        if (thisId.equals(itemFilterDetail.getId())) continue;

                        MultiFilterAdapter.this.selections.put(itemLocation, false);
                        MultiFilterAdapter.this.notifyItemChanged(itemLocation);
                        // Stops after the first match, relying on each group holding at most one
                        // other selected value.
                        break;
                    }
                }
            }
        };
    }

    /**
     * The keys must be flat positions that match the current beans layout; the adapter does not
     * check this.
     */
    public void setSelections(SparseArray<Boolean> selections) {
        this.selections = selections;
    }

    public void setClickListener(View.OnClickListener clickListener) {
    }

    /**
     * Does not notify the RecyclerView; the new layout is built on the next getItemCount call.
     */
    public void setBeans(List<MultiFilterBean> beans) {
        this.beans = beans;
    }

    public SparseArray<Boolean> getSelections() {
        return selections;
    }

    /**
     * Returns null before any selection exists. Otherwise it returns the values whose flag is
     * true, in ascending position order, because SparseArray keeps its keys sorted.
     */
    public List<CardFilterDetail> getSelectedDetails() {
        if (selections == null) return null;

        List<CardFilterDetail> details = new ArrayList<>();
        int key;
        boolean value;
        CardFilterDetail detail;
        for (int i = 0; i < selections.size(); i++) {
            key = selections.keyAt(i);
            value = selections.valueAt(i);

            if (!value) continue;

            detail = filterDetails.get(key);
            if (detail == null) continue;

            details.add(detail);
        }

        return details;
    }

    @Override
    public int getItemCount() {
        // Rebuilds titles and filterDetails on every call, so the maps always reflect the current
        // beans.
        return buildItems();
    }

    @Override
    public int getItemViewType(int position) {
        String title = titles.get(position);
        if (TextUtils.isEmpty(title)) {
            // 1002 is a filter value row and 1001 is a title row; onCreateViewHolder uses the same
            // constants.
            return 1002;
        } else {
            return 1001;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

            String title = titles.get(position);
            titleViewHolder.titleView.setText(title);

        } else if (holder instanceof FilterViewHolder) {
            FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
            // The selected state is reset on each bind because recycled views keep their previous
            // state.
            if (selections != null && selections.get(position, false)) {
                filterViewHolder.nameView.setSelected(true);
            } else {
                filterViewHolder.nameView.setSelected(false);
            }
            // Records the position so the shared click listener can find this row's value and
            // flag.
            filterViewHolder.nameView.setTag(R.id.tag_first, position);

            CardFilterDetail detail = filterDetails.get(position);
            if (detail == null) return;

            String key = detail.getName();
            if (key == null) return;

            filterViewHolder.nameView.setText(key);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1001) {
            View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_multi_filter_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_card_filter, parent, false);
            return new FilterViewHolder(view);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.multi_filter_title);
        }
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_card_filter_name);
            // This works only because the constructor has already built clickListener before any
            // holder is created.
            nameView.setOnClickListener(clickListener);
        }
    }
}
