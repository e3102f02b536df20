/*
 * Shows the current hero's profile fields and a grid of that hero's cards. onActivityCreated fills
 * the header text views and the skill icon from HeroInfo. loadCards then reads the hero's cards
 * from CardDao into cards, sorts them with CardDataUtil.CardComparator and attaches CardAdapter.
 * Tapping a card opens CardDetailActivity with its card_id. The skill icon and every cell image go
 * through the shared static loader and imageCallback.
 */
package com.evvenix.hs.fragment;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.CardDataUtil;
import com.evvenix.base.HeroInfo;
import com.evvenix.base.AsyncImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.CardDao;
import com.evvenix.hs.activity.CardDetailActivity;
import com.evvenix.hs.ui.view.HeaderGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideIntroFragment extends BaseFragment {
	
	public static AsyncImageLoader imageLoader = new AsyncImageLoader();
	private static String picDir = "card/pic/";
	
	private CardDao cardDb;
	private List<Map<String, String>> cards = new ArrayList<Map<String,String>>();
	
	/**
	 * Hands each loaded drawable back through imageView.post, so setImageDrawable runs on the
	 * view's thread; a null view or a null drawable is ignored, and a failed load leaves the view
	 * unchanged.
	 */
	private AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback() {
		
		@Override
		public void imageLoaded(ImageView imageView, final Drawable drawable) {
			if (imageView != null && drawable != null) {
				final ImageView view = imageView;
				imageView.post(new Runnable() {
					@Override
					public void run() {
						view.setImageDrawable(drawable);
					}
				});
			}
		}
		
		@Override
		public void loadFailed(ImageView imageView) {
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.guide_intro, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView desc = (TextView) rootView.findViewById(R.id.desc);
		TextView name = (TextView) rootView.findViewById(R.id.name);
		TextView faction = (TextView) rootView.findViewById(R.id.faction);
		TextView race = (TextView) rootView.findViewById(R.id.race);
		TextView skillName = (TextView) rootView.findViewById(R.id.skill);
		ImageView skillIcon = (ImageView) rootView.findViewById(R.id.skill_iv);
		// One try covers all the header fields, so an exception stops the remaining fields and the
		// icon, but loadCards below still runs.
		try {
			desc.setText("身份:  " + HeroInfo.getIdentity());
			name.setText("名称:  " + HeroInfo.getName());
			faction.setText("阵营:  " + HeroInfo.getFaction());
			race.setText("种族:  " + HeroInfo.getRace());
			skillName.setText("  " + HeroInfo.getSkill());
			imageLoader.loadImage(skillIcon, HeroInfo.getSkillIcon(), imageCallback, activity, picDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadCards(HeroInfo.getHeroId());
	}
	
	private void loadCards(String hero) {
		// Cleared first, so a second call does not append to the earlier list.
		cards.clear();
		// Opened before the static query and closed only after the cursor has been fully read and
		// closed.
		cardDb = new CardDao(activity);
		cardDb.open();
		Cursor cursor = CardDao.queryCards(hero);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("card_name"));
				String id = cursor.getString(cursor.getColumnIndex("card_id"));
				String picUrl = cursor.getString(cursor.getColumnIndex("pic_url"));
				String cost = cursor.getString(cursor.getColumnIndex("cost"));
				Map<String, String> map = new HashMap<String, String>();
				map.put("card_name", name);
				map.put("card_id", id);
				map.put("pic_url", picUrl);
				map.put("cost", cost);
				cards.add(map);
			}
			cursor.close();
		}
		cardDb.close();
        // Sorted before the adapter is attached; the click listener and CardAdapter both index
        // cards by position, so they must see the same order.
        Collections.sort(cards, new CardDataUtil.CardComparator());
        HeaderGridView grid = (HeaderGridView) rootView.findViewById(R.id.card_grid);
        grid.setAdapter(new GuideIntroFragment.CardAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // position indexes cards directly, with no header offset.
                Map<String, String> map = cards.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("card_id", map.get("card_id"));
                ActivityLauncher.launch(activity, CardDetailActivity.class, bundle);
            }
        });
        
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this);
	}
	
	private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell shows the card name and starts an image load for pic_url into picDir;
            // exceptions from either step are swallowed, so one bad row does not stop the grid.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell, parent, false);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            TextView cn_name = (TextView) view.findViewById(R.id.cn_name);
            Map<String, String> map = cards.get(position);
            try {
            	cn_name.setText(map.get("card_name"));
                imageLoader.loadImage(iv, map.get("pic_url"), imageCallback, activity, picDir);
            } catch (Exception e) {
            }
            return view;
        }
    }
}
