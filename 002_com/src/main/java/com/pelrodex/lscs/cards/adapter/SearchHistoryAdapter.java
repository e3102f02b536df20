/*
 * Shows search history strings followed by one extra trailing row, and forwards clicks to a
 * CardCallback. Each bound row is tagged with its position. A click on a history row calls onCode
 * with that position, and a click on the trailing row calls onDone. The click listener is created
 * in setItems, so setItems must run before rows are bound.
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
import com.pelrodex.lscs.callback.CardCallback;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> items;

    private View.OnClickListener clickListener;
    private CardCallback callback;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    private void initClickListener() {
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setCallback has been called.
                if (callback == null) return;

                Object tag = v.getTag(R.id.tag_first);
                if (tag == null) return;

                int code = (int) tag;
                // Any position at or past the item count is the trailing row.
                if (code >= items.size()) {
                    callback.onDone();
                    return;
                }

                callback.onCode(code);
            }
        };
    }

    public void setCallback(CardCallback callback) {
        this.callback = callback;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Rebuilds the listener on each setItems; rows bound afterwards receive the new instance.
        initClickListener();
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing. An empty list still shows the trailing row, so the count is
        // 1.
        return items == null ? 0 : (items.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1001 is the trailing row and 1002 is a history row, matching the values checked in
        // onCreateViewHolder.
        if (position >= items.size()) return 1001;

        return 1002;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(R.id.tag_first, position);
        holder.itemView.setOnClickListener(clickListener);

        // The trailing row has no text to set, and it is not an ItemViewHolder, so the cast below
        // must not run for it.
        if (position >= items.size()) return;

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        String item = items.get(position);
        itemViewHolder.keyView.setText(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1001) {
            View view = LayoutInflater.from(context).inflate(R.layout.lscs_item_search_history_clean, parent, false);
            return new CleanViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.lscs_item_search_history, null, false);
            return new ItemViewHolder(view);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView keyView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.key_item);
        }
    }

    class CleanViewHolder extends RecyclerView.ViewHolder {

        public CleanViewHolder(@NonNull View itemView) {
            super(itemView);
            TextView cleanView = itemView.findViewById(R.id.search_history_clean);
        }
    }

}
