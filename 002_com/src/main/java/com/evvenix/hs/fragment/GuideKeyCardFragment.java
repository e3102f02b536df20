/*
 * Lists the current hero's key-card groups; each row shows the group name and a nested grid of
 * card pictures. onActivityCreated asks CardDataUtil for the groups and builds the list only when
 * at least one group comes back. GroupAdapter makes one row per group and one CardIdsAdapter per
 * row, built from the group's comma-separated card_id. Tapping either the list item or a row's
 * content view opens KeyCardDetailActivity with the group's card_id, name, role_id and desc.
 */
package com.evvenix.hs.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.CardDataUtil;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.HeroInfo;
import com.evvenix.base.AsyncImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.activity.KeyCardDetailActivity;
import com.evvenix.widget.GameGridView;

import java.util.ArrayList;
import java.util.Map;

public class GuideKeyCardFragment extends BaseFragment {
	
	public static AsyncImageLoader imageLoader = new AsyncImageLoader();
	private static String picDir = "card/pic/";
	
	private ArrayList<Map<String, String>> groups;
	private String categoryId;
	/**
	 * Passed to every loadImage call in the nested card grids.
	 */
	private AsyncImageLoader.ImageCallback imageCallback = new DefaultImageCallback();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.guide_talent, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		categoryId = HeroInfo.getHeroId();
		groups = CardDataUtil.getKeyCardGroups(categoryId);
		// With null or empty groups the list gets no adapter and no click listener, so the list
		// shows nothing.
		if (groups != null && groups.size() > 0) {
			setupList();
		}
	}
	
	private void setupList() {
		ListView list = (ListView) rootView.findViewById(R.id.list);
		list.setAdapter(new GroupAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // card_id is sent as the group's whole comma-separated string, not as a single id.
                Map<String, String> map = groups.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("card_id", map.get("card_id"));
                bundle.putString("name", map.get("name"));
                bundle.putString("role_id", map.get("role_id"));
                bundle.putString("desc", map.get("desc"));
                ActivityLauncher.launch(activity, KeyCardDetailActivity.class, bundle);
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
	
	private class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

		@Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Map<String, String> item = groups.get(position);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_card_item, parent, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(item.get("name"));
            GameGridView grid = (GameGridView) view.findViewById(R.id.card_group_grid);
            // Example: a card_id of "12,34,56" yields three ids and three cells. card_id must be
            // non-null here.
            String[] card_ids = item.get("card_id").split(",");
            grid.setAdapter(new CardIdsAdapter(card_ids));
            // Sends the same four extras as the list item listener in setupList.
            view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("card_id", item.get("card_id"));
                    bundle.putString("name", item.get("name"));
                    bundle.putString("role_id", item.get("role_id"));
                    bundle.putString("desc", item.get("desc"));
                    ActivityLauncher.launch(activity, KeyCardDetailActivity.class, bundle);
                }
            });
            return view;
        }
    }
	
	private class CardIdsAdapter extends BaseAdapter {
        /**
         * One id per cell, in the order the split produced.
         */
        private String[] cardIds;

        public CardIdsAdapter(String[] ids) {
            this.cardIds = ids;
        }

        @Override
        public int getCount() {
            return cardIds.length;
        }

        @Override
        public Object getItem(int position) {
            return cardIds[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.key_card_cell, parent, false);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            // Each cell looks up its card by id; if the lookup returns null, the exception from
            // map.get is swallowed and the cell keeps no picture.
            Map<String, String> map = CardDataUtil.getCard(cardIds[position]);
            try {
                imageLoader.loadImage(iv, map.get("pic_url"), imageCallback, activity, picDir);
            } catch (Exception e) {
            }
            return view;
        }
    }
}
