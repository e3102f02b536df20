/*
 * Shows the signed-in user's page. The nickname and avatar come from CardDbHelper, and buttons
 * open the favorites, comments, offline, password and account-binding screens. Logout clears the
 * stored login, and the avatar can be changed by picking an image, which is shown and uploaded.
 * onResume reloads userId, token and avatarUrl whenever a userid is stored and redraws the header,
 * so values written elsewhere appear on return. The picker's result arrives in onActivityResult,
 * which either displays a gallery bitmap or loads a cropped file and starts AvatarUploadTask; as
 * on the login screen, taps close an open sliding menu instead of acting.
 */
package com.evvenix.hs.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.AccountUtil;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.ImageLoader.ImageCallback;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.activity.ChangePasswordActivity;
import com.evvenix.hs.activity.MyCommentActivity;
import com.evvenix.hs.activity.MyFavItemActivity;
import com.evvenix.hs.activity.OfflineManagerActivity;
import com.evvenix.hs.activity.SelectPicPopupWindow;
import com.evvenix.hs.activity.SnsBindActivity;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.PostFileModel;
import com.evvenix.net.ApiClient;
import com.evvenix.net.NetworkUtil;
import com.evvenix.task.BaseTask;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PersonalFragment extends BaseFragment {

	/**
	 * Static, so one loader is shared by every instance of this fragment.
	 */
	public static ImageLoader imageLoader = new ImageLoader();
	
	/**
	 * userId, token and avatarUrl are copies of the stored values, refreshed in onResume; the
	 * avatar upload needs userId and token to be set.
	 */
	private String userId;
	private String token;
	private String avatarUrl;
	private CardDbHelper preferenceHelper;
	LoadingDialog progressDialog;
	private ImageCallback loadListener = new DefaultImageCallback();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.personal_page, null);
		return super.onCreateView(inflater,container,savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView titleView = (TextView) rootView.findViewById(R.id.banner_title);
		titleView.setText("个人中心");
		preferenceHelper = new CardDbHelper(activity);
		setupClickListeners();
	}
	
	private void showUserInfo() {
		TextView username = (TextView) rootView.findViewById(R.id.headUsername);
		username.setText(preferenceHelper.getString("nickname"));
		ImageView personalHeadimg = (ImageView) rootView.findViewById(R.id.personal_headimg);
		// Set as the background, so the default picture stays visible beneath any image later
		// drawn on top.
		personalHeadimg.setBackgroundResource(R.drawable.default_avatar);
		try {
			// For example, an address ending in /a.jpg passes the check. A null address throws
			// NullPointerException, and one with no dot after its last slash makes substring throw
			// because the start index passes the end index. Either way the load is skipped.
			String url = avatarUrl;
			// throws on a missing or malformed avatar address
			url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
			imageLoader.loadImage(personalHeadimg, avatarUrl, loadListener);
		} catch (Exception e) {
			Log.d("下载图片出错", "空地址");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ImageView personalHeadimg = (ImageView) rootView.findViewById(R.id.personal_headimg);
		Log.i("PersonalonActivityResult", "resultCode=" + resultCode);
		// Switches on the result code, not the request code: only result code 1 is handled and all
		// others are ignored.
		switch (resultCode) {
		case 1:
			if (data != null) {
				Log.i("PersonalonActivityResult", "data!=null");
				// A data URI means a picked image, which is only displayed. Without one, the URI
				// in the crop_image_uri extra is loaded, displayed and, when a user is stored,
				// uploaded by its file path.
				Uri uri = data.getData();
				if (uri != null) {
					Log.i("PersonalonActivityResult", "uri!=null");
					try {
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
						if (bitmap != null) {
							personalHeadimg.setImageBitmap(bitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					uri = (Uri) data.getParcelableExtra("crop_image_uri");
					Log.d("PersonalFragment", "readCallBackImage_uri========>" + uri.toString());
					Bitmap bitmap = loadBitmap(uri);
					personalHeadimg.setImageBitmap(bitmap);
					// Uploads only when onResume has loaded a stored user.
					if (userId != null && token != null) {
						String path = uri.getPath();
						AvatarUploadTask task = new AvatarUploadTask();
						task.execute(path);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	public void setupClickListeners() {
		Button personalHeadShade = (Button) rootView.findViewById(R.id.personal_head_shade);
		personalHeadShade.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				} else {
					if (NetworkUtil.isNetworkAvailable()) {
						Intent i = new Intent(activity, SelectPicPopupWindow.class);
						// Uses request code 1, but onActivityResult branches on the result code
						// instead.
						startActivityForResult(i, 1);
					} else {
						ToastUtil.show("网络连接不可用");
					}
				}
			}
		});

		Button logOutBtn = (Button) rootView.findViewById(R.id.log_out_btn);
		logOutBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("是否注销登录？注销后将无法进行评论、收藏等操作");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							// Removes the keys the login writes, plus third_login, so onResume on
							// either screen finds no user; the activity then shows the login
							// screen.
							preferenceHelper.remove("userid");
							preferenceHelper.remove("nickname");
							preferenceHelper.remove("token");
							preferenceHelper.remove("avatar");
							preferenceHelper.remove("third_login");
							ToastUtil.show("注销成功");
							Bundle extras = new Bundle();
							extras.putString("cattype", "news");
							activity.showLogin();
						}
					});
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
		rootView.findViewById(R.id.fav_article_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				} else {
					ActivityLauncher.start(activity, MyFavItemActivity.class);
				}
			}
		});
		rootView.findViewById(R.id.my_comment_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				} else {
					ActivityLauncher.start(activity, MyCommentActivity.class);
				}
			}
		});
		rootView.findViewById(R.id.my_offline_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				} else {
					ActivityLauncher.start(activity, OfflineManagerActivity.class);
				}
			}
		});
		View changePasswordBtn = rootView.findViewById(R.id.change_password_btn);
		// A non-empty third_login value marks a third-party login and hides the password button;
		// its listener is still attached.
		String isThirdLogin = preferenceHelper.getString("third_login");
		if (isThirdLogin != null && !isThirdLogin.equals("")) {
			changePasswordBtn.setVisibility(View.GONE);
		}
		changePasswordBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				} else {
					ActivityLauncher.start(activity, ChangePasswordActivity.class);
				}
			}
		});
		rootView.findViewById(R.id.sns_bind_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.hideMenu();
				} else {
					ActivityLauncher.start(activity, SnsBindActivity.class);
				}
			}
		});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(preferenceHelper!=null){
			preferenceHelper.close();
		}
	}
	
	/**
	 * Decodes the image behind uri and returns null when it can't be opened or decoded; the stream
	 * is closed in every case.
	 */
	private Bitmap loadBitmap(Uri uri) {
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = openInputStream2(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return bitmap;
	}
	
	/**
	 * file URIs are opened directly from their path, and other schemes go through the content
	 * resolver. A missing file yields null instead of an exception.
	 */
	private InputStream openInputStream2(Uri uri) throws IOException {
		InputStream inputStream = null;
		try {
			if (uri.getScheme().equals("file")) {
				inputStream = new FileInputStream(uri.getPath());
			} else {
				inputStream = activity.getContentResolver().openInputStream(uri);
			}
		} catch (FileNotFoundException e) {
		}
		return inputStream;
	}
	
	@Override
	public void onResume() {
		if(preferenceHelper == null )preferenceHelper = new CardDbHelper(activity);
		// A stored userid marks a login. Without one the fields keep their previous values and the
		// header isn't redrawn.
		String id = preferenceHelper.getString("userid");
		if (id != null) {
			userId = preferenceHelper.getString("userid");
			token = preferenceHelper.getString("token");
			avatarUrl = preferenceHelper.getString("avatar");
			showUserInfo();
		}
		super.onResume();
		PageTracker.onPageResume(this);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}
	
	/**
	 * Uploads the file at params[0] for userId with token, stores the returned address as the new
	 * avatar and notifies AccountUtil that the account changed.
	 */
	private class AvatarUploadTask extends BaseTask<String, Void, Void> {
		private PostFileModel uploadResult;
		
		public AvatarUploadTask() {
			setExecutorMode(0);
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(activity);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			uploadResult = ApiClient.uploadAvatar(userId, token, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null result shows a retry message; the dialog is dismissed either way. The new
			// address is only written to storage, so avatarUrl and the header pick it up on the
			// next onResume.
			if (uploadResult != null) {
				String avatarUrl = uploadResult.getData();
				preferenceHelper.putString("avatar", avatarUrl);
				AccountUtil.notifyAccountChanged(activity);
			} else {
				ToastUtil.show("数据加载失败，请重试");
			}
			progressDialog.dismiss();
		}
		
	}
}
