/*
 * Builds a card search form from three text filter grids (class, card type, rarity), a cost grid
 * of icons and a keyword box. The adapters are inner classes that write the user's choice straight
 * into this fragment's filter fields. They read those fields again when a cell is drawn, so the
 * highlighted cell matches the stored value. The submit button reads the fields and the keyword
 * into a Bundle and starts CardSearchResultActivity with it. None of the filter state is saved in
 * savedInstanceState.
 */
package com.evvenix.hs.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.activity.CardSearchResultActivity;
import com.evvenix.widget.GameGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameHelperFragment extends BaseFragment
{
	/**
	 * Each text filter starts as the first entry of its options array. The first cell is drawn as
	 * selected, and that value is sent if the user never taps the grid.
	 */
	private String proFilter = "全部";
	private String cardTypeFilter = "全部";
	private String rarityFilter = "全部";
	private String keyWord = "";
	private EditText keywordInput;

	private String[] proOptions = { "全部", "中立", "德鲁伊", "猎人", "法师", "圣骑士", "牧师", "盗贼", "萨满", "术士", "战士" };
	private String[] cardTypeOptions = { "全部", "法术", "仆从", "武器" };
	private String[] rarityOptions = { "全部", "免费", "普通", "稀有", "史诗", "传说" };

	/**
	 * "" equals costOptions[0], so cost cell 0 (the all_cs icon) starts selected and an untouched
	 * search sends an empty cost.
	 */
	private String costFilter = "";

	/**
	 * cardTypeIcons, cardTypeSelectedIcons and costOptions are indexed by the same cell position
	 * and must stay the same length, nine entries, or CostAdapter.getView will read past the end
	 * of one of them.
	 */
	private int[] cardTypeIcons = { R.drawable.all_cs, R.drawable.cs_0, R.drawable.cs_1, R.drawable.cs_2,
			R.drawable.cs_3, R.drawable.cs_4, R.drawable.cs_5, R.drawable.cs_6, R.drawable.cs_7 };
	private int[] cardTypeSelectedIcons = { R.drawable.all_cs_sel, R.drawable.cs_0_sel, R.drawable.cs_1_sel,
			R.drawable.cs_2_sel, R.drawable.cs_3_sel, R.drawable.cs_4_sel, R.drawable.cs_5_sel, R.drawable.cs_6_sel,
			R.drawable.cs_7_sel };
	private String[] costOptions = { "", "0", "1", "2", "3", "4", "5", "6", "7" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.rootView = inflater.inflate(R.layout.fragment_game_helper, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		((TextView) rootView.findViewById(R.id.banner_title)).setText("卡牌查询");

		// The third argument must be one of the exact strings tested in
		// FilterAdapter.currentFilter() and its click handler. Any other string leaves the tap
		// with no field to update.
		setupFilterGrid(R.id.pro_grid, proOptions, "pro");
		setupFilterGrid(R.id.card_type_grid, cardTypeOptions, "card_type");
		setupFilterGrid(R.id.rarity_grid, rarityOptions, "rarity");

		CostAdapter costAdapter = new CostAdapter(activity, costOptions);
		GameGridView costGrid = (GameGridView) rootView.findViewById(R.id.cost_grid);
		costGrid.setAdapter(costAdapter);

		keywordInput = (EditText) rootView.findViewById(R.id.card_keyword);
		rootView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The keyword is read only at submit time. Example: with nothing tapped and "fire"
				// typed, the Bundle holds the three default filters, keyWord "fire" and cost "".
				if (keywordInput.getText() != null)
					keyWord = keywordInput.getText().toString();
				else
					keyWord = "";
				Bundle bundle = new Bundle();
				bundle.putString("pro", proFilter);
				bundle.putString("card_type", cardTypeFilter);
				bundle.putString("rarity", rarityFilter);
				bundle.putString("keyWord", keyWord);
				bundle.putString("cost", costFilter);
				ActivityLauncher.startActivityWithExtras(activity, CardSearchResultActivity.class, bundle);
			}
		});
	}

	/**
	 * The local name proGrid is used for all three grids, not only the class grid.
	 */
	private void setupFilterGrid(int resourceId, String[] options, String filterType)
	{
		FilterAdapter adapter = new FilterAdapter(activity, options, filterType);
		GameGridView proGrid = (GameGridView) rootView.findViewById(resourceId);
		proGrid.setAdapter(adapter);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		PageTracker.trackResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.trackPause(this);
	}

	public class CostAdapter extends BaseAdapter
	{
		private String[] options;
		private LayoutInflater inflater;
		private Context context;

		/**
		 * Maps each cell position to the ImageView last drawn for it. The click handler walks this
		 * map to reset the icons of the other cells.
		 */
		private Map<Integer, ImageView> viewCache = new HashMap<Integer, ImageView>();

		public CostAdapter(Context c, String[] options)
		{
			this.options = options;
			this.inflater = LayoutInflater.from(c);
			this.context = c;
		}

		@Override
		public int getCount()
		{
			return options.length;
		}

		@Override
		public Object getItem(int position)
		{
			return options[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.cs_cell, null);
			}

			final ImageView tv = (ImageView) convertView.findViewById(R.id.btn);
			final String option = options[position];

			// The plain icon is set first, then the cell matching costFilter is overridden with its
			// selected icon. At first that is cell 0.
			tv.setBackgroundResource(cardTypeIcons[position]);
			// A tap changes costFilter. Cells redrawn later pick up the new selection through this
			// check.
			if (option.equals(costFilter))
			{
				tv.setBackgroundResource(cardTypeSelectedIcons[position]);
			}

			viewCache.put(position, tv);

			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tapping position 3 sets costFilter to "2", resets every cached cell to its
					// plain icon, then gives this cell cs_2_sel.
					costFilter = option;
					for (int i = 0; i < options.length; i++)
					{
						if (viewCache.get(i) != null)
							(viewCache.get(i)).setBackgroundResource(cardTypeIcons[i]);
					}
					tv.setBackgroundResource(cardTypeSelectedIcons[position]);
				}
			});
			return convertView;
		}
	}

	public class FilterAdapter extends BaseAdapter
	{
		private String[] options;
		private LayoutInflater inflater;
		private Context context;
		private String filterType;

		/**
		 * Holds every Button this adapter has drawn. A tap resets all of them before it highlights
		 * the tapped one.
		 */
		private ArrayList<Button> buttons = new ArrayList<Button>();

		/**
		 * Maps this adapter's filterType to the matching fragment field. It returns null for an
		 * unknown type, and getView then highlights position 0.
		 */
		private String currentFilter()
		{
			if (filterType.equals("pro"))
				return proFilter;
			if (filterType.equals("card_type"))
				return cardTypeFilter;
			if (filterType.equals("rarity"))
				return rarityFilter;
			return null;
		}

		public FilterAdapter(Context c, String[] options, String filterType)
		{
			this.options = options;
			this.inflater = LayoutInflater.from(c);
			this.context = c;
			this.filterType = filterType;
		}

		@Override
		public int getCount()
		{
			return options.length;
		}

		@Override
		public Object getItem(int position)
		{
			return options[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.equip_cell, null);
			}

			final Button tv = (Button) convertView.findViewById(R.id.btn);
			final String option = options[position];
			tv.setText(option);

			// Same default scheme as the cost grid: every cell starts unselected except the one
			// matching the stored filter, position 0 at first.
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(getResources().getColor(R.color.equip_type_text_unselect));
			String current = currentFilter();
			// Example: after "rarity" is set to the fourth option, a redraw highlights only the
			// cell whose text equals that option.
			if (current != null ? option.equals(current) : position == 0)
			{
				tv.setBackgroundColor(getResources().getColor(R.color.equip_type_text_selected_bg));
				tv.setTextColor(getResources().getColor(R.color.equip_type_text_selected));
			}
			buttons.add(tv);

			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The field is written before the colours change, so a redraw during the loop
					// below already sees the new value.
					if (filterType.equals("pro"))
					{
						proFilter = option;
					}
					else if (filterType.equals("card_type"))
					{
						cardTypeFilter = option;
					}
					else if (filterType.equals("rarity"))
					{
						rarityFilter = option;
					}
					for (int i = 0; i < buttons.size(); i++)
					{
						Button b = buttons.get(i);
						b.setBackgroundColor(Color.TRANSPARENT);
						b.setTextColor(getResources().getColor(R.color.equip_type_text_unselect));
					}
					v.setBackgroundColor(getResources().getColor(R.color.equip_type_text_selected_bg));
					((Button) v).setTextColor(getResources().getColor(R.color.equip_type_text_selected));
				}
			});
			return convertView;
		}
	}

}
