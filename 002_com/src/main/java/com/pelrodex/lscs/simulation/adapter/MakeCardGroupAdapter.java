/*
 * Shows the cards that can be added to a group, each with a cover, a tick or lock marker based on
 * its current count, and a show button. One click listener serves both the row and the show
 * button: the button opens card detail by id, and the row tries an add. An add runs its checks in
 * this order: total limit of 30, null card, empty id, per-card copy limit, then the presenter's
 * matchesCost. On success it rebinds the row and reports the id through onSyncSuccess. The card
 * list and counts come from a CardGroupPresenter2 set by setSelectionManager, which must happen
 * before loading, binding or tapping.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.cardgroup.CardGroupPresenter2;
import com.pelrodex.lscs.cardgroup.CardGroupSyncCallback;
import com.pelrodex.lscs.entity.CardListBean;

import java.util.List;

/**
 * Adapter for the cards that can be added to a card group.
 * Clicking an item adds the card, clicking its show button opens the card detail.
 */
public class MakeCardGroupAdapter extends RecyclerView.Adapter<MakeCardGroupAdapter.MakeCardGroupViewHolder> {

    private Activity activity;

    /**
     * Null until loadDeckCards or loadAllCards runs; each replaces the reference with a list from
     * the presenter.
     */
    private List<CardListBean> cards;

    private View.OnClickListener clickListener;

    private CardGroupSyncCallback selectionListener;

    private CardGroupPresenter2 selectionManager;

    public MakeCardGroupAdapter(Activity activity) {
        this.activity = activity;

        // Builds the listener before any holder exists, because the holder constructor attaches it
        // to two views.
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
                int position = (Integer)object;
                CardListBean card = cards.get(position);
                // The row and the show button carry the same position tag, so only the view id
                // tells them apart.
                if (view.getId() == R.id.card_show) {
                    if (card == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("params_id", card.getId());
                    ActivityNavigator.startActivity(activity, CardDetailNewActivity.class, bundle);

                } else {
                    //是否卡牌已达上限
                    if (selectionManager.getTotalCount() >= 30) {
                        // The total limit is checked before the card itself, so a full group shows
                        // this message even when the card is null.
                        ToastUtil.show(activity, "已经选了30张卡牌了哦");
                        return;
                    }
                    if (card == null) {
                        ToastUtil.show(activity, "卡牌数据有误，无法添加");
                        return;
                    }

                    String id = card.getId();
                    if (TextUtils.isEmpty(id)) {
                        ToastUtil.show(activity, "卡牌数据有误，无法添加");
                        return;
                    }

                    // How many copies of this card the presenter already counts in the group.
                    int count = selectionManager.getCount(card.getId());
                    // 传说卡牌
                    if ("5".equals(card.getRarity_id())) {
                        // 是否卡牌有重复
                        if (count > 0) {
                            // Rarity "5" allows one copy, so a count of 1 already blocks the add.
                            ToastUtil.show(activity, "传说卡只能选择一张");
                            return;
                        }
                        // When matchesCost returns false, the add stops without a message.
                        if (!selectionManager.matchesCost(card)) {
                            return;
                        }

                        // The row is rebound before the listener is told, using the count the
                        // presenter reports at that moment.
                        notifyItemChanged(position);
                        if (selectionListener != null) {
                            selectionListener.onSyncSuccess(id);
                        }

                    } else {
                        // 是否卡牌有重复
                        if (count > 1) {
                            // Other rarities allow two copies: a count of 2 blocks the add, while
                            // a count of 1 still passes.
                            ToastUtil.show(activity, "普通卡只能选择两张");
                            return;
                        }
                        // The same cost check as the rarity "5" branch, applied after the copy
                        // limit.
                        if (!selectionManager.matchesCost(card)) {
                            return;
                        }

                        notifyItemChanged(position);
                        if (selectionListener != null) {
                            selectionListener.onSyncSuccess(id);
                        }
                    }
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
    public void onBindViewHolder(@NonNull MakeCardGroupViewHolder holder, int position) {
        CardListBean card = this.cards.get(position);
        if (card == null) {
            return;
        }

        holder.nameText.setText(card.getName());

        String url = card.getPic_url_ossdata();
        if (TextUtils.isEmpty(url)) {
            // An empty URL sets the small placeholder without Glide; otherwise the loading
            // drawable shows while Glide fetches.
            holder.coverImage.setImageResource(R.drawable.img_placeholder_small);
        } else {
            Glide.with(this.activity)
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .apply(RequestOptions.placeholderOf(R.drawable.lscs_load_img))
                    .into(holder.coverImage);
        }

        // Marker rules: a count of 0 hides it; a count of 1 on a non-"5" card shows the choice
        // drawable; a "5" card with any count, or any card at 2 or more, shows the lock. For
        // example, a non-"5" card at 2 shows the lock.
        int count = this.selectionManager.getCount(card.getId());
        if (count == 0) {
            holder.lockImage.setVisibility(View.GONE);

        } else {
            if (count == 1 && !"5".equals(card.getRarity_id())) {
                holder.lockImage.setVisibility(View.VISIBLE);
                holder.lockImage.setImageResource(R.drawable.lscs_choice);
            } else {
                holder.lockImage.setVisibility(View.VISIBLE);
                holder.lockImage.setImageResource(R.drawable.lscs_card_lock);
            }
        }

        // Both views get the position, so either can be resolved in the shared listener.
        holder.showButton.setTag(R.id.tag_first, position);
        holder.itemView.setTag(R.id.tag_first, position);
    }

    @Override
    public void onBindViewHolder(@NonNull MakeCardGroupViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default implementation ignores payloads and calls the two-argument onBindViewHolder,
        // so every partial update becomes a full rebind.
        super.onBindViewHolder(holder, position, payloads);
    }

    public void loadDeckCards() {
        // Takes the presenter's getFilteredCards list, then rebinds all rows.
        List<CardListBean> cards = this.selectionManager.getFilteredCards();
        this.cards = cards;

        notifyDataSetChanged();
    }

    public void loadAllCards() {
        // Same as loadDeckCards, but takes getFilteredCards2 from the presenter.
        List<CardListBean> cards = this.selectionManager.getFilteredCards2();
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
    public MakeCardGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.lscs_item_make_card, parent, false);
        return new MakeCardGroupViewHolder(itemView);
    }

    class MakeCardGroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;

        private ImageView lockImage;

        private ImageView showButton;

        private TextView nameText;

        public MakeCardGroupViewHolder(@NonNull View view) {
            super(view);
            this.coverImage = view.findViewById(R.id.card_cover);
            this.lockImage = view.findViewById(R.id.card_lock);
            this.showButton = view.findViewById(R.id.card_show);
            this.nameText = view.findViewById(R.id.card_name);
            view.setOnClickListener(clickListener);
            // The show button shares the row's listener; the view id check in onClick separates
            // detail from add.
            showButton.setOnClickListener(clickListener);
        }
    }
}
