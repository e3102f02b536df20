/*
 * Collects a search keyword and shows the results in a VideoSearchResultFragment added under the
 * search bar. The hint comes from the launching intent's title extra. The keyboard's search action
 * and the search button both take the same path: checkSearchText picks the keyword and stores it
 * in mSearchWord, then getSearchResult adds the result fragment on the first search and asks that
 * same fragment to search again on later ones.
 */
package com.evvenix.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.ClearEditText;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.ui.BaseActivity;
import com.evvenix.video.R;
import com.evvenix.video.fragment.VideoSearchResultFragment;

public class VideoSearchActivity extends BaseActivity  {
	private String tag = "VideoSearchActivity";
	private String mHintWord, mSearchWord;

	private ClearEditText mClearEditText;
	private ImageView mBackBtn;
	private TextView mSearchTv;
	private VideoSearchResultFragment mResultFragment;
	private OnClickListener mClickListener;
	private FragmentTransaction mFragmentTran;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_search);

		hiddenAcitonBar();

		Intent intent = getIntent();
		if (intent != null) {
			mHintWord = intent.getStringExtra("VIEWTEMPLET_PARAM_TITLE");
		}
		// createListener must run first so that mClickListener is not null when initView attaches
		// it.
		createListener();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the keyboard on every resume, including a return from another screen.
		SmileyPickerUtility.showKeyBoard(mClearEditText);
	}

	/**
	 * 搜索页面view初始化
	 */
	private void initView() {
		mBackBtn = (ImageView) findViewById(R.id.back);
		mSearchTv = (TextView) findViewById(R.id.search);
		mClearEditText = (ClearEditText) findViewById(R.id.search_edittext);
		mClearEditText.setHint(mHintWord);
		if(ThemeUtil.isNight()) {
			mClearEditText.setBackgroundResource(R.drawable.search_bg_night);
		}
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (checkSearchText()) {
						hideSoftInput();
						getSearchResult();
					}
					// The search action counts as handled even when the check fails and a toast is
					// shown.
					handled = true;
				}
				return handled;
			}
		});
		mBackBtn.setOnClickListener(mClickListener);
		mSearchTv.setOnClickListener(mClickListener);
	}

	/**
	 * Returns true and sets mSearchWord when a keyword is usable. Typed text is used after
	 * trimming, and the hint is used only when the field is empty. For example, "  cats " gives
	 * "cats"; empty text with the hint "news" gives "news"; text made only of spaces gives a toast
	 * and false, even when a hint exists.
	 */
	private boolean checkSearchText() {
		boolean isCheck = false;
		Editable editable = mClearEditText.getText();
		CharSequence hintStr = mClearEditText.getHint(); // 获取hint值

		if (editable == null) { // editText为空
			if (TextUtils.isEmpty(hintStr)) { // 获取hint也为空的时候，弹出toast
												// 并且不做跳转操作
				ToastUtil.showToast(this, getResources().getString(R.string.video_search_no_key));
			} else {
				mSearchWord = hintStr.toString();
				isCheck = true;
			}
		} else {
			String text = editable.toString();
			if (TextUtils.isEmpty(text)) { // 获取editText中的文字也为空值
				if (TextUtils.isEmpty(hintStr)) {
					ToastUtil.showToast(this, getResources().getString(R.string.video_search_no_key));
				} else {
					mSearchWord = hintStr.toString();
					isCheck = true;
				}
			} else { // editText中文字不为空
				text = text.trim();

				if (TextUtils.isEmpty(text)) {// editText输入的都是空格，弹出toast，不做跳转操作
					ToastUtil.showToast(this, getResources().getString(R.string.video_search_no_key));
				} else {
					mSearchWord = text;
					isCheck = true;
				}
			}
		}
		return isCheck;
	}

	private void getSearchResult() {

		// On the first search the keyword goes in as a fragment argument and the transaction is
		// committed. Afterwards mResultFragment is not null, so this branch and its commit run
		// only once.
		if (mResultFragment == null) {
			mResultFragment = new VideoSearchResultFragment();
			Bundle bundle = new Bundle();
			bundle.putString("VIEWTEMPLET_PARAM_TITLE", mSearchWord);
			if (mFragmentTran == null) {
				mFragmentTran = getSupportFragmentManager().beginTransaction();
			}
			mResultFragment.setArguments(bundle);
			mFragmentTran.add(R.id.video_search_container, mResultFragment);
			mFragmentTran.commit();
		} else {
			// Later searches reuse the existing fragment with the new keyword.
			mResultFragment.searchWithKeyword(mSearchWord);
		}

	}

	private void createListener() {
		mClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {

				int id = v.getId();
				if (R.id.back == id) {
					ActivityUtils.goBack(VideoSearchActivity.this);
				} else if(R.id.search == id) {
					if (checkSearchText()) {
						hideSoftInput();
						getSearchResult();
					}
				}
				
			}
		};
	}
	@Override
	public void onThemeChange() {
		super.onThemeChange();
		// Sets both the day and night backgrounds, unlike initView, which only applies the night
		// one.
		if(ThemeUtil.isNight()) {
			mClearEditText.setBackgroundResource(R.drawable.search_bg_night);
		} else {
			mClearEditText.setBackgroundResource(R.drawable.search_bg);
		}
		ThemeUtil.setTextColor(R.attr.t_6, mClearEditText);
		ThemeUtil.setTextColorHint(R.attr.t_2, mClearEditText);
		if(mResultFragment !=null) {
			mResultFragment.onThemeChange();
		}
		ThemeUtil.setBackGroundColor(R.attr.b_3, findViewById(R.id.root_v));
	}

}
