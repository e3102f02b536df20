/*
 * Each part keeps its own item count. A global position maps to a part and a local position by
 * walking the parts in order and subtracting the counts before it. View types are made unique
 * across parts by numbering each (part, local type) pair the first time it is seen, so two parts
 * that both use type 0 keep separate view pools. Every part is observed, and any change in one
 * becomes a full refresh of the container.
 */
package com.evvenix.philer.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after the other in one RecyclerView (e.g. a header item, the rows,
 * a blank row at the end). Changes of any part refresh the whole list.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AdapterContainer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // The order of this list is the display order; addAdapter appends to it.
    private final List<RecyclerView.Adapter> adapters = new ArrayList<RecyclerView.Adapter>();
    /** Global view type -> {adapter index, view type within that adapter}. */
    private final List<int[]> viewTypes = new ArrayList<int[]>();

    // Forwarding a part's item ranges would mean shifting them by the counts of the parts before
    // it. Refreshing everything avoids that, at the cost of item animations and a rebind of every
    // row.
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public void addAdapter(RecyclerView.Adapter adapter) {
        adapters.add(adapter);
        // The observer is what turns a part's own notify calls into a refresh of the container.
        adapter.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    /** The part that shows the given position, and the position within it: {index, local}. */
    public int[] locate(int position) {
        // With parts of 1, 10 and 1 rows, position 0 gives {0,0}, position 5 gives {1,4} and
        // position 11 gives {2,0}. Position 12 or beyond gives null.
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < start + count) {
                return new int[]{i, position - start};
            }
            start += count;
        }
        return null;
    }

    public RecyclerView.Adapter getAdapter(int index) {
        return adapters.get(index);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        // The list grows in first-seen order. For example, a header part's type 0 gets global type
        // 0, then type 0 of the rows part gets global type 1.
        int localType = adapters.get(at[0]).getItemViewType(at[1]);
        for (int i = 0; i < viewTypes.size(); i++) {
            int[] type = viewTypes.get(i);
            if (type[0] == at[0] && type[1] == localType) {
                return i;
            }
        }
        viewTypes.add(new int[]{at[0], localType});
        return viewTypes.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an index that getItemViewType handed out, so its pair was recorded before
        // RecyclerView asks for a holder.
        int[] type = viewTypes.get(viewType);
        return adapters.get(type[0]).onCreateViewHolder(parent, type[1]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        // The part binds with its local position and never sees the offset of the parts before it.
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }
}
