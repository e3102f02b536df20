/*
 * Shows a list of cards, each cell with an image loaded by Glide and a name, and reports taps on a
 * card image to an outside callback as the row position. The constructor builds one shared click
 * listener, and the view holder attaches it to every image. That listener finds the row from the
 * position tag that binding writes onto the image. setCards sets the list by reference, and until
 * it is called the adapter reports zero items.
 */
package com.pelrodex.lscs.cards.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.CardListBean;

import java.util.List;

public class AllCardAdapter extends RecyclerView.Adapter<AllCardAdapter.AllCardViewHolder> {
    private Activity activity;
    private OnItemClickListener clickCallback;
    private List<CardListBean> cards;
    private View.OnClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AllCardAdapter(Activity activity) {
        this.activity = activity;
        initClickListener();
    }

    /**
     * Built once in the constructor, so every holder created later attaches this same instance. It
     * does nothing if the position tag is missing or if no callback is set at tap time.
     */
    private void initClickListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag(R.id.tag_first);
                if (o == null) return;
                int position = (int) o;
                // Only taps on the view with id iv reach the callback.
                if (v.getId() == R.id.iv) {
                    if (clickCallback == null) return;
                    clickCallback.onItemClick(position);
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull AllCardViewHolder holder, int position) {
        CardListBean card = cards.get(position);
        if (card == null) return;

        // The position is written at bind time, so a recycled image always reports the row it
        // currently shows.
        holder.image.setTag(R.id.tag_first, position);
        String url = card.getPic_url_ossdata();
        // An empty or null URL shows the local loading drawable directly. Otherwise Glide caches
        // the decoded resource on disk and shows that same drawable until the load finishes.
        if (TextUtils.isEmpty(url)) {
            holder.image.setImageResource(R.drawable.lscs_load_img);
        } else {
            com.bumptech.glide.Glide.with(activity)
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .apply(RequestOptions.placeholderOf(R.drawable.lscs_load_img))
                    .into(holder.image);
        }
        holder.name.setText(card.getName());
    }

    public void setOnItemClickListener(OnItemClickListener callback) {
        clickCallback = callback;
    }

    public void setCards(List<CardListBean> cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @NonNull
    @Override
    public AllCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lscs_card_cell, null, false);
        return new AllCardViewHolder(view);
    }

    class AllCardViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView image;

        public AllCardViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            ImageView modelType = itemView.findViewById(R.id.cell_modeltype);
            name = itemView.findViewById(R.id.cn_name);

            image.setOnClickListener(itemClickListener);
        }
    }
}
