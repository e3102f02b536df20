/*
 * Fills the inherited choice grid from the constructor's list; only each map's "name" is
 * displayed.
 */
package com.evvenix.hs.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Card source choices ("id", "name", "is_out"), given at construction.
 */
public class SelectAdapterTwo extends CgmChoiceGridAdapter {

	public SelectAdapterTwo(Context context, List<Map<String, String>> list) {
		super(context);
		setData(list);
	}
}
