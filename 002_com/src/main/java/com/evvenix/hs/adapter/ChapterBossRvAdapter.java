/*
 * Shows a horizontal row of chapter boss portraits in a RecyclerView. The constructor copies the
 * bosses into the adapter's own list, and onCreateViewHolder inflates a cell and finds its four
 * images once. onBindViewHolder loads the portrait, decides from the position which connector
 * lines to show, and sets a click handler that opens the boss detail screen with the boss id. The
 * context passed in must be an Activity, because the click handler casts it to one.
 */
package com.evvenix.hs.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.ChapterBossBean;
import com.evvenix.hs.ui.game.ChapterBossInfoActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChapterBossRvAdapter extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    /**
     * Adapter-owned list; addAll in the constructor copies the elements, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<ChapterBossBean.ChapterBoss> chapterBosses = new ArrayList<>();
    private Context context;

    public ChapterBossRvAdapter(Context context,List<ChapterBossBean.ChapterBoss> chapterBosses) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.chapterBosses.addAll(chapterBosses);
    }


    @Override
    public int getItemCount() {
        return chapterBosses.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder =null;
        View view = mInflater.inflate(R.layout.item_chapter_boss,parent,false);
        viewHolder = new ViewHolder(view);
        viewHolder.middleLineLeft = (ImageView)view.findViewById(R.id.middle_line_left);
        viewHolder.middleLineRight = (ImageView)view.findViewById(R.id.middle_line_right);
        viewHolder.imgOuter = (ImageView)view.findViewById(R.id.img_outer);
        viewHolder.imgChapterBoss = (ImageView)view.findViewById(R.id.img_chapter_boss);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChapterBossRvAdapter.ViewHolder viewHolder = (ChapterBossRvAdapter.ViewHolder) holder;
        final ChapterBossBean.ChapterBoss chapterBoss = chapterBosses.get(position);
        if(chapterBoss != null){
            ImageLoader.getInstance().displayImage(chapterBoss.getIcon_url_ossdata(),viewHolder.imgChapterBoss, GlobalDefine.roleImageOption);
        }
        // Connector lines join neighbouring portraits. With fewer than two bosses both lines are
        // hidden; the first cell shows only the right line, the last cell only the left, and
        // middle cells both. For example, with three bosses position 0 shows the right line,
        // position 1 shows both and position 2 shows the left.
        if(chapterBosses.size() == 0 || 1 == chapterBosses.size()){
            viewHolder.middleLineLeft.setVisibility(View.GONE);
            viewHolder.middleLineRight.setVisibility(View.GONE);
        }else if(position == 0){
            viewHolder.middleLineLeft.setVisibility(View.GONE);
            viewHolder.middleLineRight.setVisibility(View.VISIBLE);
        }else if(chapterBosses.size()-1 == position){
            viewHolder.middleLineLeft.setVisibility(View.VISIBLE);
            viewHolder.middleLineRight.setVisibility(View.GONE);
        }else{
            viewHolder.middleLineLeft.setVisibility(View.VISIBLE);
            viewHolder.middleLineRight.setVisibility(View.VISIBLE);
        }
        // The listener is set on every bind and replaces the previous one, so a recycled cell
        // opens the boss it currently shows; the id is passed under the key KEY_BOSS_ID.
        viewHolder.imgOuter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle =new Bundle();
                bundle.putInt("KEY_BOSS_ID",chapterBoss.getId());
                ActivityUtils.next((Activity)context,ChapterBossInfoActivity.class,bundle);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgChapterBoss;
        ImageView imgOuter;
        ImageView middleLineLeft;
        ImageView middleLineRight;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
