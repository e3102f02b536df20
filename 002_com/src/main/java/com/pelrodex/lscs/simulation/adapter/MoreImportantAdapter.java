/*
 * Shows up to five cards in a RecyclerView, or a single "add" placeholder image when the list is
 * null or empty. Every row, card or placeholder, uses one shared click listener. On a click it
 * reads the current selection and keyword from the CardGroupState, packs them into a Bundle and
 * starts ImportantCardActivity for a result with request code 1001. setParamsProvider must be
 * called before any row is clicked. setCards only swaps the list reference, so the caller must
 * notify the adapter afterwards for the rows to change.
 */
package com.pelrodex.lscs.simulation.adapter;

import android.app.Activity;
import android.os.Bundle;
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
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cardgroup.CardGroupState;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.simulation.activity.ImportantCardActivity;

import java.util.List;

public class MoreImportantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * View type for the lone placeholder row; it is used only when there are no cards, never mixed
     * with card rows.
     */
    private static final int ITEM_ADD = 1001;
    private static final int ITEM_CARD = 1002;
    private CardGroupState paramsProvider;
    private List<CardListBean> cards;
    /**
     * Built once in the constructor and attached to every holder, so all rows open the same screen
     * with the same extras.
     */
    private View.OnClickListener clickListener;

    public MoreImportantAdapter(Activity activity) {
        this.activity = activity;
        initClickListener();
    }

    private void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The provider is read at click time, not at bind time, so the extras reflect the
                // selection as it stands when the user taps.
                bundle.putSerializable("params_data", paramsProvider.getSelectedCards());
                bundle.putString("params_core_card", paramsProvider.getKeyword());
                // Whatever receives the result must match request code 1001; it shares its value
                // with ITEM_ADD but the two are unrelated.
                ActivityNavigator.startActivityForResult(activity, ImportantCardActivity.class, bundle, 1001);
            }
        };
    }

    public void setParamsProvider(CardGroupState paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    /**
     * Stores the caller's list as is, without copying it or triggering a refresh.
     */
    public void setCards(List<CardListBean> cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        // An empty or null list still yields one row for the placeholder. Example: 0 cards gives
        // 1, 3 cards give 3, 8 cards are capped at 5.
        if (cards == null || cards.isEmpty()) {
            return 1;
        }
        if (cards.size() > 5) {
            return 5;
        }
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not on the position, so either every row is a card
        // or the single row is the placeholder.
        if (cards == null || cards.isEmpty()) {
            return ITEM_ADD;
        }
        return ITEM_CARD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder needs no binding; its image is set when it is created.
        if (holder instanceof AddCardViewHolder) {

        } else if (holder instanceof CardViewHolder) {
            CardViewHolder cHolder = (CardViewHolder) holder;
            // Because getItemCount caps the count at five, position is always below both five and
            // cards.size() here.
            CardListBean bean = cards.get(position);
            if (bean == null) {
                return;
            }
            String url = bean.getIcon_url_ossdata();
            // An empty or null URL skips the Glide request entirely. When a URL is present, the
            // decoded resource is cached on disk.
            if (!TextUtils.isEmpty(url)) {
                com.bumptech.glide.Glide.with(activity)
                        .load(url)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .into(cHolder.importantImageView);

            }
            cHolder.nameView.setText(bean.getName());
            cHolder.costView.setText(bean.getCost_id());
            String rarity_id = bean.getRarity_id();
            // The star shows only when rarity_id is exactly "5"; a null or any other value hides
            // it. The visibility is set on every bind, so a recycled holder does not keep a stale
            // star.
            boolean isStar = "5".equals(rarity_id);
            cHolder.starView.setVisibility(isStar ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_ADD) {
            // The placeholder view is created in code from a drawable, not inflated from a layout.
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.lscs_addimportant);
            return new AddCardViewHolder(imageView);
        }
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still applies the layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_more_card_important, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * Caches the card row's subviews once, so binding does not repeat findViewById.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView costView;
        private TextView nameView;
        private ImageView importantImageView;
        private ImageView starView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            costView = itemView.findViewById(R.id.card_cost);
            nameView = itemView.findViewById(R.id.card_name);
            importantImageView = itemView.findViewById(R.id.card_important_image);
            starView = itemView.findViewById(R.id.card_star);
            itemView.setOnClickListener(clickListener);
        }
    }

    class AddCardViewHolder extends RecyclerView.ViewHolder {

        public AddCardViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }
    }
}
