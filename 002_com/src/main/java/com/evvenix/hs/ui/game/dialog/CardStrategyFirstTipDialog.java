/*
 * Same tap-to-close tip as CardFirstTipDialog, built with the deck strategy text through its
 * protected constructor.
 */
package com.evvenix.hs.ui.game.dialog;

import android.content.Context;

/**
 * First-visit tip of the deck strategy page: how to switch profession.
 * A tap anywhere closes it.
 */
public class CardStrategyFirstTipDialog extends CardFirstTipDialog {

	public CardStrategyFirstTipDialog(Context context) {
		super(context, "点击职业可以切换，查看该职业的卡组攻略\n\n点击任意位置关闭");
	}
}
