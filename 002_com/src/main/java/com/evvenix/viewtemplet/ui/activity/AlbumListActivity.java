/*
 * Hosts AlbumDetailListFragment in a container built in code, and hands it a copy of the intent
 * extras with subId filled in from VIEWTEMPLET_PARAM_ID when absent.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.evvenix.viewtemplet.ui.fragment.AlbumDetailListFragment;

/**
 * A page of one album: its title (extra VIEWTEMPLET_PARAM_TITLE) and the list of its articles
 * (AlbumDetailListFragment for subId = extra VIEWTEMPLET_PARAM_ID, plus any other extras as its
 * arguments).
 */
public class AlbumListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		// The generated id lets the fragment transaction, and the fragment restore after
		// recreation, find this container.
		container.setId(View.generateViewId());
		setContentView(container);

		// Copying leaves the intent's own extras untouched when subId is added; a missing bundle
		// becomes an empty one, so subId ends up as "".
		Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
		String title = extras.getString("VIEWTEMPLET_PARAM_TITLE");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		if (!extras.containsKey("subId")) {
			extras.putString("subId", extras.getString("VIEWTEMPLET_PARAM_ID", ""));
		}
		// After recreation the fragment manager restores the fragment itself, so adding another
		// here would stack two lists.
		if (savedInstanceState == null) {
			AlbumDetailListFragment fragment = new AlbumDetailListFragment();
			fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
		}
	}
}
