/*
 * Hosts one VideoListFragment for a single tag, passing it the id, title and picture from the
 * launching intent as arguments. The action bar background is a BitmapDrawable built from the
 * title-bar bitmap, and updateActionBarBg sets its alpha. The bar starts fully transparent with no
 * title. Theme changes are forwarded to the list fragment.
 */
package com.evvenix.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.video.R;
import com.evvenix.video.fragment.VideoListFragment;

public class VideoDetailActivity extends BaseActivity {

	private String mTagId;
	VideoListFragment listFragment;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_video_detail);
		paddingStateBar(R.id.video_detail_content);

		setActionBar();
		// mActionBarBg must be created before updateActionBarBg runs, because that method sets its
		// alpha.
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_titlebar)).getBitmap();
		mActionBarBg = new BitmapDrawable(getResources(), bitmap);
		updateActionBarBg(0, "");

		String title = "";
		String pic = "";
		Intent intent = getIntent();
		if (intent != null) {
			mTagId = intent.getStringExtra("VIEWTEMPLET_PARAM_ID");
			title = intent.getStringExtra("VIEWTEMPLET_PARAM_TITLE");
			pic = intent.getStringExtra("VIEWTEMPLET_PARAM_PIC");
		}
		// The title is null if the intent has no title extra.
		setTitle(title);
		initFragment(title, pic);
	}

	private void initFragment(String title, String pic) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		listFragment = new VideoListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("VIEWTEMPLET_PARAM_ID", mTagId);
		bundle.putString("VIEWTEMPLET_PARAM_TITLE", title);
		bundle.putString("VIEWTEMPLET_PARAM_PIC", pic);
		listFragment.setArguments(bundle);
		ft.add(R.id.video_detail_content, listFragment);
		ft.commit();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityUtils.goBack(this);
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private Drawable mActionBarBg;
	private int mAlpha = 0;

	/**
	 * Clamps alpha to the range 0 to 255, so -10 becomes 0 and 300 becomes 255. The title shows
	 * only once the bar is nearly opaque. Below API 19 the method does nothing.
	 */
	public void updateActionBarBg(int alpha, String title) {
		if (Build.VERSION.SDK_INT >= 19) {
			if (alpha < 0) {
				alpha = 0;
			}

			mAlpha = alpha > 255 ? 255 : alpha;
			mActionBarBg.setAlpha(mAlpha);

			mActionBar.setBackgroundDrawable(mActionBarBg);

			// An alpha of 241 shows the title; 240 still clears it.
			if (mAlpha > 240) {
				mActionBar.setTitle(title);
			} else {
				mActionBar.setTitle("");
			}
		}
	}
	
	@Override
	public void onThemeChange() {
		super.onThemeChange();
		if(listFragment != null) {
			listFragment.onThemeChange();
		}
	}
	

}
