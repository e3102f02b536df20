/*
 * Shows a paged list of game ring tones fetched from a server, plays a chosen one, and registers a
 * ring file as the phone's ringtone, alarm or notification sound. onCreate builds the tab strip
 * and then posts a delayed message on refreshHandler that builds the pager page and calls
 * initRingList. initRingList adds a load-more footer, starts LoadRingTask and prepares the popup
 * with the three set buttons. LoadRingTask uses currentPage and pageNumber to build its request,
 * appends results to ringData and binds RingAdapter. Row buttons write ringPath and ringName into
 * shared fields that the popup buttons pass to the set methods, and playback runs through
 * PlayHandler on the main looper, which drives the one shared mediaPlayer.
 */
package com.evvenix.hs.activity;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.base.FileUtil;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.model.RingModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.XListViewFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏铃声
 */
public class GameRingActivity extends BaseActivity {
	/**
	 * Views shown by the ViewPager; initRingList reads entry 0 from here, so initPager must add
	 * the page before calling it.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private ViewPager viewPager;
	/**
	 * Index of the page last selected. PageChangeListener compares against it to pick the
	 * tab-strip scroll direction, and LoadRingTask maps 0 to "npc" and 1 to "place".
	 */
	private int currentPage = 0;
	private HorizontalScrollView menuScroll;
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();
	private ArrayList<Integer> tabIds = new ArrayList<Integer>();
	/**
	 * Per-tab flag, indexed by page position, that is set once a page has been visited; page 0
	 * starts true in initMenu.
	 */
	private ArrayList<Boolean> tabSelected = new ArrayList<Boolean>();
	private XListViewFooter footer;
	/**
	 * Page number sent to the server, starting at 1. A load-more task raises it before the request
	 * and lowers it again on an empty or failed reply, so the next footer tap asks for the same
	 * page.
	 */
	private int pageNumber = 1;
	/**
	 * One player reused for every preview; PlayHandler resets it before each new source, so a new
	 * play request replaces the current one.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();

	/**
	 * Rows as maps with keys "ringurl" and "ringname"; LoadRingTask appends to this list and
	 * RingAdapter reads the same list object.
	 */
	ArrayList<Map<String, Object>> ringData;
	private ListView ringListView;
	private RingAdapter ringAdapter;

