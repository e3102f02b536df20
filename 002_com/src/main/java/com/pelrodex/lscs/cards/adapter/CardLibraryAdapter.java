/*
 * Renders library entries as cards showing a class image, a mode badge, title, win rate, hot
 * value, rarity counts, total cost and creation time, and opens a detail screen when an entry is
 * tapped. Binding writes each entry's topic id onto the row view and attaches one listener created
 * in the constructor. That listener reads the id back and navigates through LoginNavigator. For
 * most fields a null value leaves the matching view untouched. The list is set by reference, and
 * an unset list counts as zero items.
 */
package com.pelrodex.lscs.cards.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrodex.base.constant.RouterConstants;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.base.util.LoginNavigator;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.entity.CardLibraryBean;

import java.util.List;

public class CardLibraryAdapter extends RecyclerView.Adapter<CardLibraryAdapter.LibraryViewHolder> {

    private Activity activity;
    private List<CardLibraryBean> libraries;
    private View.OnClickListener itemClickListener;

    public CardLibraryAdapter(Activity activity) {
        this.activity = activity;
        initClickListener();
    }

    /**
     * Shared by every row: the tag set at bind time tells it which topic to open, and a row with
     * no tag does nothing.
     */
    private void initClickListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object o = view.getTag(R.id.tag_first);
                if (o == null) return;
                String topicId = (String) o;

                // The detail route receives the topic id plus fixed values, lscs for game_alias
                // and card_group for business, packed into one Bundle for LoginNavigator.
                Bundle params = new Bundle();
                params.putString("topic_id", topicId);
                params.putString("game_alias", "lscs");
                params.putString("business", "card_group");
                LoginNavigator.navigate(activity, RouterConstants.LSCS_MODULE, "/lscsLibraryNews", params);
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryViewHolder holder, int position) {
        CardLibraryBean library = libraries.get(position);

        // The listener is reattached on every bind, but it is the same instance each time, so only
        // the tag differs per row.
        holder.itemView.setTag(R.id.tag_first, library.getTopic_id());
        holder.itemView.setOnClickListener(itemClickListener);

        // Role ids 2 through 11 each pick a class image. Any other id, like a null one, leaves the
        // image as it was.
        if (library.getRole_id() != null) {
            if (library.getRole_id().equals("2")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_deluyi);
            } else if (library.getRole_id().equals("3")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_lieren);
            } else if (library.getRole_id().equals("4")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_fashi);
            } else if (library.getRole_id().equals("5")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_shengqishi);
            } else if (library.getRole_id().equals("6")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_mushi);
            } else if (library.getRole_id().equals("7")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_qianxingzhe);
            } else if (library.getRole_id().equals("8")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_saman);
            } else if (library.getRole_id().equals("9")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_shushi);
            } else if (library.getRole_id().equals("10")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_zhanshi);
            } else if (library.getRole_id().equals("11")) {
                holder.bigImage.setImageResource(R.drawable.lscs_list_evil);
            }
        }

        // Modes 1 to 6 map to badge drawables, and an unknown mode falls back to the mode 1 badge,
        // so a non-null mode always sets an image.
        if (library.getGroup_mode() != null) {
            int resId;
            if (library.getGroup_mode().equals("1")) {
                resId = R.drawable.lscs_biao;
            } else if (library.getGroup_mode().equals("2")) {
                resId = R.drawable.lscs_kuang;
            } else if (library.getGroup_mode().equals("3")) {
                resId = R.drawable.lscs_luan;
            } else if (library.getGroup_mode().equals("4")) {
                resId = R.drawable.lscs_mao;
            } else if (library.getGroup_mode().equals("5")) {
                resId = R.drawable.lscs_sai;
            } else if (library.getGroup_mode().equals("6")) {
                resId = R.drawable.lscs_bo;
            } else {
                resId = R.drawable.lscs_biao;
            }
            holder.titleImage.setImageResource(resId);
        }

        if (library.getTitle() != null) {
            // The title is parsed as HTML, so tags in it become styling instead of visible text.
            holder.titleText.setText(Html.fromHtml(library.getTitle()));
        }

        if (library.getWin_rate() != null) {
            // The win rate is shown as given with a percent sign appended, so 56.3 becomes 56.3%.
            holder.rateText.setText(library.getWin_rate() + "%");
        }

        if (library.getHot() != null) {
            holder.hotText.setText(library.getHot());
        }

        if (library.getCard_level_3_num() != null) {
            holder.blueRarityText.setText(library.getCard_level_3_num());
        }

        if (library.getCard_level_4_num() != null) {
            holder.purpleRarityText.setText(library.getCard_level_4_num());
        }

        if (library.getCard_level_5_num() != null) {
            holder.orangeRarityText.setText(library.getCard_level_5_num());
        }

        if (library.getTotal_cost() != null) {
            holder.costText.setText(library.getTotal_cost());
        }

        //最近 最热标签
        String rank = library.getHot();
        // The badge is hidden when the hot value is null, empty or the string 0, and otherwise
        // shows that same value. The same hot value also fills hotText above.
        if (TextUtils.isEmpty(rank) || "0".equals(rank)) {
            holder.newHotText.setVisibility(View.GONE);
        } else {
            holder.newHotText.setVisibility(View.VISIBLE);
            holder.newHotText.setText(rank);
        }

        if (library.getCreate_time() != null) {
            holder.timeText.setText(DateUtils.formatTime(library.getCreate_time()));
        }
    }

    /**
     * Only replaces the reference; the caller must refresh the RecyclerView for the change to
     * show.
     */
    public void setLibraries(List<CardLibraryBean> libraries) {
        this.libraries = libraries;
    }

    @Override
    public int getItemCount() {
        return libraries == null ? 0 : libraries.size();
    }

    @NonNull
    @Override
    public LibraryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lscs_cardlibraru_adpter_item, null, false);
        return new LibraryViewHolder(view);
    }

    /**
     * Looks up all eleven views once per inflated row, so binding only sets content.
     */
    class LibraryViewHolder extends RecyclerView.ViewHolder {

        private ImageView bigImage;
        private ImageView titleImage;
        private TextView titleText;
        private TextView rateText;
        private TextView hotText;
        private TextView blueRarityText;
        private TextView purpleRarityText;
        private TextView orangeRarityText;
        private TextView costText;
        private TextView newHotText;
        private TextView timeText;

        public LibraryViewHolder(@NonNull View itemView) {
            super(itemView);
            bigImage = itemView.findViewById(R.id.big_image);
            titleImage = itemView.findViewById(R.id.title_iamge);
            titleText = itemView.findViewById(R.id.title_content);
            rateText = itemView.findViewById(R.id.rate_content);
            hotText = itemView.findViewById(R.id.hot_content);
            blueRarityText = itemView.findViewById(R.id.rarity_blue_tv);
            purpleRarityText = itemView.findViewById(R.id.rarity_purple_tv);
            orangeRarityText = itemView.findViewById(R.id.rarity_orange_tv);
            costText = itemView.findViewById(R.id.cost_total_tv);
            newHotText = itemView.findViewById(R.id.new_hot_tv);
            timeText = itemView.findViewById(R.id.time_tv);
        }
    }
}
