/*
 * Shows the About Us screen: it sets the banner title, makes the back button close the activity,
 * and displays the installed package's versionName, reporting pause and resume to PageTracker.
 */
package com.evvenix.hs.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		initViews();
	}

	private void initViews() {
		Bundle args = getIntent().getExtras();
		((TextView) findViewById(R.id.banner_title)).setText("关于我们");
		findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView versionTextView = (TextView)findViewById(R.id.aboutus_version);
		String versionName = "";
		// Looks up this app's own package with flags 0; if the lookup throws, the stack trace is
		// printed and the version text stays empty.
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
		versionTextView.setText(versionName);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.trackPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume(this);
	}
}
