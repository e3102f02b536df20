/*
 * Shows a row of CardListBean items, each one third of the screen width, with a shader overlay on
 * cards whose is_select flag is set. The card list is held by reference, so changes the caller
 * makes to it appear after the caller notifies the adapter. Taps go through one listener per
 * holder, created in onCreateViewHolder, which reports the holder's layout position to the
 * optional OnItemClickListener.
 */
package com.pelrodex.lscs.simulation.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.CardListBean;

import java.util.List;

/**
 * Adapter for the important cards, three cards per screen width.
 */
public class ImportantCardAdapter extends RecyclerView.Adapter<ImportantCardAdapter.ImportantCardViewHolder> {

    private Activity activity;

    /**
     * The caller's list, used directly; getItemCount and onBindViewHolder read it on every call.
     */
    private List<CardListBean> cards;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public ImportantCardAdapter(Activity activity, List<CardListBean> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }


    @NonNull
    @Override
    public ImportantCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.lscs_item_important_card, parent, false);
        final ImportantCardViewHolder holder = new ImportantCardViewHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at tap time rather than captured at creation, so it
                // stays correct after the holder is rebound to another row.
                int position = holder.getLayoutPosition();

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ImportantCardViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.contentLayout.getLayoutParams();

        int width = DensityUtil.getScreenWidth(this.activity);
        // Integer division: a 1080-pixel screen gives 360 per item, and 1081 also gives 360. The
        // width is recomputed on each bind.
        lp.width = width / 3;
        holder.contentLayout.setLayoutParams(lp);

        // An empty or null URL shows the loading drawable directly, without starting Glide.
        if (TextUtils.isEmpty(this.cards.get(position).getPic_url_ossdata())) {
            holder.cardImage.setImageResource(R.drawable.lscs_load_img);
        } else {
            Glide.with(this.activity)
                    .load(this.cards.get(position).getPic_url_ossdata())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .apply(RequestOptions.placeholderOf(R.drawable.lscs_load_img))
                    .into(holder.cardImage);
        }

        // Visibility is set on every bind, so a recycled holder does not keep the overlay from an
        // earlier card.
        holder.cardShader.setVisibility(this.cards.get(position).isIs_select() ? View.VISIBLE : View.GONE);
        holder.nameText.setText(this.cards.get(position).getName());
    }

    class ImportantCardViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout contentLayout;

        private ImageView cardImage;

        private ImageView cardShader;

        private TextView nameText;

        public ImportantCardViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentLayout = itemView.findViewById(R.id.content);
            this.cardImage = itemView.findViewById(R.id.card_image);
            this.cardShader = itemView.findViewById(R.id.card_shader);
            this.nameText = itemView.findViewById(R.id.card_name);
        }
    }
}
