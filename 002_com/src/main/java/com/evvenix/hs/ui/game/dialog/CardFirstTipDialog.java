/*
 * A title-less dialog whose whole content is one centred white text on a translucent black window;
 * tapping the text, or anywhere outside the window, dismisses it. The public constructor fixes the
 * card guide text, and subclasses pass their own through the protected one.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * First-visit tip of the card field guide: how to filter the cards.
 * A tap anywhere closes it.
 */
public class CardFirstTipDialog extends Dialog {

	private final String text;

	public CardFirstTipDialog(Context context) {
		this(context, "点击上方的职业、出处、稀有度、费用和类型，可以筛选图鉴中的卡牌\n\n点击任意位置关闭");
	}

	/** A first-visit tip showing the given text. */
	protected CardFirstTipDialog(Context context, String text) {
		super(context);
		this.text = text;
		// A window feature must be requested before any content is set, so this runs here, ahead
		// of setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The colour is ARGB, partly transparent black, so the screen behind stays faintly
		// visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xB0000000));
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getContext().getResources().getDisplayMetrics());
		TextView tip = new TextView(getContext());
		tip.setText(text);
		tip.setTextColor(Color.WHITE);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tip.setGravity(Gravity.CENTER);
		tip.setPadding(pad, pad, pad, pad);
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(tip);
		// Touches outside the window close it as well, so no tap leaves the tip open.
		setCanceledOnTouchOutside(true);
	}
}
