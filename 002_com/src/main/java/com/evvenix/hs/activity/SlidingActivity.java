/*
 * Hosts the app's main screen: a SlidingMenu with left, right and center frames, where the center
 * frame shows one content fragment at a time, chosen by tag. Each show method hides every fragment
 * in fragmentMap. It then calls showFragment, which reveals the tagged page or creates it and adds
 * it to the center frame on first use, and closes the menu if it is showing. Login, personal and
 * guide pages are removed and rebuilt when the account state changes, so they start fresh.
 * Back-key handling and cache clearing report through messageHandler, which receives delayed or
 * worker-thread messages on the main thread.
 */
package com.evvenix.hs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.CacheDirs;
import com.evvenix.base.HeroInfo;
import com.evvenix.base.PageTracker;
import com.evvenix.base.AccountUtil;
import com.evvenix.hs.R;
import com.evvenix.hs.fragment.GameAroundFragment;
import com.evvenix.hs.fragment.GameHelperFragment;
import com.evvenix.hs.fragment.GroupCardFragment;
import com.evvenix.hs.fragment.GuideFragment;
import com.evvenix.hs.fragment.InfoFragment;
import com.evvenix.hs.fragment.LeftFragment;
import com.evvenix.hs.fragment.LoginFragment;
import com.evvenix.hs.fragment.PersonalFragment;
import com.evvenix.hs.fragment.RightFragment;
import com.evvenix.hs.fragment.SettingFragment;
import com.evvenix.hs.fragment.VideoFragment;
import com.evvenix.model.AppVersionModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.SlidingMenu;

import java.util.HashMap;
import java.util.Map;

