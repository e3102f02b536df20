/*
 * Shows one card's details: it reads card_id from the intent extras, fetches the card's field map
 * through CardData.getCardInfo and fills the text views and image. CardData turns the class, type
 * and rarity codes into display names, and empty decomposition or synthesis values are shown as
 * "cannot be decomposed" or "cannot be synthesized". The image is loaded by the shared static
 * imageLoader, whose callback sets the drawable on the view's UI thread.
 */
package com.evvenix.hs.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.CardData;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;

import java.util.Map;

public class CardDetailActivity extends BaseActivity {
	
	private String cardId;
	/**
	 * Keyed by names such as pro, card_type, rarity, card_text_in_hand, decomposition, synthesis
	 * and pic_url.
	 */
	private Map<String, String> cardInfo;
	
	private static String picPrefix = "card/pic/";
	public static ImageLoader imageLoader = new ImageLoader();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);
		
		initBannerAndArgs();
		// Without a card_id the layout is left unfilled.
		if(cardId!=null){
			cardInfo =  CardData.getCardInfo(cardId);
			showCardInfo();
		}	
	}
	
	private void showCardInfo(){
		TextView proTextView = (TextView)findViewById(R.id.pro);
		TextView cardTypeTextView = (TextView)findViewById(R.id.card_type);
		TextView rarityTextView = (TextView)findViewById(R.id.rarity);
		TextView cardTextTextView = (TextView)findViewById(R.id.card_text_in_hand);
		TextView decTextView = (TextView)findViewById(R.id.decomposition);
		TextView synTextView = (TextView)findViewById(R.id.synthesis);
		ImageView cardImageView = (ImageView)findViewById(R.id.iv);
		// Any exception inside, such as a null decomposition value failing on equals, is printed
		// and stops the remaining fields from being filled.
		try {
			proTextView.setText("职业:  "+CardData.proName(cardInfo.get("pro")));
			cardTypeTextView.setText("类型:  "+CardData.cardTypeName(cardInfo.get("card_type")));
			rarityTextView.setText("稀有度:  "+CardData.rarityName(cardInfo.get("rarity")));
			cardTextTextView.setText("特效:  "+cardInfo.get("card_text_in_hand"));
		
			if(cardInfo.get("decomposition").equals("")){
				decTextView.setText("分解:  "+"无法分解");
			}else{
				decTextView.setText("分解:  "+cardInfo.get("decomposition"));
			}
			if(cardInfo.get("synthesis").equals("")){
				synTextView.setText("合成:  "+"无法合成");
			}else{
				synTextView.setText("合成:  "+cardInfo.get("synthesis"));
			}
			imageLoader.load(cardImageView, cardInfo.get("pic_url"), imageCallback, this, picPrefix);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	private ImageLoader.Callback imageCallback = new ImageLoader.Callback() {
		@Override
		public void onLoaded(final ImageView imageView, final Drawable drawable) {
			if (imageView != null && drawable != null) {
				// post moves setImageDrawable onto the view's UI thread, so the callback may
				// arrive from another thread.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageDrawable(drawable);
					}
				});
			}
		}
		
		@Override
		public void onFailed(ImageView imageView) {}
	};

	private void initBannerAndArgs() {	
		Bundle args = getIntent().getExtras();
		cardId = args.getString("card_id");
		((TextView) findViewById(R.id.banner_title)).setText("卡牌详情");
		findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Pause and resume are reported to PageTracker and pair with trackCreate in
	 * BaseActivity.onCreate.
	 */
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
