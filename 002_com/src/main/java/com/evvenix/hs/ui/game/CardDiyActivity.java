/*
 * Lets the user build a custom card image: pick one of four card frames, fill in a photo, name,
 * description and cost, attack and life digits, then save the composed card as a PNG or hand it to
 * the share sheet. onCreate binds the views, lays them out in proportion to the screen once the
 * card background has been measured, fills the frame list and wires the click and item-touch
 * listeners. Dialog callbacks write the entered values back into the card views and into string
 * fields that prefill the next dialog. Saving and sharing both snapshot the cropbg view with the
 * editing hints hidden. Saving writes the file on a worker thread and reports the result back
 * through the handler.
 */
package com.evvenix.hs.ui.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.DiyRecycleAdapter;
import com.evvenix.hs.bean.DiyBean;
import com.evvenix.hs.ui.game.Tool.RecyclerviewItemClick;
import com.evvenix.hs.ui.game.dialog.HsTwoButtonDialog;
import com.evvenix.hs.ui.game.dialog.MenuPopuwindow;
import com.evvenix.hs.ui.game.dialog.NumDialog;
import com.evvenix.hs.ui.game.dialog.TextDialog;
import com.evvenix.model.ShareContentModel;
import com.evvenix.hs.activity.SelectPicPopupWindow;
import com.evvenix.permission.PermissionListener;
import com.evvenix.permission.PermissionManager;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**卡牌自定义界面
 */