public class SlidingActivity extends FragmentActivity {
	public static final String TAG_GROUP_CARD = "GroupCard";
	public static final String TAG_GUIDE = "Guide";
	public static final String TAG_INFO = "Info";
	public static final String TAG_SETTING = "Setting";
	public static final String TAG_GAME_AROUND = "GameAround";
	public static final String TAG_GAME_HELPER = "GameHelper";
	public static final String TAG_PERSONAL = "Personal";
	public static final String TAG_LOGIN = "Login";
	public static final String TAG_SIMULATOR = "Simulator";
	public static final String TAG_INSTANCE = "Instance";
	public static final String TAG_VIDEO = "Video";
	/**
	 * Built in initFragments; every navigation and key method relies on it, so initFragments must
	 * run before any of them.
	 */
	private SlidingMenu slidingMenu;
	private ProgressDialog progressDialog;
	/**
	 * Kept so that login state changes can be pushed to the left menu through setLoggedIn.
	 */
	private LeftFragment leftFragment;
	private RightFragment rightFragment;
	/**
	 * Set by the first back press while the menu is showing and cleared by message 0 two seconds
	 * later; a second press while it is set exits.
	 */
	private boolean isExitPending = false;
	/**
	 * Maps each tag to the page added to the center frame under it; detachAllFragments hides every
	 * entry, and a tag with no entry makes showFragment build a new instance.
	 */
	public HashMap<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
	/**
	 * Account the guide page was last built for; it starts empty, so the first non-empty account
	 * always counts as a change.
	 */
	private String lastAccount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main_page);
		fragmentMap.clear();
		android.util.Log.d("SlidingActivity", "onCreate");
		// Order matters: initFragments creates slidingMenu and registers the Info page before
		// loadDefaultPage schedules work that uses both.
		initFragments();
		initData();
		PageTracker.init(this);
		loadDefaultPage();
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);

	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private void initData() {

	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; other keys go to the default handling.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: with the menu showing, a first press at t=0 sets the flag and queues
			// message 0 for t=2s. A second press before then exits, and one after the flag clears
			// starts the cycle again.
			if (slidingMenu.isMenuShowing() && !isExitPending) {
				isExitPending = true;
				ToastUtil.show("再按一次退出程序");
				this.messageHandler.sendEmptyMessageDelayed(0, 2 * 1000);
			} else if (slidingMenu.isMenuShowing() && isExitPending) {
				exitApp();
			} else {
				// When the menu is not showing, back toggles the left menu instead of leaving.
				hideMenu();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * 物理按钮退出程序
	 */
	private void exitApp() {
		finish();
		BaseActivity.exitApp();
	}

	private void initFragments() {

		slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		slidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
		slidingMenu.setRightView(getLayoutInflater().inflate(R.layout.right_frame, null));
		slidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));
		slidingMenu.setSlidingEnabled(true, false);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		leftFragment = new LeftFragment();
		ft.replace(R.id.left_frame, leftFragment);
		rightFragment = new RightFragment();
		ft.replace(R.id.right_frame, rightFragment);
		// Added with replace under TAG_INFO and recorded in fragmentMap, so showInfo reuses this
		// instance instead of adding a second one.
		InfoFragment infoFragment = new InfoFragment();
		ft.replace(R.id.center_frame, infoFragment, TAG_INFO);
		ft.commit();
		fragmentMap.put(TAG_INFO, infoFragment);
		android.util.Log.d("SlidingActivity", "init");

	}

	/**
	 * Delegates to toggleLeftMenu, so the effect depends on the menu's current state; showMenu
	 * does the same with the right menu.
	 */
	public void hideMenu() {
		slidingMenu.toggleLeftMenu();
	}

	public void showMenu() {
		slidingMenu.toggleRightMenu();
	}

	public void loadDefaultPage() {
		// Runs 500 ms later on the menu view's queue: it shows Info, marks the news item, and
		// toggles the left menu when it is not showing. Any exception is printed and ignored.
		slidingMenu.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					showInfo(false);
					highlightMenu("news");
					if (!slidingMenu.isMenuShowing()) {
						hideMenu();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	/**
	 * Builds the guide page only for a non-empty account. Example: last account "A" and current
	 * "B" set refresh, so the old guide fragment is removed and showFragment creates a new one; a
	 * repeat call with "B" shows the kept one. With no account, control passes to
	 * ActivityLauncher.launch instead.
	 */
	public void refreshGuide() {
		if (HeroInfo.getAccount() != null && !HeroInfo.getAccount().equals("")) {
			detachAllFragments();
			String currAccount = HeroInfo.getAccount();
			boolean refresh = false;
			if (!lastAccount.equals(currAccount)) {
				refresh = true;
			}
			lastAccount = currAccount;
			if (refresh) {
				removeFragment(TAG_GUIDE);
			}
			showFragment(TAG_GUIDE);
		} else {
			ActivityLauncher.launch(this, false);
		}
	}

	public void showSimulator() {
		detachAllFragments();
		showFragment(TAG_SIMULATOR);
	}

	/**
	 * Logging in here, and logging out in showLogin, each remove the opposite page (login or
	 * personal) so it is rebuilt on its next show. Both refresh AccountUtil and the left menu's
	 * logged-in flag before showing the new page.
	 */
	public void loginAndShowPersonal() {
		detachAllFragments();
		AccountUtil.refresh(this);
		leftFragment.setLoggedIn(true);
		removeFragment(TAG_LOGIN);
		showFragment(TAG_PERSONAL);
	}

	public void showPersonal() {
		detachAllFragments();
		removeFragment(TAG_LOGIN);
		showFragment(TAG_PERSONAL);
	}

	public void showLogin() {
		detachAllFragments();
		AccountUtil.refresh(this);
		leftFragment.setLoggedIn(false);
		removeFragment(TAG_PERSONAL);
		showFragment(TAG_LOGIN);
	}

	public void showInfo(boolean refresh) {
		detachAllFragments();
		showFragment(TAG_INFO);

	}

	public void showGameAround() {
		detachAllFragments();
		showFragment(TAG_GAME_AROUND);
	}

	public void showGameHelper() {
		detachAllFragments();
		showFragment(TAG_GAME_HELPER);
	}
	
	public void showGroupCard() {
		detachAllFragments();
		showFragment(TAG_GROUP_CARD);
	}

	public void showSetting() {
		detachAllFragments();
		showFragment(TAG_SETTING);
	}

	public void showClearCacheDialog() {
		// Sizes of both cache directories are summed; if the first lookup throws, the second is
		// skipped and the dialog shows whatever was added before the failure.
		long totalSize = 0;
		try {
			totalSize += ActivityLauncher.getDirSize(CacheDirs.PRIMARY_DIR);
			totalSize += ActivityLauncher.getDirSize(CacheDirs.SECONDARY_DIR);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否清理该应用的缓存文件？(" + ActivityLauncher.formatSize(totalSize) + ")");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
				// This non-cancelable spinner stays up until messageHandler receives message 1
				// from the worker thread below.
				progressDialog = new ProgressDialog(SlidingActivity.this);
				progressDialog.setMessage("清理中...");
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setIndeterminate(true);
				progressDialog.show();

				// Cache clearing runs off the main thread, and completion goes through
				// messageHandler so the toast and dismiss happen on the main thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						ActivityLauncher.clearCache();
						messageHandler.sendEmptyMessage(1);
					}

				}).start();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Asks the server for the latest release. One newer than the installed build is offered in a
	 * dialog whose download button opens its address; otherwise the installed version is the latest.
	 */
	public void checkUpdate() {
		new BaseTask<Void, Void, AppVersionModel>() {
			@Override
			protected AppVersionModel doInBackground(Void... params) {
				return ApiClient.getLatestVersion();
			}

			@Override
			protected void onPostExecute(AppVersionModel result) {
				if (result == null || result.getData() == null) {
					ToastUtil.show("检查更新失败，请检查网络");
				} else if (result.getData().getVersion_code() > com.evvenix.hs.BuildConfig.VERSION_CODE) {
					showUpdate(result.getData());
				} else {
					ToastUtil.show("当前版本 " + com.evvenix.hs.BuildConfig.VERSION_NAME + " 已是最新版本");
				}
			}
		}.execute();
	}

	private void showUpdate(final AppVersionModel.AppVersionMasterModel release) {
		new AlertDialog.Builder(this).setTitle("发现新版本 " + release.getVersion_name())
				.setMessage("下载地址：" + release.getUrl())
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the release URL with an ACTION_VIEW intent; the negative button
						// has no listener, so it only closes the dialog.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(release.getUrl())));
					}
				}).setNegativeButton("取消", null).show();
	}

	public void openFeedback() {
		PageTracker.openFeedback(this);
	}

	public void openShare() {
		PageTracker.openShare(this);
	}

	public void showVideo() {
		detachAllFragments();
		showFragment(TAG_VIDEO);
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there. Message 0 ends the exit window opened in onKeyDown, and message 1 reports the
	 * finished cache clear from showClearCacheDialog.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isExitPending = false;
				break;

			case 1:
				ToastUtil.show("删除成功");
				// progressDialog is only set once a clear has been confirmed, hence the null
				// check.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			}
		}
	};

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Pressing the menu key toggles the left menu, and returning false keeps the options menu
		// from appearing.
		hideMenu();
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1001 with non-null data rebuilds the guide; super runs for every
		// result.
		if (resultCode == 1001) {
			if (data != null) {
				refreshGuide();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Gives menu_press to the item whose name matches and left_menu to all the others, so at most
	 * one of the eight items looks selected. An unmatched name clears them all, and null changes
	 * nothing. The names are news, guide, around, setting, personal_center, helper, video and
	 * group_card.
	 */
	public void highlightMenu(String menuName) {
		if (menuName != null) {

			if (menuName.equals("news")) {
				LinearLayout l = (LinearLayout) findViewById(R.id.news);
				l.setBackgroundResource(R.drawable.menu_press);
			} else {
				LinearLayout l = (LinearLayout) findViewById(R.id.news);
				l.setBackgroundResource(R.drawable.left_menu);
			}
			if (menuName.equals("guide")) {
				LinearLayout l = (LinearLayout) findViewById(R.id.guide);
				l.setBackgroundResource(R.drawable.menu_press);
			} else {
				LinearLayout l = (LinearLayout) findViewById(R.id.guide);
				l.setBackgroundResource(R.drawable.left_menu);
			}

			if (menuName.equals("around")) {
				LinearLayout l = (LinearLayout) findViewById(R.id.around);
				l.setBackgroundResource(R.drawable.menu_press);
			} else {
				LinearLayout l = (LinearLayout) findViewById(R.id.around);
				l.setBackgroundResource(R.drawable.left_menu);
			}
			if (menuName.equals("setting")) {
				LinearLayout l = (LinearLayout) findViewById(R.id.setting);
				l.setBackgroundResource(R.drawable.menu_press);
			} else {
				LinearLayout l = (LinearLayout) findViewById(R.id.setting);
				l.setBackgroundResource(R.drawable.left_menu);
			}
			if (menuName.equals("personal_center")) {
				LinearLayout l = (LinearLayout) findViewById(R.id.personal_center);
				l.setBackgroundResource(R.drawable.menu_press);
			} else {
				LinearLayout l = (LinearLayout) findViewById(R.id.personal_center);
				l.setBackgroundResource(R.drawable.left_menu);
			}

			if (menuName.equals("helper")) {
				LinearLayout l = (LinearLayout) findViewById(R.id.helper);
				l.setBackgroundResource(R.drawable.menu_press);
			} else {
				LinearLayout l = (LinearLayout) findViewById(R.id.helper);
				l.setBackgroundResource(R.drawable.left_menu);
			}
			if (menuName.equals("video")) {
				LinearLayout l = (LinearLayout) findViewById(R.id.game_video);
				l.setBackgroundResource(R.drawable.menu_press);
			} else {
				LinearLayout l = (LinearLayout) findViewById(R.id.game_video);
				l.setBackgroundResource(R.drawable.left_menu);
			}
			if (menuName.equals("group_card")) {
				LinearLayout l = (LinearLayout) findViewById(R.id.group_card);
				l.setBackgroundResource(R.drawable.menu_press);
			} else {
				LinearLayout l = (LinearLayout) findViewById(R.id.group_card);
				l.setBackgroundResource(R.drawable.left_menu);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	/**
	 * Hides rather than removes, so each page keeps its instance and state for the next
	 * showFragment; any exception from building or committing the transaction is printed and
	 * ignored.
	 */
	private void detachAllFragments() {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (Map.Entry<String, Fragment> entry : fragmentMap.entrySet()) {
				Fragment fragment = entry.getValue();
				if (fragment != null) {
					ft.hide(fragment);
				}
			}
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks the fragment up in the fragment manager by tag, not in fragmentMap. Only when it is
	 * found is it removed and its map entry dropped. Returns the fragment, or null.
	 */
	public Fragment removeFragment(String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			ft.remove(fragment);
			ft.commit();
			fragmentMap.remove(tag);
		}
		return fragment;
	}

	/**
	 * Callers hide the current page first. A tag with no map entry is built by createFragment and
	 * added to center_frame under the same tag, and a tag createFragment does not know adds
	 * nothing. Either way, the left menu is toggled if it is showing.
	 */
	public void showFragment(String tag) {
		Fragment fragment = fragmentMap.get(tag);
		if (fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.show(fragment);
			ft.commit();
		} else {
			fragment = createFragment(tag);
			if (fragment != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.center_frame, fragment, tag);
				ft.commit();
				fragmentMap.put(tag, fragment);
			}
		}
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggleLeftMenu();
		}
	}

	/**
	 * Maps each page tag to a new fragment instance; tags without a branch return null.
	 */
	private Fragment createFragment(String tag) {
		if (tag.equals(TAG_INFO)) {
			return new InfoFragment();
		} else if (tag.equals(TAG_GAME_AROUND)) {
			return new GameAroundFragment();
		} else if (tag.equals(TAG_GAME_HELPER)) {
			return new GameHelperFragment();
		} else if (tag.equals(TAG_GUIDE)) {
			return new GuideFragment();
		} else if (tag.equals(TAG_LOGIN)) {
			return new LoginFragment();
		} else if (tag.equals(TAG_PERSONAL)) {
			return new PersonalFragment();
		} else if (tag.equals(TAG_SETTING)) {
			return new SettingFragment();
		} else if (tag.equals(TAG_VIDEO)) {
			return new VideoFragment();
		} else if(tag.equals(TAG_GROUP_CARD)){
			return new GroupCardFragment();
		}
		return null;
	}
}
