/*
 * Lists filter names as selectable text items, highlights the one at the stored selected index,
 * and forwards taps to a listener supplied from outside. Binding stores each row's position as the
 * plain view tag, so the outside listener reads v.getTag() to learn which filter was tapped.
 * setFilters swaps the list and the selected index together, and the adapter itself never changes
 * the selection.
 */
package com.pelrodex.lscs.cards.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;

import java.util.List;

public class CardFilterAdapter extends RecyclerView.Adapter<CardFilterAdapter.FilterViewHolder> {

    private Context context;
    private List<CardFilterDetail> filters;
    private View.OnClickListener itemClickListener;
    private int selectedPosition;

    public CardFilterAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        CardFilterDetail detail = filters.get(position);
        if (detail == null) return;

        // Selection is recomputed on each bind, so moving the highlight needs a new index through
        // setFilters and a rebind of the old and new rows.
        holder.nameText.setSelected(selectedPosition == position);
        holder.nameText.setText(detail.getName());
        holder.nameText.setTag(position);
    }

    public void setFilters(List<CardFilterDetail> filters, int select) {
        this.filters = filters;
        selectedPosition = select;
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lscs_item_card_filter, parent, false);
        return new FilterViewHolder(view);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.item_card_filter_name);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at tap time, so it may be set after holders are
                    // created. With none set, taps are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
        }
    }
}
