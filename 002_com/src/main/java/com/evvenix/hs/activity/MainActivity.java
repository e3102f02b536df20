/*
 * Splash screen. It marks the first launch, starts page tracking, prepares the card database, and
 * after 3000 ms the handler opens SlidingActivity and finishes. onDestroy drops the pending
 * message so leaving early does not launch anything.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.CardDbHelper;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message contents are ignored; any message opens the next screen.
			ActivityLauncher.launch(MainActivity.this, SlidingActivity.class);
			MainActivity.this.finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (ActivityLauncher.isFirstLaunch(this)) {
			ActivityLauncher.markLaunched(this);
		}

		this.setContentView(R.layout.main);
		
		PageTracker.init(this);

		// Delay in milliseconds before the handler opens SlidingActivity.
		handler.sendEmptyMessageDelayed(0, 3000);
		MobclickAgent.openActivityDurationTrack(false);

		CardDbHelper cardHelper = new CardDbHelper(this);
		if (cardHelper != null) {
			// Runs on the main thread during onCreate, and the helper is closed right after.
			cardHelper.prepare();
			cardHelper.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.pageStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.pageEnd(this);
	}

	@Override
	public void onDestroy() {
		// Drops the delayed message so a destroyed splash never launches the next screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
