/*
 * Inherits all behaviour from CgmChoiceGridAdapter and starts with an empty list until setData is
 * called.
 */
package com.evvenix.hs.adapter;

import android.content.Context;

/**
 * Expansion and sort-order choices of the card library.
 */
public class CardLibraySortGridAdapter extends CgmChoiceGridAdapter {

	public CardLibraySortGridAdapter(Context context) {
		super(context);
	}
}