	LoadingDialog loadingDialog;
	public static ImageLoader baseHelper = new ImageLoader();
	PopupWindow popupWindow2;
	private Button setRingtoneButton = null;
	private Button setAlarmButton = null;
	private Button setNotificationButton = null;
	private RelativeLayout popLayout;
	/**
	 * Path and title of the ring last picked in a row; the popup buttons read them, so a row must
	 * set them before the popup is shown. Playing a ring also overwrites ringPath.
	 */
	String ringPath, ringName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_ring_page);
		loadingDialog = new LoadingDialog(this);
		TextView titleText = (TextView) findViewById(R.id.banner_title);
		titleText.setText("铃声");
		menuScroll = (HorizontalScrollView) findViewById(R.id.horizonMenu);

		initMenu();

		// The pager is built 200 ms later through refreshHandler rather than directly here;
		// initPager then runs when the message is handled.
		refreshHandler.sendEmptyMessageDelayed(0, 200);

		View cancel = findViewById(R.id.banner_back);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Creates one tab TextView per entry of menuStr, with a single "NPC" entry here. Only index 0
	 * gets the selected background and a true flag, and tabSelected receives one flag per tab in
	 * the same order as tabViews.
	 */
	private void initMenu() {
		LinearLayout menuLinearLayoutLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
		String menuStr[] = { "NPC" };
		for (int i = 0; i < menuStr.length; i++) {
			TextView textView = new TextView(this);
			textView.setText(menuStr[i]);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
			textView.setTextColor(GameRingActivity.this.getResources().getColor(R.color.tv_4));
			// Each tab is a quarter of the screen width, the same step that PageChangeListener
			// scrolls by.
			textView.setLayoutParams(new LinearLayout.LayoutParams(getMenuItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			textView.setGravity(Gravity.CENTER);
			tabViews.add(textView);
			menuLinearLayoutLayout.addView(textView);
			// The listener keeps the tab index, so a tap moves the pager to the matching page,
			// which in turn triggers onPageSelected.
			textView.setOnClickListener(new TabClickListener(i));

			boolean selected = false;
			if (i == 0) {
				textView.setBackgroundResource(R.drawable.button_tag_sel);
				selected = true;
			}

			tabSelected.add(selected);

		}
	}

	Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			initPager();
		}
	};

	/**
	 * Inflates the single ring_list page, attaches the adapter and the page listener, and then
	 * loads the list. Each call appends another view to pageViews.
	 */
	private void initPager() {
		viewPager = (ViewPager) findViewById(R.id.game_around_vPager);
		LayoutInflater layoutInflater = getLayoutInflater();

		LayoutInflater inflater = LayoutInflater.from(this);

		View view1 = null;
		view1 = inflater.inflate(R.layout.ring_list, null);

		pageViews.add(view1);

		RingPagerAdapter pagerAdapter = new RingPagerAdapter(pageViews);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		viewPager.setCurrentItem(0);

		// The first list is loaded directly here. tabSelected[0] is already true from initMenu, so
		// onPageSelected for page 0 does not load it a second time.
		initRingList();

	}

	/**
	 * Quarter of the screen width in pixels; for example, a 1080 px wide screen gives 270, which
	 * is used both as the tab width and as the scroll step.
	 */
	public int getMenuItemWidth() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels / 4;
		return width;
	}

	/**
	 * Both page checks read viewPager, so they are only usable after initPager has run.
	 */
	public boolean isFirstPage() {
		return viewPager.getCurrentItem() == 0;
	}

	public boolean isSecondPage() {
		return viewPager.getCurrentItem() == 1;
	}

	public void initRingList() {

		ringListView = (ListView) pageViews.get(0).findViewById(R.id.ringList);
		footer = new XListViewFooter(this);
		footer.setBackgroundColor(GameRingActivity.this.getResources().getColor(R.color.bg_1));

		// The footer is added before any adapter is set on the list, an order that older ListView
		// versions require.
		ringListView.addFooterView(footer);
		footer.setOnClickListener(new FooterClickListener());

		// A fresh list is created for each initial load; LoadRingTask appends to whatever list
		// this field holds when the task finishes.
		ringData = new ArrayList<Map<String, Object>>();

		// The task runs asynchronously, so the popup below is built before any row can try to show
		// it.
		new LoadRingTask().execute();

		LayoutInflater layoutInflater7 = getLayoutInflater();
		View contentView2 = layoutInflater7.inflate(R.layout.set_ring_popup, null);
		// A full-screen, focusable popup; setting a background drawable together with
		// outside-touch lets taps outside the content and the back key dismiss it.
		popupWindow2 = new PopupWindow(contentView2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow2.setFocusable(true);
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		popupWindow2.setOutsideTouchable(true);
		setRingtoneButton = (Button) contentView2.findViewById(R.id.set_ringtone);
		setAlarmButton = (Button) contentView2.findViewById(R.id.set_alarm);
		setNotificationButton = (Button) contentView2.findViewById(R.id.set_notification);
		popLayout = (RelativeLayout) contentView2.findViewById(R.id.pop_layout);

		// Each of the three buttons applies the shared ringPath and ringName to one sound type and
		// then closes the popup.
		setRingtoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAsRingtone(ringPath, ringName);
				popupWindow2.dismiss();

			}
		});

		setAlarmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setAsAlarm(ringPath, ringName);
				popupWindow2.dismiss();

			}
		});
		setNotificationButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAsNotification(ringPath, ringName);
				popupWindow2.dismiss();

			}
		});

		// Tapping the popup's outer layout closes it without changing anything.
		popLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow2.dismiss();

			}
		});

	}

	/**
	 * Builds an anonymous RingAdapter whose bindItem wires the set and play buttons of each row,
	 * then puts it on the list. LoadRingTask calls this on a first load and uses
	 * notifyDataSetChanged on later pages.
	 */
	public void setRingAdapter() {
		ringAdapter = new RingAdapter(GameRingActivity.this, ringData, R.layout.ring_item, new String[] { "ringname" }, new int[] { R.id.ring_name_text }) {

			// Maps a row position to whether its ring file is present locally; this is recomputed
			// on every bind and set to true after a play request.
			public Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

			@Override
			public void bindItem(View view, final int position) {
				final Map<String, Object> map = ringData.get(position);

				// The set button is visible only when FileUtil reports that a file for this row's
				// url already exists.
				if (FileUtil.exists(map.get("ringurl") + "", 1)) {
					checkedStates.put(position, true);
				} else {
					checkedStates.put(position, false);
				}

				final ImageButton button = (ImageButton) view.findViewById(R.id.set_ring_btn);
				ImageButton playButton = (ImageButton) view.findViewById(R.id.play_btn);

				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stores the file path and the title for the popup. The title is cut at
						// the last dot, so "boss.mp3" becomes "boss".
						ringPath = FileUtil.getFilePath(map.get("ringurl") + "", 1);
						ringName = map.get("ringname") + "";
						ringName = ringName.substring(0, ringName.lastIndexOf("."));

						popupWindow2.showAtLocation((View) findViewById(R.id.ringList), Gravity.CENTER, 0, 0);

					}
				});

				button.setVisibility(checkedStates.get(position) ? View.VISIBLE : View.INVISIBLE);

				playButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The dialog is shown here and dismissed by PlayHandler after it handles a
						// message.
						loadingDialog.show();

						// A background thread posts to a PlayHandler bound to the main looper, so
						// the MediaPlayer calls and the button change run on the main thread.
						// Message 0 carries the path to play. Message 2 carries this row's set
						// button to reveal, and it is sent only when external storage is mounted
						// and the path is not null.
						new Thread() {

							private PlayHandler handler = null;

							@Override
							public void run() {
								Looper.prepare();
								Looper loop = Looper.getMainLooper();
								handler = new PlayHandler(loop);
								ringPath = FileUtil.getFilePath(map.get("ringurl") + "", 1);
								String filePath = ringPath;

								// Drops any queued play request that has not been handled yet, so
								// only the newest path waits in the queue.
								handler.removeMessages(0);
								Message msg = handler.obtainMessage(0, 1, 1, filePath);
								handler.sendMessage(msg);

								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && ringPath != null) {
									handler.removeMessages(2);
									Message msg2 = handler.obtainMessage(2, 1, 1, button);
									handler.sendMessage(msg2);
									checkedStates.put(position, true);
								}
								Looper.myLooper().quit();
								Looper.loop();
							}

						}.start();

					}
				});

			}
		};
		ringListView.setAdapter(ringAdapter);
	}

	/**
	 * Describes the file as a MediaStore audio row flagged only as a ringtone. Any existing row
	 * with the same DATA path is deleted first so the insert does not add a duplicate, and the
	 * inserted row's uri becomes the default ringtone. setAsNotification and setAsAlarm follow the
	 * same steps and differ only in the flag and the RingtoneManager type.
	 */
	public void setAsRingtone(String ringPath, String ringName) {

		File k = new File(ringPath);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, ringName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
		Uri newUri = GameRingActivity.this.getContentResolver().insert(uri, values);

		RingtoneManager.setActualDefaultRingtoneUri(GameRingActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Same steps as setAsRingtone, with only IS_NOTIFICATION true and TYPE_NOTIFICATION as the
	 * target.
	 */
	public void setAsNotification(String ringPath, String ringName) {

		File k = new File(ringPath);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, ringName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
		Uri newUri = GameRingActivity.this.getContentResolver().insert(uri, values);

		RingtoneManager.setActualDefaultRingtoneUri(GameRingActivity.this, RingtoneManager.TYPE_NOTIFICATION, newUri);
		Toast.makeText(getApplicationContext(), "设置通知铃声成功！", Toast.LENGTH_SHORT).show();

		System.out.println("setMyNOTIFICATION-----提示音");
	}

	/**
	 * Same steps as setAsRingtone, with only IS_ALARM true and TYPE_ALARM as the target.
	 */
	public void setAsAlarm(String ringPath, String ringName) {

		File k = new File(ringPath);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, ringName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
		Uri newUri = GameRingActivity.this.getContentResolver().insert(uri, values);

		RingtoneManager.setActualDefaultRingtoneUri(GameRingActivity.this, RingtoneManager.TYPE_ALARM, newUri);
		Toast.makeText(getApplicationContext(), "设置闹钟铃声成功！", Toast.LENGTH_SHORT).show();

		System.out.println("setMyNOTIFICATION------闹铃音");
	}

	/**
	 * Pages are prebuilt views. instantiateItem adds the view itself and returns it as the page
	 * key, which is why isViewFromObject is an identity comparison.
	 */
	private class RingPagerAdapter extends PagerAdapter {
		public List<View> views;

		public RingPagerAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * Removes the same view it added, so the view can be added again when the page comes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	// 响应ViewPager视图变化事件
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		boolean hasScrolled = false;

		/**
		 * Scrolls the tab strip one tab width toward the new page; for example, going from 0 to 1
		 * on a 1080 px screen scrolls right by 270 px. It then marks only the new tab as selected
		 * and loads page 0's list only if the page was never visited.
		 */
		@Override
		public void onPageSelected(final int position) {
			if (position > currentPage) {
				int distance = getMenuItemWidth();
				GameRingActivity.this.menuScroll.smoothScrollBy(distance, 0);

			} else if (position < currentPage) {
				int distance = getMenuItemWidth();
				GameRingActivity.this.menuScroll.smoothScrollBy(-distance, 0);
			}

			currentPage = position;

			for (int s = 0; s < tabViews.size(); s++) {
				if (position != s) {
					tabViews.get(s).setBackgroundResource(R.drawable.button_tag_unsel);
				} else {
					tabViews.get(s).setBackgroundResource(R.drawable.button_tag_sel);
				}
			}

			if (position == 0) {

				Log.i("visit page0 arg0", tabSelected.get(position) + "");

				if (!tabSelected.get(position)) {

					initRingList();
				}
				tabSelected.set(position, true);
			}

			else if (position == 1) {

				tabSelected.set(position, true);
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

			Log.d("k", "onPageScrollStateChanged - " + state);

		}
	}

	public class TabClickListener implements OnClickListener {
		private int position = 0;

		public TabClickListener(int i) {
			position = i;
		}

		public void onClick(View v) {
			GameRingActivity.this.viewPager.setCurrentItem(position);
		}
	}

	/**
	 * A footer tap starts a load-more task, which asks the server for the next pageNumber.
	 */
	public class FooterClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			new LoadRingTask(true).execute();

		}

	}

	/**
	 * Binds each fromKeys entry to the view with the matching toViewIds id. An ImageView receives
	 * an Integer as its background resource, and a TextView receives a String as its text. getView
	 * inflates a new row on every call, then hands it to the bindItem hook.
	 */
	class RingAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Map<String, Object>> data;
		private int layoutId;
		private String[] fromKeys;
		private int[] toViewIds;

		public RingAdapter(Context context, List<Map<String, Object>> data, int layoutId, String[] from, int[] to) {
			this.inflater = LayoutInflater.from(context);
			this.data = data;
			this.layoutId = layoutId;
			this.fromKeys = from;
			this.toViewIds = to;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * Both getItem and getItemId return 0 for every position; rows read ringData directly
		 * instead.
		 */
		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(layoutId, null);
			for (int i = 0; i < fromKeys.length; i++) {
				if (view.findViewById(toViewIds[i]) instanceof ImageView) {
					((ImageView) view.findViewById(toViewIds[i])).setBackgroundResource(((Integer) data.get(position).get(fromKeys[i])).intValue());
				} else if (view.findViewById(toViewIds[i]) instanceof TextView) {
					((TextView) view.findViewById(toViewIds[i])).setText((String) data.get(position).get(fromKeys[i]));
				}
			}
			bindItem(view, position);
			return view;
		}

		/**
		 * Empty hook; setRingAdapter overrides it to wire the row buttons.
		 */
		public void bindItem(View view, int position) {

		}
	}

	/**
	 * The no-argument form performs a first load behind a loading dialog. With loadMore true, it
	 * fetches the next page behind the footer and appends the results.
	 */
	private class LoadRingTask extends BaseTask<Void, Void, Void> {
		private RingModel ringModel;
		private boolean loadMore = false;

		public LoadRingTask() {
			this.loadMore = false;
		}

		public LoadRingTask(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		protected void onPreExecute() {
			if (this.loadMore) {
				// pageNumber is raised before doInBackground runs, so the request already uses the
				// next page.
				pageNumber++;
				footer.setState(2);
			} else {
				// Replaces the dialog field, so the dismiss in onPostExecute acts on this
				// instance.
				loadingDialog = new LoadingDialog(GameRingActivity.this);
				loadingDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			String ringType = "";
			// The ring type comes from currentPage; pages other than 0 and 1 send an empty type.
			if (currentPage == 0) {
				ringType = "npc";
			} else if (currentPage == 1) {
				ringType = "place";
			}

			ringModel = ApiClient.getRingList(ringType, "" + pageNumber);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// There are three outcomes. An empty list on load-more lowers pageNumber and shows the
			// end toast. A non-empty list is appended. Anything else lowers pageNumber on
			// load-more and shows the network toast. For example, if page 3 comes back empty,
			// pageNumber returns to 2, so the next tap asks for page 3 again.
			if (ringModel != null) {
				ArrayList<RingModel.RingMasterModel> list = ringModel.getData();
				if (loadMore && list != null && list.size() == 0) {
					pageNumber--;
					ToastUtil.show("已经到最后咯");
				} else if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						RingModel.RingMasterModel model = list.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("ringurl", model.getPath_url());
						map.put("ringname", model.getName());

						ringData.add(map);

						// On a first load, setRingAdapter runs inside the loop, so a new adapter
						// over the same ringData is set after each appended row. On load-more, the
						// existing adapter is notified instead.
						if (loadMore) {
							ringAdapter.notifyDataSetChanged();
						} else {
							setRingAdapter();
						}
					}
				} else {
					if (loadMore) {
						pageNumber--;
					}
					ToastUtil.show("铃声列表获取失败，请检查您的网络");
				}
			} else {
				if (loadMore) {
					pageNumber--;
				}
				ToastUtil.show("铃声列表获取失败，请检查您的网络");
			}

			// Whichever indicator onPreExecute showed is cleared here: the footer state for
			// load-more, the dialog otherwise.
			if (loadMore) {
				footer.setState(0);
			} else {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	/**
	 * For message 0, it resets the player, sets the source path, prepares synchronously on the
	 * main looper and starts playback; any exception is swallowed, so a bad file simply does not
	 * play. For message 2, it reveals the row's set button. Every message it handles dismisses
	 * loadingDialog.
	 */
	class PlayHandler extends Handler {

		public PlayHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String file = (String) msg.obj;
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(file);
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (Exception ex) {

				}
			} else if (msg.what == 2) {
				((ImageButton) msg.obj).setVisibility(View.VISIBLE);
			}
			loadingDialog.dismiss();
		}
	}
}
