/*
 * Runs a hero keyword search screen that swaps three fragments in one container: history (1),
 * results (2) and voice (3). Typed text, the search button, the keyboard's search action and
 * keywords passed back through mInputListener all lead to doSearch. doSearch hides the keyboard,
 * shows the result fragment with the trimmed text and stores the keyword. changeFragment reuses
 * fragments found by tag, hides all of them and shows one. The last three distinct keywords are
 * kept, newest first, in the historySearchKey preferences, and readHistoryKeyWord returns them.
 */
package com.evvenix.hs.ui.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.UMengAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.R;
import com.evvenix.hs.ui.game.fragment.HeroHistorySearchFragemt;
import com.evvenix.hs.ui.game.fragment.HeroSearchResultFragment;
import com.evvenix.hs.ui.game.fragment.HeroSearchVoiceFragment;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄搜索
 * 
 */

public class HeroSearchActivity extends BaseActivity {
	/**
	 * Cached fragment instances stay null until changeFragment finds one by tag or creates it.
	 */
	private HeroSearchVoiceFragment heroSearchVoiceFragment;
	private HeroSearchResultFragment heroSearchResultFragment;
	private HeroHistorySearchFragemt heroHistorySearchFragemt;
	private EditText mEditText;
	private ImageView search_delete;
	private boolean mVoiceSearchSwitch;

	/** 输入中心 */
	public interface InputListener {

