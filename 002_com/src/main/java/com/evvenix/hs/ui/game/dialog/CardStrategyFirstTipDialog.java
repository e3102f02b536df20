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
 * First-visit tip of the deck strategy page: how to switch profession.
 * A tap anywhere closes it.
 */
public class CardStrategyFirstTipDialog extends Dialog {

	public CardStrategyFirstTipDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xB0000000));
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getContext().getResources().getDisplayMetrics());
		TextView tip = new TextView(getContext());
		tip.setText("点击职业可以切换，查看该职业的卡组攻略\n\n点击任意位置关闭");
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
		setCanceledOnTouchOutside(true);
	}
}
