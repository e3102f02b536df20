/*
 * Shows the cards already chosen for a group, each with an icon, a cost in a custom typeface, and
 * either a star or a count badge. Its list and counts come from a CardGroupPresenter2. The caller
 * must pass that presenter to setSelectionManager before refreshCards, any bind or any tap, since
 * all of these dereference it. A tap asks the presenter whether the card matches the family; if it
 * does, the whole list is rebound and the card id is reported through onSyncFailure of the
 * optional CardGroupSyncCallback. Positions pass from bind to click through the tag_first tag.
 */
package com.pelrodex.lscs.simulation.adapter;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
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
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cardgroup.CardGroupPresenter2;
import com.pelrodex.lscs.cardgroup.CardGroupSyncCallback;
import com.pelrodex.lscs.entity.CardListBean;

import java.util.List;

public class MakeCardAddedAdapter extends RecyclerView.Adapter<MakeCardAddedAdapter.MakeCardAddedViewHolder> {

    private FragmentActivity activity;

    /**
     * Null until refreshCards runs; getItemCount returns 0 in that case.
     */
    private List<CardListBean> cards;

    /**
     * Loaded once in the constructor and applied to every cost text on bind.
     */
    private Typeface typeface;

    private View.OnClickListener clickListener;

    private CardGroupSyncCallback selectionListener;

    private CardGroupPresenter2 selectionManager;

    public MakeCardAddedAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.typeface = FontUtils.getTypeface(this.activity);

        initClickListener();
    }

    private void initClickListener() {
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag(R.id.tag_first);
                if (object == null) {
                    return;
                }

                int position = (Integer) object;
                // The position comes from the tag written at the last bind, so it indexes the list
                // as it was then.
                CardListBean card = cards.get(position);
                if (card == null) {
                    return;
                }

                String id = card.getId();
                // Cards for which matchesFamily returns false are ignored without any feedback.
                if (!selectionManager.matchesFamily(card)) {
                    return;
                }

                // Rebinds every row rather than only the tapped one, before the listener is told.
                notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.onSyncFailure(id);
                }

            }
        };
    }

    public void setSelectionListener(CardGroupSyncCallback listener) {
        this.selectionListener = listener;
    }

    public void setSelectionManager(CardGroupPresenter2 manager) {
        this.selectionManager = manager;
    }

    @Override
    public void onBindViewHolder(@NonNull MakeCardAddedViewHolder holder, int position) {
        CardListBean card = this.cards.get(position);
        if (card == null) {
            return;
        }

        String url = card.getIcon_url_ossdata();
        // Only a non-empty URL starts a Glide load into the icon.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this.activity)
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into(holder.coverImage);
        }

        holder.nameText.setText(card.getName());

        holder.costText.setTypeface(this.typeface);
        holder.costText.setText(card.getCost_id());

        // rarity "5" shows a star, other cards show the count badge when taken twice
        if ("5".equals(card.getRarity_id())) {
            holder.starImage.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.GONE);

        } else {
            holder.starImage.setVisibility(View.GONE);
            // A count of 2 or more shows the badge; for example, 1 hides it and 2 shows it.
            int count = this.selectionManager.getCount(card.getId());
            if (count >= 2) {
                holder.numText.setVisibility(View.VISIBLE);
            } else {
                holder.numText.setVisibility(View.GONE);
            }
        }

        // Read back by the shared click listener to find this row's card.
        holder.itemView.setTag(R.id.tag_first, position);
    }

    public void refreshCards() {
        List<CardListBean> cards = this.selectionManager.getSelectedCards();
        // Replaces the list reference with the presenter's selected cards, then rebinds
        // everything.
        this.cards = cards;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.cards == null) {
            return 0;
        }
        return this.cards.size();
    }

    @NonNull
    @Override
    public MakeCardAddedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.lscs_item_make_card_added_new, parent, false);
        return new MakeCardAddedViewHolder(itemView);
    }

    class MakeCardAddedViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;

        private TextView costText;

        private ImageView starImage;

        private TextView numText;

        private TextView nameText;

        public MakeCardAddedViewHolder(@NonNull View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.card_img);
            this.costText = itemView.findViewById(R.id.card_cost);
            this.starImage = itemView.findViewById(R.id.card_star);
            this.numText = itemView.findViewById(R.id.card_num);
            this.nameText = itemView.findViewById(R.id.card_name);
            // clickListener already exists here, because the constructor builds it before any
            // holder can be created.
            itemView.setOnClickListener(clickListener);
        }
    }
}
