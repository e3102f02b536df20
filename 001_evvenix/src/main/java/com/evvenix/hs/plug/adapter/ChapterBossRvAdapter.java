/*
 * Feeds a RecyclerView of chapter bosses; each item shows the boss image with connecting lines to
 * its neighbours and opens a detail screen when tapped. The constructor copies the given list, so
 * later changes to the caller's list do not reach the adapter. onCreateViewHolder looks up the
 * item views once, and onBindViewHolder fills them for a position and installs the click handler.
 */
package com.evvenix.hs.plug.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.ChapterBossBean;
import com.evvenix.hs.plug.ui.game.ChapterBossInfoActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChapterBossRvAdapter extends RecyclerView.Adapter {

    private List<ChapterBossBean.ChapterBoss> chapterBosses;

    private LayoutInflater mInflater;

    /**
     * Must be an Activity, because the click handler casts it to start the detail screen.
     */
    private Context context;

    public ChapterBossRvAdapter(Context context, List<ChapterBossBean.ChapterBoss> chapterBosses) {
        this.context = context;
        // A fresh copy, so the adapter's contents are fixed once it is constructed; a null list
        // throws in addAll.
        this.chapterBosses = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        this.chapterBosses.addAll(chapterBosses);
    }

    @Override
    public int getItemCount() {
        return chapterBosses.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_chapter_boss, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.middleLineLeft = (ImageView) view.findViewById(R.id.middle_line_left);
        viewHolder.middleLineRight = (ImageView) view.findViewById(R.id.middle_line_right);
        viewHolder.imgOuter = (ImageView) view.findViewById(R.id.img_outer);
        viewHolder.imgChapterBoss = (ImageView) view.findViewById(R.id.img_chapter_boss);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ChapterBossBean.ChapterBoss chapterBoss = chapterBosses.get(position);
        if (chapterBoss != null) {
            // The image is loaded only for a non-null entry, using the role display options.
            ImageLoader.getInstance().displayImage(chapterBoss.getIcon_url_ossdata(), viewHolder.imgChapterBoss, GlobalDefine.roleImageOption);
        }

        // connecting lines: none for a single item, no left line on the first, no right line on the last
        if (chapterBosses.size() == 0 || 1 == chapterBosses.size()) {
            viewHolder.middleLineLeft.setVisibility(View.GONE);
            viewHolder.middleLineRight.setVisibility(View.GONE);
        } else if (position == 0) {
            // With three bosses, position 0 shows only the right line, position 1 both lines and
            // position 2 only the left, so the lines join into one chain.
            viewHolder.middleLineLeft.setVisibility(View.GONE);
            viewHolder.middleLineRight.setVisibility(View.VISIBLE);
        } else if (chapterBosses.size() - 1 == position) {
            viewHolder.middleLineLeft.setVisibility(View.VISIBLE);
            viewHolder.middleLineRight.setVisibility(View.GONE);
        } else {
            viewHolder.middleLineLeft.setVisibility(View.VISIBLE);
            viewHolder.middleLineRight.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind and captures the boss bound at that moment, so a
        // recycled item opens the boss it now shows; the detail screen receives the boss id under
        // KEY_BOSS_ID.
        viewHolder.imgOuter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_BOSS_ID", chapterBoss.getId());
                ActivityUtils.next((Activity) context, ChapterBossInfoActivity.class, bundle);
            }
        });
    }

    /**
     * Holds the four item views; the adapter fills the fields in onCreateViewHolder rather than in
     * the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView middleLineLeft;
        ImageView middleLineRight;
        ImageView imgOuter;
        ImageView imgChapterBoss;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
