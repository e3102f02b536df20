/*
 * A choice grid whose list is set once in the constructor through setData, so a null list gives an
 * empty grid.
 */
package com.evvenix.hs.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Filter choices of the card field guide (profession, rarity, cost, type), given at construction.
 */
public class FieldGuideSelectAdapter extends CgmChoiceGridAdapter {

	public FieldGuideSelectAdapter(Context context, List<Map<String, String>> list) {
		super(context);
		setData(list);
	}
}
