/*
 * An activity that takes all its behaviour from AlbumListActivity; its onCreate only forwards to
 * the superclass.
 */
package com.evvenix.hs.plug;

import android.os.Bundle;

import com.evvenix.viewtemplet.ui.activity.AlbumListActivity;

public class BattleModeActivity extends AlbumListActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
