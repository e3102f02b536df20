/*
 * Shows the cards of one preset deck, passed in as a comma-separated id list, and opens a popup of
 * card details on tap. loadIntentData counts how often each id occurs into cardCounts and keeps
 * one card map per distinct id in first-seen order; the grid adapter shows these and marks a card
 * that occurs exactly twice with a second icon. setupPopup builds one PopupWindow, sized from the
 * screen, which showCardPopup fills and shows. The first back press closes that popup before it
 * closes the screen. The intent data must be parsed before the grid is built, as onCreate does.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.base.CardDataUtil;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.PopupGestureListener;
import com.evvenix.widget.GameGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupCardDetailActivity extends BaseActivity {
	private String name;
	private String desc;
	/**
	 * Kept in intent order, duplicates included.
	 */
	private String []cardIds; //记录该套牌包含的卡牌id
	private PopupWindow popupWindow3;
	/**
	 * Key is the card id, value is its number of occurrences in the deck.
	 */
	private Map<String, Integer> cardCounts = new HashMap<String, Integer>(); // 判断该卡牌是否重复
	public static ImageLoader imageLoader = new ImageLoader();
	private static String picPath = "card/pic/";
	private ImageLoader.ImageCallback imageCallback = new DefaultImageCallback();
	
	/**
	 * One entry per distinct known id; ids that CardDataUtil cannot resolve are still counted but
	 * not shown.
	 */
	private ArrayList<Map<String, String>> cards = new ArrayList<Map<String, String>>();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_card_detail);
		loadIntentData();
		setupDescAndGrid();
		setupPopup();
	}
	
	private void setupDescAndGrid() {
		// The grid is wired only when a description exists and at least one card resolved;
		// otherwise it stays empty.
		if (desc != null && cards.size() != 0) {
			TextView descText = (TextView) findViewById(R.id.desc);
			descText.setText(desc);
			descText.setFocusable(true);
			descText.setFocusableInTouchMode(true);
			// Focus is given to the description so it is what the screen focuses first.
			descText.requestFocus();
			
			GameGridView gridView = (GameGridView) findViewById(R.id.group_card_grid);
			gridView.setAdapter(new CardDetailAdapter());
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
					showCardPopup(arg1, cards.get(arg2));
				}
				
			});
		}
	}
	
	private void setupPopup() {
		View popUpView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_card_detail, null);
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The popup is 80% of the display width and 70% of its height, for example 864 by 1344 on
		// a 1080 by 1920 screen; false makes it not focusable.
		popupWindow3 = new PopupWindow(popUpView, (int) (width * 0.8), (int) (height * 0.7), false);
		
		// Both the popup frame and its scroll view pass touches to the same detector, so a gesture
		// is seen wherever it starts inside the popup.
		final GestureDetector gestureDetector = new GestureDetector(this, new PopupGestureListener(popupWindow3));
		popUpView.findViewById(R.id.popup_window).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		popUpView.findViewById(R.id.popup_scrollview).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts; held-key repeats are ignored.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(popupWindow3.isShowing()){
				popupWindow3.dismiss();
			}else{
				finish();
			}
		}
		return false;
	}
	
	protected void showCardPopup(View v, Map<String, String> content) {
		if (v != null) {
			// The fields are filled only when the popup is not already open; the show call below
			// runs in either case.
			if (popupWindow3 != null && !popupWindow3.isShowing()) {
				View contentView = popupWindow3.getContentView();
				
				TextView pro = (TextView) contentView.findViewById(R.id.pro);
				TextView cardType = (TextView) contentView.findViewById(R.id.card_type);
				TextView rarity = (TextView) contentView.findViewById(R.id.rarity);
				TextView cardTextInHand = (TextView) contentView.findViewById(R.id.card_text_in_hand);
				TextView decomposition = (TextView) contentView.findViewById(R.id.decomposition);
				TextView synthesis = (TextView) contentView.findViewById(R.id.synthesis);
				ImageView imageView = (ImageView) contentView.findViewById(R.id.iv);
				
				try {
					pro.setText("职业:  " + CardDataUtil.getProName(content.get("pro")));
					cardType.setText("类型:  " + CardDataUtil.getCardTypeName(content.get("card_type")));
					rarity.setText("稀有度:  " + CardDataUtil.getRarityName(content.get("rarity")));
					cardTextInHand.setText("特效:  " + content.get("card_text_in_hand"));
					// An empty value becomes the text for a card that cannot be broken down; a
					// missing key throws and is caught below, leaving the rest of the fields as
					// they were.
					if (content.get("decomposition").equals("")) {
						decomposition.setText("分解:  无法分解");
					} else {
						decomposition.setText("分解:  " + content.get("decomposition"));
					}
					
					if (content.get("synthesis").equals("")) {
						synthesis.setText("合成:  无法合成");
					} else {
						synthesis.setText("合成:  " + content.get("synthesis"));
					}
					
					// The same image loader and picture path as the deck list screen are used.
					imageLoader.loadImage(imageView, content.get("pic_url"), imageCallback, GroupCardDetailActivity.this, picPath);
					
			
				} catch (Exception e) {
					e.printStackTrace();
				} 
		
				
			}
			
			popupWindow3.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
	
	private void loadIntentData() {
		Bundle b = getIntent().getExtras();
		name = b.getString("name");
		String ids =  b.getString("card_id");
		desc = b.getString("desc");
		
		if (ids != null && name != null && desc != null) {
			TextView title = (TextView) findViewById(R.id.banner_title);
			title.setText(name);
			// For example "a,b,a" gives counts {a=2, b=1} and cards holding a then b.
			cardIds = ids.split(",");
			for (int i = 0; i < cardIds.length; i++) {
				// 如果该卡牌存在，则卡牌数量加1
				if (cardCounts.get(cardIds[i]) != null) {
					int count = cardCounts.get(cardIds[i]);				
					cardCounts.put(cardIds[i], count+1);					
				} else {
					cardCounts.put(cardIds[i], 1);
					// Only the first occurrence of an id adds its card, so the grid never shows
					// the same card twice.
					if (CardDataUtil.getCard(cardIds[i]) != null) {
						 cards.add(CardDataUtil.getCard(cardIds[i]));
					}				
				}
			}
						
			
		}
		
		View.OnClickListener l = new View.OnClickListener() {
			public void onClick(final View v) {
				finish();
			}
		};
		findViewById(R.id.banner_back).setOnClickListener(l);
		
	}
	
	private class CardDetailAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cards.size();
		}

		@Override
		public Object getItem(final int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_card_detail_cell, parent, false);
			ImageView icon = (ImageView) child.findViewById(R.id.iv);
			TextView name = (TextView) child.findViewById(R.id.cn_name);
			
			Map<String, String> card = cards.get(position);
			
			try {				
				name.setText(card.get("card_name"));	
				imageLoader.loadImage(icon, card.get("pic_url"), imageCallback, GroupCardDetailActivity.this, picPath);
			
				// Only a count of exactly 2 shows the second icon; a count of 1 shows nothing, and
				// a card with no count throws when unboxed, which the catch ignores.
				if (cardCounts.get(card.get("card_id")) == 2) {
					 child.findViewById(R.id.double_iv).setVisibility(View.VISIBLE);				
				} 
			} catch (Exception e) {
				
			}
			
			return child;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.trackPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume(this);
	}
}