public class CardDiyActivity extends BaseActivity implements PlatformCallBack,
		ShareContentListener {
	/**
	 * The views are looked up in init and must not be used before onCreate has called it.
	 */
	private RelativeLayout select_layout, cropbg, title_layout,
			cardnamelayout;
	private LinearLayout all_diycard, back_layout, costlayout, attacklayout,
			lifelayout;
	private RelativeLayout diy_recycleparentlayout;
	private ImageView backimage, photoimage, costten, costunits, attackten,
			attackunits, lifeten, lifeunits;
	private TextView cardname, card_desc, protext;
	private RecyclerView recyclerView;
	private DiyRecycleAdapter diyRecycleAdapter;

	/**
	 * Request code passed to the picture picker; onActivityResult only reacts when the request
	 * code matches and the result code is 1.
	 */
	public final static int ACTIVITY_REQUEST_CODE_PHOTO = 5;
	private RecyclerviewItemClick onItemClick;
	private ShareManager mShareManager;
	/**
	 * Snapshot of the card taken when the user chooses to share; getShareContent reads it later
	 * when the share manager asks for content.
	 */
	private Bitmap shareBitMap;
	/**
	 * Set by every editing action and by choosing a frame; the back button only asks for
	 * confirmation when it is true.
	 */
	private boolean ischanged;
	private float mainBgY;
	/**
	 * Height of the card background in pixels; stays 0 until the post in init runs after layout,
	 * and the vertical margins below scale from it.
	 */
	private int mainBgheight;
	/**
	 * Screen size in pixels, filled by positionadjustment and reused by the frame-switch handler
	 * to place the cost badge.
	 */
	int width, height;
	/**
	 * Last text entered in each dialog, passed back in so a reopened dialog shows the previous
	 * input.
	 */
	private String nameStr, descStr, coststr, attackstr, lifestr;
	private LoadingProgressUtil loading;
	/**
	 * Message codes sent from the save thread to the handler.
	 */
	private final int SAVEPHOTO_SUCCESS = 1;
	private final int SAVEPHOTO_FAILED = 2;
	private File path;
	/**
	 * Created while the activity is constructed on the main thread, so it handles messages on the
	 * main looper; this lets the save thread hide the loading dialog and show a toast safely.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVEPHOTO_SUCCESS:
				if (loading != null && loading.isShow())
					loading.hide();
				ToastUtil.showToast(
						getApplicationContext(),
						getResources().getString(R.string.screen_success_two));

				break;
			case SAVEPHOTO_FAILED:
				if (loading != null && loading.isShow())
					loading.hide();
				ToastUtil.showToast(
						getApplicationContext(),
						getResources().getString(
								R.string.save_failed_attention));
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The order matters: init must bind the views and set the layout manager before AddList sets
	 * the adapter and before the listeners are attached to those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diycardlayout);
		AndroidApiUtils.hideSystemUI(this);
		hiddenAcitonBar();
		loading = new LoadingProgressUtil(this);
		init();
		AddList();
		Addlistener();
		Recyclelistener();
		MobclickAgent.onEvent(CardDiyActivity.this, "discoverWay_diy");
	}

	/**
	 * Hides the system bars again on return from the picker or share screens, which may have shown
	 * them.
	 */
	@Override
	protected void onResume() {
		AndroidApiUtils.hideSystemUI(this);
		super.onResume();
	}

	/**
	 * The photo can come back two ways: as a content Uri from the picker, or as a file path in the
	 * CROP_IMAGE_URL extra when no Uri is set.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {

		if (data != null) {

			if (arg0 == ACTIVITY_REQUEST_CODE_PHOTO && arg1 == 1) {// 选择图库
				Uri uri = data.getData();

				if (uri != null) {
					Bitmap originBM = null;
					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// Decodes every fourth pixel in each direction, so a 4000x3000 photo
						// becomes a 1000x750 bitmap and uses about 1/16 of the memory.
						opts.inSampleSize = 4;// 原本大小的1/4
						originBM = BitmapFactory.decodeFileDescriptor(
								getContentResolver()
										.openAssetFileDescriptor(uri, "r")
										.getFileDescriptor(), null, opts);

						// The hint text is hidden only when decoding produced a bitmap; any
						// exception from opening or decoding is printed and leaves the current
						// photo as it is.
						if (originBM != null) {
							photoimage.setImageBitmap(originBM);
							protext.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else {
					// Path used after cropping; the bitmap from decodeFile is set on the image
					// without a null check.
					Bitmap originBM = null;
					try {
						originBM = BitmapFactory.decodeFile(data
								.getStringExtra("CROP_IMAGE_URL"));

						photoimage.setImageBitmap(originBM);
						protext.setVisibility(View.GONE);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}

		}
		super.onActivityResult(arg0, arg1, data);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Clears and inflates again on every prepare so the menu items are never added twice.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.diymenu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menudiy_save:// 截屏

			screenphoto();

			break;
		// Hides the frame list and hint, snapshots cropbg while they are hidden, opens the share
		// sheet, and then shows both views again. The bitmap is taken synchronously before the
		// views come back.
		case R.id.menudiy_share:// 分享
			shareBitMap = null;
			diy_recycleparentlayout.setVisibility(View.GONE);
			protext.setVisibility(View.GONE);
			cropbg = (RelativeLayout) findViewById(R.id.cropbg);
			shareBitMap = AndroidApiUtils.getBitmapByView(cropbg, false);
			mShareManager.show();
			diy_recycleparentlayout.setVisibility(View.VISIBLE);
			protext.setVisibility(View.VISIBLE);
			break;

		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Saving needs the storage permission; saveScreenPhoto only runs from the granted callback,
	 * and a refusal shows a toast instead.
	 */
	private void screenphoto() {
		PermissionManager.Storage(this, new PermissionListener() {
			@Override
			public void onSucceed(int requestCode, List<String> grantedPermissions) {
				saveScreenPhoto();
			}

			@Override
			public void onFailed(int requestCode, List<String> deniedPermissions) {
				ToastUtil.showToast(CardDiyActivity.this, "未授权存储权限，无法使用截图功能");
			}
		});
	}

	/**
	 * Takes the snapshot on the main thread and leaves only the file write to a worker thread; the
	 * loading dialog stays up until the handler receives the result.
	 */
	private void saveScreenPhoto() {
		if (loading == null) {
			loading = new LoadingProgressUtil(this);
		}
		loading.show(getResources().getString(R.string.saving_screenshot));
		// The frame list and the hint text must be hidden before the snapshot so that they do not
		// appear in the saved picture.
		protext.setVisibility(View.GONE);
		diy_recycleparentlayout.setVisibility(View.GONE);
		final Bitmap bitmap = AndroidApiUtils.getBitmapByView(
				(RelativeLayout) findViewById(R.id.cropbg), false);
		new Thread(new Runnable() {
			@Override
			public void run() {

				CardDiyActivity.this.newsavephoto(bitmap);
			}
		}).start();
		// Safe to show again right away, because the bitmap was already captured before the thread
		// started.
		diy_recycleparentlayout.setVisibility(View.VISIBLE);
		protext.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the worker thread. It writes the bitmap as a PNG into the public Pictures directory,
	 * asks the media scanner to index it, and posts success or failure to the handler. A null
	 * bitmap posts nothing, so the loading dialog stays visible.
	 */
	private void newsavephoto(Bitmap bm) {
		if (bm != null) {
			path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// Fallback directory used only when the system returns no public Pictures directory;
			// it is created if missing.
			if (path == null) {
				path = new File("/sdcard/"
						+ Environment.DIRECTORY_PICTURES + "/"
						+ GlobalDefine.APP_PATH_NAME);
				if (!path.exists()) {
					path.mkdirs();
				}
			}
			String source = "evvenix";
			StringBuilder builder = new StringBuilder();
			// The name is "evvenix" plus the current time in milliseconds, for example
			// evvenix1234567890123.png, so saves made in different milliseconds do not overwrite
			// each other.
			builder.append(source).append(System.currentTimeMillis())
					.append(".png");
			String fileName = builder.toString();
			File file = new File(path, fileName);
			FileOutputStream fos = null;
			boolean isSave = false;
			try {
				fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				// Makes the new file visible to gallery apps without waiting for a full media
				// rescan.
				MediaScannerConnection.scanFile(this,
						new String[] { file.toString() }, null, null);
				isSave = true;
			} catch (Exception e) {
				isSave = false;
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
			}
			
			// isSave is true only if open, compress, flush and the scan request all finished
			// without an exception.
			Message message=new Message();
			if(isSave)
				message.what=SAVEPHOTO_SUCCESS;
			else message.what=SAVEPHOTO_FAILED;
			handler.sendMessage(message);
		}
	}

	/**
	 * Binds every view, shows 0 on each digit group, sets a horizontal list for the frame
	 * thumbnails and creates the share manager. It then defers sizing until cropbg has been laid
	 * out.
	 */
	private void init() {

		select_layout = (RelativeLayout) findViewById(R.id.select_layout);
		all_diycard = (LinearLayout) findViewById(R.id.all_diycard);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		recyclerView = (RecyclerView) findViewById(R.id.model_recycleview);
		backimage = (ImageView) findViewById(R.id.imgbg);
		photoimage = (ImageView) findViewById(R.id.photo_image);

		costlayout = (LinearLayout) findViewById(R.id.card_cost);
		attacklayout = (LinearLayout) findViewById(R.id.card_attack);
		lifelayout = (LinearLayout) findViewById(R.id.card_life);

		costten = (ImageView) findViewById(R.id.cardcost_ten);
		costunits = (ImageView) findViewById(R.id.cardcost_units);
		// The tens digit starts hidden and the units digit shows zero, so each stat first reads as
		// a single 0.
		costten.setVisibility(View.GONE);
		costunits.setBackgroundResource(R.drawable.zero);
		attackten = (ImageView) findViewById(R.id.cardattck_ten);
		attackunits = (ImageView) findViewById(R.id.cardattck_units);

		attackten.setVisibility(View.GONE);
		attackunits.setBackgroundResource(R.drawable.zero);
		lifeten = (ImageView) findViewById(R.id.cardlife_ten);
		lifeunits = (ImageView) findViewById(R.id.cardlife_units);

		lifeten.setVisibility(View.GONE);
		lifeunits.setBackgroundResource(R.drawable.zero);

		cardname = (TextView) findViewById(R.id.cardname);
		cardnamelayout = (RelativeLayout) findViewById(R.id.cardnamelayout);
		card_desc = (TextView) findViewById(R.id.card_desc);
		protext = (TextView) findViewById(R.id.textpro);
		cropbg = (RelativeLayout) findViewById(R.id.cropbg);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		diy_recycleparentlayout = (RelativeLayout) findViewById(R.id.diy_recycleparentlayout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		mShareManager = new ShareManager(this);
		// A posted runnable runs after the first layout pass, when cropbg has a real height;
		// calling positionadjustment earlier would put every margin that scales from mainBgheight
		// at 0.
		cropbg.post(new Runnable() {

			@Override
			public void run() {
				mainBgheight = cropbg.getHeight();
				mainBgY = cropbg.getY();

				positionadjustment();

			}
		});

	}

	/**
	 * Sizes and places every overlay on the card as fractions of the screen: widths over 750 parts
	 * of the width, heights over 898 parts of the height, and most heights also scaled by 7/10.
	 * Vertical margins use the measured background height instead.
	 */
	private void positionadjustment() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// 卡牌名字位置
		int nameY1 = getResources().getDimensionPixelOffset(
				R.dimen.diy_cardname_y1);
		int infoY = getResources().getDimensionPixelOffset(
				R.dimen.diy_cardinfo_y);
		int attY = getResources().getDimensionPixelOffset(R.dimen.diy_attrack_y);
		float d = AndroidApiUtils.getDensity(this);
			if (d == 2.5) {

			nameY1 = (int) ((nameY1 / d) * 3);
			infoY = (int) ((infoY / d) * 3);
			attY = (int) ((attY / d) * 3);
		}
		if (d == 2.5) {

			nameY1 = nameY1 - 19;
			infoY = infoY - 19;
			attY = attY - 35;

		}
		// With integer math on a 1080x1920 screen: 1920*7/10 = 1344, then 1344*425/898 = 636 px
		// high, and the width is 1080*3/5 = 648 px.
		photoimage.getLayoutParams().height = (height * 7 / 10 * 425) / 898;
		photoimage.getLayoutParams().width = width * 3 / 5;
		photoimage.setY((height * 7 / 10 * 66) / 898);
		card_desc.getLayoutParams().width = width * 400 / 750;
		card_desc.getLayoutParams().height = (((height * 250) / 898) * 7) / 10;
		LayoutParams layoutParams = (LayoutParams) card_desc
				.getLayoutParams();
		// Places the description 620/898 of the way down the background; for an 898 px background
		// that is 620 px.
		layoutParams.setMargins(0, (mainBgheight * 620) / 898, 0, 0);
		card_desc.setLayoutParams(layoutParams);

		costlayout.getLayoutParams().width = width * 120 / 750;
		costlayout.getLayoutParams().height = (((height * 100) / 898) * 7) / 10;
		costlayout.setX(width * 96 / 750);
		costlayout.setY((height * 73 / 898) * 7 / 10);
		attacklayout.getLayoutParams().width = width * 120 / 750;
		attacklayout.getLayoutParams().height = (((height * 100) / 898) * 7) / 10;
		attacklayout.setX(width * 103 / 750);
		LayoutParams lp = (LayoutParams) attacklayout
				.getLayoutParams();
		// Attack and life are anchored from the bottom by 44/898 of the background height; the x
		// positions 103/750 and 556/750 put them in the left and right corners.
		lp.setMargins(0, 0, 0, mainBgheight * 44 / 898);

		attacklayout.setLayoutParams(lp);

		lifelayout.getLayoutParams().width = width * 120 / 750;
		lifelayout.getLayoutParams().height = (((height * 100) / 898) * 7) / 10;
		lifelayout.setX(width * 556 / 750);
		LayoutParams layoutlLp = (LayoutParams) lifelayout
				.getLayoutParams();
		layoutlLp.setMargins(0, 0, 0, mainBgheight * 44 / 898);
		lifelayout.setLayoutParams(layoutlLp);

		costten.getLayoutParams().height = ((height * 80) / 898) * 7 / 10;
		costten.getLayoutParams().width = width * 55 / 750;

		costunits.getLayoutParams().height = ((height * 80) / 898) * 7 / 10;
		costunits.getLayoutParams().width = width * 55 / 750;

		attackten.getLayoutParams().height = ((height * 80) / 898) * 7 / 10;
		attackten.getLayoutParams().width = width * 55 / 750;

		attackunits.getLayoutParams().height = ((height * 80) / 898) * 7 / 10;
		attackunits.getLayoutParams().width = width * 55 / 750;

		lifeten.getLayoutParams().height = ((height * 80) / 898) * 7 / 10;
		lifeten.getLayoutParams().width = width * 55 / 750;

		lifeunits.getLayoutParams().height = ((height * 80) / 898) * 7 / 10;
		lifeunits.getLayoutParams().width = width * 55 / 750;

		cardnamelayout.getLayoutParams().height = (mainBgheight * 125 / 898);
		cardnamelayout.getLayoutParams().width = width * 450 / 750;
		LayoutParams lpAll = (LayoutParams) cardnamelayout
				.getLayoutParams();
		lpAll.setMargins(0, mainBgheight * 430 / 898, 0, 0);
		cardnamelayout.setLayoutParams(lpAll);
		// 353 degrees tilts the name 7 degrees counterclockwise to follow the curved banner of the
		// normal and legend frames; the frame-switch handler sets it again.
		cardname.setRotation(353f);
		protext.setY((height * 380 / 898) * 7 / 10);
		protext.getLayoutParams().height = (height * 40 / 898) * 7 / 10;
		protext.getLayoutParams().width = width * 200 / 750;

	}

	/**
	 * The list order sets the adapter position that Recyclelistener maps to a frame: 0 normal, 1
	 * weapon, 2 legend, 3 spell.
	 */
	private void AddList() {
		List<DiyBean> list = new ArrayList<DiyBean>();
		list.add(new DiyBean(R.drawable.littlenormal,
				R.drawable.littlenormal_p, "普通卡面"));
		list.add(new DiyBean(R.drawable.littlewarrior,
				R.drawable.littlewarrior_p, "武器卡面"));
		list.add(new DiyBean(R.drawable.littlelegend,
				R.drawable.littlelegend_p, "传说卡面"));
		list.add(new DiyBean(R.drawable.littlemagic, R.drawable.littlemagic_p,
				"魔法卡面"));
		diyRecycleAdapter = new DiyRecycleAdapter(this, list);
		recyclerView.setAdapter(diyRecycleAdapter);
	}

	/**
	 * Attaches a touch-based item click listener to the frame list. Each click marks the selection
	 * in the adapter, swaps the large frame drawable, and moves and shows or hides the overlays to
	 * fit that frame.
	 */
	private void Recyclelistener() {
		onItemClick = new RecyclerviewItemClick(this,
				new RecyclerviewItemClick.OnItemClickListener() {

					@Override
					public void onItemClick(View v, int postion) {

						// Updates the highlighted thumbnail in the adapter before the frame is
						// redrawn.
						diyRecycleAdapter.setPosition(postion);
						ischanged = true;
						int nameY1 = getResources().getDimensionPixelOffset(
								R.dimen.diy_cardname_y1);
						int nameY2 = getResources().getDimensionPixelOffset(
								R.dimen.diy_cardname_y2);
						float d = AndroidApiUtils.getDensity(CardDiyActivity.this);
						
						if (d == 2.5) {

							nameY1 = (int) ((nameY1 / d) * 3);
							nameY2 = (int) ((nameY2 / d) * 3);
						}
						
						if (d == 2.5) {

							nameY1 = nameY1 - 19;
							nameY2 = nameY2 - 19;
						}
						// Each branch resets every property the other branches change: visibility,
						// name margin, rotation, text color and cost position. This way switching
						// in any order leaves no layout from the previous frame.
						if (postion == 0) {
							backimage.setBackgroundResource(R.drawable.diynormal);
							attacklayout.setVisibility(View.VISIBLE);
							lifelayout.setVisibility(View.VISIBLE);
							LayoutParams lpAll = (LayoutParams) cardnamelayout
									.getLayoutParams();
							lpAll.setMargins(0, mainBgheight * 430 / 898, 0, 0);
							cardnamelayout.setLayoutParams(lpAll);
							cardname.setRotation(353f);

							card_desc.setTextColor(Color.BLACK);
							costlayout.setX(width * 96 / 750);
							costlayout.setY((height * 73 / 898) * 7 / 10);
						} else if (postion == 1) {
							// The weapon frame keeps the name flat and uses white description
							// text, presumably because its text area is dark.
							backimage.setBackgroundResource(R.drawable.diywarrios);
							attacklayout.setVisibility(View.VISIBLE);
							lifelayout.setVisibility(View.VISIBLE);
							LayoutParams lpAll = (LayoutParams) cardnamelayout
									.getLayoutParams();
							lpAll.setMargins(0, mainBgheight * 430 / 898, 0, 0);
							cardnamelayout.setLayoutParams(lpAll);
							cardname.setRotation(0f);
							card_desc.setTextColor(Color.WHITE);

							costlayout.setX(width * 96 / 750);
							costlayout.setY((height * 73 / 898) * 7 / 10);

						} else if (postion == 2) {
							backimage.setBackgroundResource(R.drawable.diylegend);
							attacklayout.setVisibility(View.VISIBLE);
							lifelayout.setVisibility(View.VISIBLE);
							LayoutParams lpAll = (LayoutParams) cardnamelayout
									.getLayoutParams();
							lpAll.setMargins(0, mainBgheight * 430 / 898, 0, 0);
							cardnamelayout.setLayoutParams(lpAll);
							cardname.setRotation(353f);
							card_desc.setTextColor(Color.BLACK);
							costlayout.setX(width * 98 / 750);
							costlayout.setY((height * 70 / 898) * 7 / 10);

						} else if (postion == 3) {
							// The spell frame has no attack or life, so both groups are hidden,
							// and the name moves up to 410/898 of the background.
							backimage.setBackgroundResource(R.drawable.diymagic);
							attacklayout.setVisibility(View.GONE);
							lifelayout.setVisibility(View.GONE);
							LayoutParams lpAll = (LayoutParams) cardnamelayout
									.getLayoutParams();
							lpAll.setMargins(0, mainBgheight * 410 / 898, 0, 0);
							cardnamelayout.setLayoutParams(lpAll);
							cardname.setRotation(0f);
							card_desc.setTextColor(Color.BLACK);
							costlayout.setX(width * 88 / 750);
							costlayout.setY((height * 56 / 898) * 7 / 10);
						}

					}
				});
		recyclerView.addOnItemTouchListener(onItemClick);

	}

	/**
	 * One listener serves all editable areas and dispatches on the view id; each editing case sets
	 * ischanged and hides the system bars again before opening its dialog.
	 */
	private void Addlistener() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.select_layout:
					// Pop-up offering save and share; both paths match the options menu items and
					// hide the list and hint only while the snapshot is taken.
					MenuPopuwindow menuPopuwindow = new MenuPopuwindow(
							CardDiyActivity.this, new MenuPopuwindow.EventListener() {

								@Override
								public void onClickpictrue() {
									AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
									screenphoto();

								}

								@Override
								public void onClicksShare() {
									AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
									shareBitMap = null;
									diy_recycleparentlayout
											.setVisibility(View.GONE);
									protext.setVisibility(View.GONE);
									cropbg = (RelativeLayout) findViewById(R.id.cropbg);
									shareBitMap = AndroidApiUtils
											.getBitmapByView(cropbg, false);
									mShareManager.show();
									diy_recycleparentlayout
											.setVisibility(View.VISIBLE);
									protext.setVisibility(View.VISIBLE);

								}
							});
					menuPopuwindow.showAtLocation(all_diycard,
							Gravity.CENTER, 0, 0);
					AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
					break;
				case R.id.back_layout:

					// Leaves at once when nothing was edited; otherwise a two-button dialog asks
					// first, and only the right button finishes the activity.
					if (ischanged) {
						AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
						HsTwoButtonDialog	exitdialog = new HsTwoButtonDialog(
								CardDiyActivity.this, "您确定要退出吗", "取消", "确定",
								new HsTwoButtonDialog.EventListener() {

									@Override
									public void onClickLeft() {
										AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
										

									}

									@Override
									public void onClickRight() {
										finish();

									}
								});
						exitdialog.show();
					} else
						finish();

					break;
				case R.id.photo_image:
					ischanged = true;
					AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
					// Starts the picture picker for a result; the chosen image arrives in
					// onActivityResult with ACTIVITY_REQUEST_CODE_PHOTO.
					ActivityUtils.next(BaseActivity.getCurrentActivity(),
							new Intent(CardDiyActivity.this,
									SelectPicPopupWindow.class),
							ACTIVITY_REQUEST_CODE_PHOTO);

					break;
				case R.id.card_desc:
					ischanged = true;
					AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
					// Type 1 makes the text dialog store its input in descStr; the accepted length
					// range is 1 to 60 characters.
					getTextdialog("卡牌描述", "请输入卡牌的内容（0~60）", card_desc, 0, 60,
							descStr, 1);

					break;
				case R.id.card_cost:

					ischanged = true;
					AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
					// The trailing number selects which string field keeps the input: 1 cost, 2
					// attack, 3 life.
					initnumdialog("卡牌花费", "请输入卡牌费用(0~99)", costten, costunits,
							coststr, 1);

					break;
				case R.id.card_attack:
					ischanged = true;

					AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
					initnumdialog("卡牌攻击", "请输入卡牌攻击(0~99)", attackten, attackunits,
							attackstr, 2);

					break;
				case R.id.card_life:
					ischanged = true;

					AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
					initnumdialog("卡牌生命", "请输入卡牌生命(0~99)", lifeten, lifeunits,
							lifestr, 3);

					break;
				case R.id.cardnamelayout:
					ischanged = true;

					AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
					getTextdialog("卡牌名称", "请输入卡牌的名称（0~8）", cardname, 0, 8,
							nameStr, 2);
					break;
				default:
					break;

				}
			}
		};

		select_layout.setOnClickListener(listener);
		back_layout.setOnClickListener(listener);
		photoimage.setOnClickListener(listener);
		costlayout.setOnClickListener(listener);
		attacklayout.setOnClickListener(listener);
		lifelayout.setOnClickListener(listener);
		card_desc.setOnClickListener(listener);
		cardnamelayout.setOnClickListener(listener);
	}

	/**
	 * 输入数字dialog
	 * */
	private void initnumdialog(String title, String desc, final ImageView ten,
			final ImageView units, String str, final int type) {
		// Opens the number dialog prefilled with str; on confirm, getnumber draws the digits into
		// the given tens and units images, and either button hides the system bars again.
		NumDialog dialog = new NumDialog(this, str, new NumDialog.EventListener() {

			@Override
			public void onSureClick(String text) {
				getnumber(text, ten, units, type);
				AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
			}

			@Override
			public void onCancleClick() {
			
				AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
			}
		});
		dialog.setTitle(title);
		dialog.setDesc(desc);
		dialog.show();
	}

	/**
	 * Renders a 0 to 99 value as two digit images: the tens image is hidden for values under 10,
	 * and the units image always shows the last digit. An empty string changes nothing.
	 */
	private void getnumber(String number, ImageView ten, ImageView units,
			int type) {

		if (!TextUtils.isEmpty(number)) {
			number = number.trim();
			if (type == 1) {
				// The raw trimmed input is stored before the range check, so a rejected value such
				// as 150 still prefills the next dialog.
				coststr = number;
			} else if (type == 2) {
				attackstr = number;
			} else if (type == 3) {
				lifestr = number;
			}
			// The input is parsed with Integer.valueOf, so it must hold only digits after
			// trimming.
			int nb = Integer.valueOf(number);
			if (nb > 99) {
				Toast.makeText(this, "输入数字不能大于99哦", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// nb / 10 gives the tens digit: for 47 it is 4, so the tens image shows four; for
				// 7 it is 0, so the tens image is hidden and only the units digit shows.
				if (nb / 10 == 0) {

					ten.setVisibility(View.GONE);
				} else if (nb / 10 == 1) {
					ten.setVisibility(View.VISIBLE);
					ten.setBackgroundResource(R.drawable.one);

				} else if (nb / 10 == 2) {
					ten.setVisibility(View.VISIBLE);
					ten.setBackgroundResource(R.drawable.two);

				} else if (nb / 10 == 3) {

					ten.setVisibility(View.VISIBLE);
					ten.setBackgroundResource(R.drawable.three);
				} else if (nb / 10 == 4) {

					ten.setVisibility(View.VISIBLE);
					ten.setBackgroundResource(R.drawable.four);
				} else if (nb / 10 == 5) {

					ten.setVisibility(View.VISIBLE);
					ten.setBackgroundResource(R.drawable.five);
				} else if (nb / 10 == 6) {

					ten.setVisibility(View.VISIBLE);
					ten.setBackgroundResource(R.drawable.six);
				} else if (nb / 10 == 7) {

					ten.setVisibility(View.VISIBLE);
					ten.setBackgroundResource(R.drawable.seven);
				} else if (nb / 10 == 8) {

					ten.setVisibility(View.VISIBLE);
					ten.setBackgroundResource(R.drawable.eight);
				} else if (nb / 10 == 9) {

					ten.setVisibility(View.VISIBLE);
					ten.setBackgroundResource(R.drawable.nine);
				}

				// nb % 10 gives the units digit: for 47 it is 7, so the seven drawable is shown.
				if (nb % 10 == 0) {

					units.setBackgroundResource(R.drawable.zero);
				} else if (nb % 10 == 1) {
					units.setBackgroundResource(R.drawable.one);

				} else if (nb % 10 == 2) {
					units.setBackgroundResource(R.drawable.two);

				} else if (nb % 10 == 3) {

					units.setBackgroundResource(R.drawable.three);

				} else if (nb % 10 == 4) {

					units.setBackgroundResource(R.drawable.four);
				} else if (nb % 10 == 5) {

					units.setBackgroundResource(R.drawable.five);
				} else if (nb % 10 == 6) {

					units.setBackgroundResource(R.drawable.six);
				} else if (nb % 10 == 7) {

					units.setBackgroundResource(R.drawable.seven);
				} else if (nb % 10 == 8) {

					units.setBackgroundResource(R.drawable.eight);
				} else if (nb % 10 == 9) {

					units.setBackgroundResource(R.drawable.nine);
				}
			}

		}
	}

	/***
	 * 输入文字dialog
	 * */
	private void getTextdialog(String title, String desc,
			final TextView textView, final int min, final int max, String str,
			final int type) {
		// Opens a text dialog prefilled with str; on confirm the trimmed text is stored for the
		// next prefill and is copied to textView only when its length is greater than min and at
		// most max.
		TextDialog dialog = new TextDialog(this, str, new TextDialog.TEventListener() {

			@Override
			public void onSureClick(String text) {
				text = text.trim();
				// Type 1 keeps the description and type 2 keeps the name; the text is stored even
				// when the length check below rejects it.
				if (type == 1)
					descStr = text;
				else if (type == 2)
					nameStr = text;
				// With min 0 an empty entry is rejected; for the name with max 8, a 9-character
				// entry shows the range toast and leaves the card text unchanged.
				if (text.length() > min && text.length() <= max) {
					textView.setText(text);
					AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
				} else
					Toast.makeText(CardDiyActivity.this,
							"请输入" + min + "~" + max + "个字", Toast.LENGTH_SHORT)
							.show();
			}

			@Override
			public void onCancleClick() {
			
				AndroidApiUtils.hideSystemUI(CardDiyActivity.this);
			}
		});
		dialog.setTitle(title);
		dialog.setDesc(desc);
		dialog.show();
	}

	/**
	 * Builds the share payload for the chosen platform by comparing the enum name as a string.
	 * Title, text, links and the snapshot bitmap are set only for the listed platforms; the site
	 * fields are set for all.
	 */
	@Override
	public ShareContentModel getShareContent(
			com.evvenix.share.interfaces.ShareEnum.PlatformType platformType) {

		ShareContentModel model = new ShareContentModel();
		// Title, text, links and the card's bitmap are filled in only for these five platforms
		// (saving the picture needs the bitmap). The others get only the site fields and the image.
		if ("Q_ZONE".equals(platformType.name())
				|| "WX_MOMENTS".equals(platformType.name())
				|| "MORE".equals(platformType.name())
				|| "SINA_WEIBO".equals(platformType.name())
				|| "SAVE_PIC".equals(platformType.name())) {
			model.setTitle("炉石传说掌游宝");
			model.setText("我在掌游宝中创建了一张卡牌，伙计们一起来看看呗");
			model.setShareBitmap(shareBitMap);
			model.setTitleUrl("http://www.sample.example");
			model.setUrl("http://www.sample.example");
		}
		model.setSite("掌游宝");
		model.setSiteUrl("http://www.sample.example");
		// The WeChat friend target gets a scaled copy of the bitmap; every other platform gets the
		// snapshot saved to a file and passed by its path.
		if ("WX_FRIEND".equals(platformType.name())) {
			model.setShareBitmap(AndroidApiUtils.scaleBimap(shareBitMap));

		} else {
			model.setImagePath(AndroidApiUtils.saveBitmapFile(shareBitMap));
		}

		return model;
	}

	/**
	 * Turns share manager events into toasts; the system bars are hidden first because the share
	 * UI may have shown them.
	 */
	@Override
	public void onPlatformAction(
			com.evvenix.share.interfaces.ShareEnum.ActionType actionType,
			com.evvenix.share.interfaces.ShareEnum.PlatformType shareType) {
		AndroidApiUtils.hideSystemUI(this);
		switch (actionType) {
		case START:
			ToastUtil.showToast(this, this.getString(R.string.share_start));
			break;
		case COMPLETE:
			// A completed QQ share shows no toast here; every other platform goes on to
			// shareComplete.
			if (!"QQ".equals(shareType.name())) {
				shareComplete(shareType);
			}
			break;
		case ERROR:
			ToastUtil.showToastLong(this, this.getString(R.string.share_error));
			break;
		case ERROR_NO_WX_CLIENT:
			ToastUtil.showToast(this,
					this.getString(R.string.share_error_no_wx_client));
			break;
		case ERROR_EMPTY_SHARE_DATA:
			ToastUtil.showToastLong(this,
					this.getString(R.string.share_empty_data));
			break;
		case ERROR_EMPYT_PLATFORM:
			ToastUtil.showToastLong(this,
					this.getString(R.string.share_empty_platform));
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the completion message: nothing for MORE, a copy confirmation for COPY_LINK, and a
	 * generic success toast for every other platform.
	 */
	private void shareComplete(
			com.evvenix.share.interfaces.ShareEnum.PlatformType shareType) {
		AndroidApiUtils.hideSystemUI(this);
		switch (shareType) {

		case MORE:
			break;
		case COPY_LINK:
			ToastUtil.showToast(this, this.getString(R.string.copy_success));
			break;
		default:
			ToastUtil.showToast(this, this.getString(R.string.share_success));
			break;
		}
	}
}