		/** 语音输入 */
		public void newSearchInput(String key);
	}
	/**
	 * The history and voice fragments use this to feed a keyword back. An empty key clears the
	 * field. A key under 10 characters fills the field, puts the cursor at the end and searches. A
	 * key of 10 or more characters only shows a warning toast, so a 12-character key is never
	 * searched.
	 */
	private InputListener mInputListener = new InputListener() {

		@Override
		public void newSearchInput(String key) {
			// Any exception while updating the field or searching is printed and swallowed, so a
			// failing callback does not end the activity.
			try {
				if (TextUtils.isEmpty(key)) {
					mEditText.setText("");
				}else{
					if(key.length()<10){
					mEditText.setText(key);
					mEditText.setSelection(key.length());
					doSearch();	
					}else{
					ToastUtil.showToast(
							BaseActivity.getCurrentActivity(),
							getResources().getString(R.string.text_attention));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hero_search);
		hiddenAcitonBar();
		setViews();
		// The goVoice extra picks the starting fragment: true opens voice search (3), and anything
		// else, including a missing intent, opens history (1).
		Intent intent = getIntent();
		if (intent != null) {
			boolean toVoice = intent.getBooleanExtra("goVoice", false);
			if (toVoice) {
				changeFragment(3);
			} else {
				changeFragment(1);
			}
		} else {
			changeFragment(1);
		}
		// Requesting focus together with SOFT_INPUT_STATE_VISIBLE asks the window to show the
		// keyboard as the screen opens.
		mEditText.requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		MobclickAgent.onEvent(HeroSearchActivity.this,
				HeroSearchActivity.class.getSimpleName(), "英雄搜索");
	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UMengAgent.onPause(this);

	}
	
	protected void onResume() {
		super.onResume();
		AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
		// User info is refreshed before the broadcast so that the login check in sendBroadCast
		// sees the current state.
		sendBroadCast();
		UMengAgent.onResume(this);
	};

	
	/**
	 * This only runs for a logged-in user. It sends a broadcast whose action is the app's package
	 * name, with isUpData set to false and getui set to true.
	 */
	public void sendBroadCast() {
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			Intent intent = new Intent();
			intent.setAction(AndroidApiUtils.getPackageName(this));
			intent.putExtra("isUpData", false);
			intent.putExtra("getui", true);
			this.sendBroadcast(intent);
		}
	}

	@Override
	public void finish() {
		// The keyboard is hidden before finishing so it does not stay open after this screen
		// closes.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This wires the header controls and the keyword field. It must run before changeFragment,
	 * doSearch or mInputListener is used, since all of them read mEditText.
	 */
	private void setViews() {
		TextView searchBtn = (TextView) findViewById(R.id.search);
		FontGradientHelper.setFontGradient(searchBtn, 0);
		search_delete=(ImageView) findViewById(R.id.search_delete);
		search_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also returns to the history fragment.
				mEditText.setText("");
				changeFragment(1);
			}
		});
		findViewById(R.id.banner_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doSearch();
					}
				});
		mEditText = (EditText) findViewById(R.id.keyword);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A toast warns once the text reaches 10 characters, the same limit the listener
				// enforces. The clear icon shows only while the trimmed text is non-empty, so "
				// " hides it.
				String key = null;
				if (s != null) {
					key = s.toString();
				}
				if (!key.isEmpty()) {
					if(key.length()>=10){
					ToastUtil.showToast(
							BaseActivity.getCurrentActivity(),
							getResources().getString(R.string.text_attention));
					}
				}
				String source = mEditText.getText().toString().trim();
				if (source.isEmpty()) {
					search_delete.setVisibility(View.GONE);
				} else {
					if (search_delete.getVisibility() == View.GONE) {
						search_delete.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		mEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action returns true and counts as handled, but only
				// IME_ACTION_SEARCH starts a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
				}
				return true;
			}
		});
	}

	/**
	 * Position 1 shows history, 2 shows results and 3 shows voice search; any other value hides
	 * all the fragments that are known.
	 */
	private void changeFragment(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After the activity is recreated, the fragment manager can still hold earlier fragments.
		// They are looked up by tag and given the listener again, instead of duplicates being
		// added.
		if (heroHistorySearchFragemt == null) {
			heroHistorySearchFragemt = (HeroHistorySearchFragemt) fragmentManager.findFragmentByTag("历史搜索");
			if (heroHistorySearchFragemt != null) {
				heroHistorySearchFragemt.setmInputListener(mInputListener);
			}
		}
		if (heroSearchResultFragment == null) {
			heroSearchResultFragment = (HeroSearchResultFragment) fragmentManager.findFragmentByTag("搜索结果");
		}
		if (heroSearchVoiceFragment == null) {
			heroSearchVoiceFragment = (HeroSearchVoiceFragment) fragmentManager.findFragmentByTag("语音搜索");
			if (heroSearchVoiceFragment != null) {
				heroSearchVoiceFragment.setmInputListener(mInputListener);
			}
		}
				// All known fragments are hidden first so that only the chosen one ends up
				// visible.
				if (heroHistorySearchFragemt != null) {
					transaction.hide(heroHistorySearchFragemt);
				}
				if (heroSearchResultFragment != null) {
					transaction.hide(heroSearchResultFragment);
				}
				if (heroSearchVoiceFragment != null) {
					transaction.hide(heroSearchVoiceFragment);
				}
				if (position == 1) {
					if (heroHistorySearchFragemt == null) {
						heroHistorySearchFragemt = new HeroHistorySearchFragemt();
						heroHistorySearchFragemt.setmInputListener(mInputListener);
						if (heroHistorySearchFragemt.isAdded() == false) {
							transaction.add(R.id.herosearchcontent, heroHistorySearchFragemt,
									"历史搜索");
						}
					}
					transaction.show(heroHistorySearchFragemt);
				} else if (position == 2) {
					// A new result fragment gets the keyword through its SEARCH_KEY argument. An
					// existing one is asked to search again through doSearchAction.
					if (heroSearchResultFragment == null) {
						heroSearchResultFragment = new HeroSearchResultFragment();
						Bundle bd = new Bundle();
						bd.putString("SEARCH_KEY", mEditText
								.getText().toString().trim());
						heroSearchResultFragment.setArguments(bd);
						if (heroSearchResultFragment.isAdded() == false) {
							transaction.add(R.id.herosearchcontent, heroSearchResultFragment,
									"搜索结果");
						}
					} else {
						heroSearchResultFragment.doSearchAction(mEditText.getText()
								.toString().trim());
					}
					transaction.show(heroSearchResultFragment);
				} else if (position == 3) {
					if (heroSearchVoiceFragment == null) {
						heroSearchVoiceFragment = new HeroSearchVoiceFragment();
						heroSearchVoiceFragment.setmInputListener(mInputListener);
						if (heroSearchVoiceFragment.isAdded() == false) {
							transaction.add(R.id.herosearchcontent, heroSearchVoiceFragment,
									"语音搜索");
						}
					}
					transaction.show(heroSearchVoiceFragment);
				}
		// commitAllowingStateLoss lets the switch go through even after the state has been saved,
		// though it may not be restored later.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Whitespace-only input counts as empty and only shows a toast. Otherwise the keyboard is
	 * hidden, the results are shown and the keyword is saved.
	 */
	public void doSearch() {
		String source = mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(source)) {
			ToastUtil.showToast(this, getString(R.string.search_content_attention));
		} else {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(),
					0);

			changeFragment(2);
			saveHistoryKeyWord(source);
		}
	}

	/**
	 * The key moves to the front of the stored list and any older copy is dropped. Only the first
	 * three entries are written to key1, key2 and key3. For stored a,b,c, a new d gives d,a,b, and
	 * a new b gives b,a,c.
	 */
	private void saveHistoryKeyWord(String key) {
		if (!TextUtils.isEmpty(key)) {
			List<String> list = readHistoryKeyWord();
			if (list.contains(key)) {
				list.remove(key);
			}
			list.add(0, key);
			SharedPreferences sharedPreferences = getSharedPreferences("historySearchKey",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			for (int i = 0, size = list.size(); i < size; i++) {
				// The loop stops at index 3, which caps the history at three keywords.
				if (i > 2) {
					break;
				} else {
					String keyword = list.get(i);
					if (i == 0) {
						editor.putString("key1", keyword);
					} else if (i == 1) {
						editor.putString("key2", keyword);
					} else if (i == 2) {
						editor.putString("key3", keyword);
					}
				}
			}
			editor.commit();
		}
	}

	/**
	 * The three slots are read in order and empty ones are skipped, so the list holds zero to
	 * three entries.
	 */
	public List<String> readHistoryKeyWord() {
		List<String> list = new ArrayList<String>();
		SharedPreferences sharedPreferences = getSharedPreferences("historySearchKey",
				Context.MODE_PRIVATE);
		String key1 = sharedPreferences.getString("key1", "");
		String key2 = sharedPreferences.getString("key2", "");
		String key3 = sharedPreferences.getString("key3", "");
		if (!key1.isEmpty()) {
			list.add(key1);
		}
		if (!key2.isEmpty()) {
			list.add(key2);
		}
		if (!key3.isEmpty()) {
			list.add(key3);
		}
		return list;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 806 refreshes user info; any other result is only passed to the superclass.
		if(requestCode==806){
			//刷新登录相关信息
			AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
		}
	}

}
