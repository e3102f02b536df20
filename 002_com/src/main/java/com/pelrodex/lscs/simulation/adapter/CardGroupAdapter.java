/*
 * Shows saved card groups in a RecyclerView, and sends each tap either to navigation or to
 * selection toggling, depending on the edit mode held by the shared CardGroupSyncPresenter.
 * Outside edit mode, position 0 is the add entry, so each later row reads groups.get(position -
 * 1). In edit mode, rows map one to one to the list. Every bound row stores its adapter position
 * in the tag_first tag, and the one click listener built in the constructor reads that tag back.
 * Selection state lives in the presenter, keyed by each group's create time; the adapter only
 * queries it and notifies the optional selection listener.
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
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cardgroup.CardGroupSyncPresenter;
import com.pelrodex.lscs.entity.CardGroupBean;
import com.pelrodex.lscs.simulation.activity.CardGroupInfoActivity;
import com.pelrodex.lscs.simulation.activity.ChoiceProfessionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of saved card groups.
 * Outside edit mode the first item is an "add card group" entry; in edit mode items can be selected.
 */
public class CardGroupAdapter extends RecyclerView.Adapter<CardGroupAdapter.CardGroupViewHolder> {

    private Activity activity;

    /**
     * Shared presenter that owns edit mode, the selected create times and the cover image lookup;
     * the adapter keeps no selection state of its own.
     */
    private CardGroupSyncPresenter selection;

    /**
     * Internal list that setGroups refills; it never holds the add entry, which exists only as the
     * extra count in getItemCount.
     */
    private List<CardGroupBean> groups;

    private View.OnClickListener clickListener;

    private OnSelectionChangedListener selectionListener;

    public interface OnSelectionChangedListener {

        void onSelectionChanged();
    }

    public CardGroupAdapter(Activity activity, CardGroupSyncPresenter selection) {
        this.activity = activity;
        this.selection = selection;
        this.groups = new ArrayList<>();

        // Must run before any view holder is created, because each holder's constructor attaches
        // clickListener.
        initClickListener();
    }

