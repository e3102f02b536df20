/*
 * Base activity that tracks the foreground screen in a static field. On themes without an action
 * bar it can add a toolbar as the support action bar, and it re-wraps the content view in a column
 * under that toolbar whenever setContentView replaces it. It also hides the soft keyboard, pads a
 * view below a translucent status bar, and gives subclasses an empty onThemeChange hook.
 */
package com.evvenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * Base of the game screens. Keeps the screen in front (getCurrentActivity), and offers the action
 * bar helpers (setActionBar shows one with a back arrow, hiddenAcitonBar hides it) and hiding the
 * soft keyboard.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Cleared only when the screen it points to is destroyed: after B, opened from A, is
	 * destroyed, it stays null until A resumes again.
	 */
	private static Activity sCurrentActivity;

	protected ActionBar mActionBar;

	// Toolbar standing in for the action bar once setActionBar was called.
	private Toolbar mToolbar;

	/**
	 * The screen resumed last; it stays set until another screen resumes or it is destroyed.
	 */
	public static Activity getCurrentActivity() {
		return sCurrentActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Also set in onCreate, so a screen counts as current while it is being built, before its
		// first resume.
		sCurrentActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		sCurrentActivity = this;
	}

	@Override
	protected void onDestroy() {
		if (sCurrentActivity == this) {
			sCurrentActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows an action bar with a back arrow and the screen title. The app theme has none, so a
	 * toolbar is put above the content view; it stays there when setContentView is called later.
	 */
	public void setActionBar() {
		// A toolbar is made only when the theme gives no action bar; later calls reuse the bar
		// already set.
		if (getSupportActionBar() == null) {
			mToolbar = new Toolbar(this);
			// The toolbar is placed in the view tree before it becomes the support action bar.
			addToolbar();
			setSupportActionBar(mToolbar);
		}
		mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(true);
			// The toolbar shows the window title, so a later setTitle of the screen reaches it
			// (an explicit setTitle on the bar here would pin the title given so far).
			mActionBar.show();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// super.setContentView replaces everything under the content frame, the toolbar's column
		// included, so the toolbar is put back above the new content.
		addToolbar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		addToolbar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		addToolbar();
	}

	/**
	 * Puts the toolbar of setActionBar (if any) in a column above the content view.
	 */
	private void addToolbar() {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (mToolbar == null || content == null) {
			return;
		}
		// A view can have only one parent, so the toolbar leaves its old column before joining the
		// new one.
		if (mToolbar.getParent() != null) {
			((ViewGroup) mToolbar.getParent()).removeView(mToolbar);
		}
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Index 0 is taken each time because every removal shifts the rest; weight 1 lets the
		// content fill the height the toolbar leaves.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Hides the action bar (these screens draw their own title bar).
	 */
	public void hiddenAcitonBar() {
		mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.hide();
		}
	}

	/**
	 * The back arrow of the action bar closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the id of the back arrow enabled in setActionBar.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void hideSoftInput() {
		View focus = getCurrentFocus();
		// Without a focused view there is no window token, so nothing is done.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Pads the view by the status bar height, for screens drawn under a translucent status bar.
	 */
	public void paddingStateBar(int viewId) {
		View view = findViewById(viewId);
		// Below KitKat the status bar cannot be translucent, so no padding is added.
		if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		int height = 0;
		// The height comes from the platform's status_bar_height dimension; when that is missing
		// the padding stays as it is.
		int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height = getResources().getDimensionPixelSize(resId);
		}
		// The height is added to the current top padding, so each call adds it again.
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
				view.getPaddingBottom());
	}

	/**
	 * Called when the day/night theme changes; screens re-colour their views here.
	 */
	public void onThemeChange() {
	}
}