    private void initClickListener() {
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is written during binding, so a view that was never bound has no tag and
                // the tap is ignored.
                Object object = v.getTag(R.id.tag_first);
                if (object == null) {
                    return;
                }
                int position = (Integer) object;
                if (!selection.isEditMode()) {
                    // Position 0 outside edit mode is the add entry; for example, position 3 opens
                    // groups.get(2).
                    if (position == 0) {
                        ActivityNavigator.startActivityForResult(activity, ChoiceProfessionActivity.class, 1001);
                    } else {
                        CardGroupBean CardGroupBean = groups.get(position - 1);
                        long id = CardGroupBean.getCreate_time();
                        Bundle bundle = new Bundle();
                        bundle.putLong("params_create_time", id);
                        bundle.putString("params_type", CardGroupBean.getModelType());
                        bundle.putString("params_id", CardGroupBean.getPlanId());
                        bundle.putString("params_role_id", CardGroupBean.getOccupationId());
                        bundle.putString("params_name", CardGroupBean.getGroupName());
                        bundle.putString("params_data", CardGroupBean.getGroupInfo());
                        // Passes the group's fields as Bundle extras, with the create time under
                        // "params_create_time".
                        ActivityNavigator.startActivityForResult(activity, CardGroupInfoActivity.class, bundle, 1002);
                    }

                } else {
                    // No offset here, because edit mode drops the add entry and the adapter
                    // position equals the list index.
                    CardGroupBean CardGroupBean = groups.get(position);
                    long id = CardGroupBean.getCreate_time();

                    // The create time is the selection key, so two groups with equal create times
                    // would toggle together.
                    selection.toggleSelection(id);
                    // Only this row is rebound, to swap its stroke image.
                    notifyItemChanged(position);

                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged();
                    }
                }
            }
        };
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Copies into the internal list instead of keeping the caller's list; no notify call is made
     * here.
     */
    public void setGroups(List<CardGroupBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
    }

    /**
     * Flips between all selected and none selected; only the selection listener is told, not the
     * adapter.
     */
    public void toggleSelectAll() {
        if (selection.isAllSelected()) {
            selection.clearSelection();
        } else {
            selection.selectAll();
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Must agree with the position offset in onBindViewHolder; switching edit mode changes the
        // count by one.
        if (this.selection.isEditMode()) {
            return groups.size();
        }
        // extra item for the "add card group" entry
        return groups.size() + 1;
    }

    @NonNull
    @Override
    public CardGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.lscs_item_card_group, parent, false);
        return new CardGroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CardGroupViewHolder holder, int position) {
        CardGroupBean group;
        if (this.selection.isEditMode()) {
            group = this.groups.get(position);
            if (group == null) {
                return;
            }

            long id = group.getCreate_time();
            // The stroke image shows the selected or unselected frame only in edit mode.
            holder.strokeImage.setVisibility(View.VISIBLE);
            holder.typeImage.setVisibility(View.VISIBLE);

            if (this.selection.isSelected(id)) {
                holder.strokeImage.setImageResource(R.drawable.lscs_deckselect);
            } else {
                holder.strokeImage.setImageResource(R.drawable.lscs_decknoselect);
            }
        } else {
            holder.strokeImage.setVisibility(View.GONE);

            if (position == 0) {
                // Clearing any pending Glide request first stops an earlier load for this recycled
                // row from replacing the add icon.
                Glide.with(this.activity).clear(holder.coverImage);
                holder.coverImage.setImageResource(R.drawable.lscs_card_add);
                holder.nameText.setText("新增卡组");
                holder.typeImage.setVisibility(View.GONE);
                // Sets the tag and returns before the cover, type and date code below, which needs
                // a group.
                holder.itemView.setTag(R.id.tag_first, position);
                return;
            }
            group = this.groups.get(position - 1);
            if (group == null) {
                return;
            }

            holder.typeImage.setVisibility(View.VISIBLE);
        }

        // The cover URL comes from the presenter by occupation id; an empty URL clears Glide and
        // shows the loading drawable, so a recycled row does not keep an older cover.
        String url = this.selection.getRoleCardGroupImg(group.getOccupationId());
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this.activity)
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into(holder.coverImage);

        } else {
            Glide.with(this.activity).clear(holder.coverImage);
            holder.coverImage.setImageResource(R.drawable.lscs_load_img);
        }

        // Model type "2" picks the normal drawable; any other value, null included, picks the wild
        // one.
        if ("2".equals(group.getModelType())) {
            holder.typeImage.setImageResource(R.drawable.lscs_cardssimulate_normal);
        } else {
            holder.typeImage.setImageResource(R.drawable.lscs_cardssimulate_wild);
        }

        holder.nameText.setText(group.getGroupName());

        long time = group.getCreate_time();
        // data versions up to 2 keep the time in milliseconds
        if (group.getData_version() <= 2) {
            // For example, 1600000000000 ms becomes 1600000000 after division, so DateUtils
            // receives seconds for every data version.
            time /= 1000;
        }

        // A time on the current day shows only the clock time; older ones show the date.
        if (DateUtils.isToday(time)) {
            holder.dateText.setText(DateUtils.formatTime(time));
        } else {
            holder.dateText.setText(DateUtils.formatDate(time));
        }

        // Read back by the click listener to find this row's group.
        holder.itemView.setTag(R.id.tag_first, position);
    }

    class CardGroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;

        private ImageView strokeImage;

        private ImageView typeImage;

        private TextView nameText;

        private TextView dateText;

        public CardGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.group_image);
            this.strokeImage = itemView.findViewById(R.id.group_stroke);
            this.typeImage = itemView.findViewById(R.id.group_type);
            this.nameText = itemView.findViewById(R.id.group_name);
            this.dateText = itemView.findViewById(R.id.group_date);
            itemView.setOnClickListener(clickListener);
        }
    }
}
