/*
 * Runs a hero search screen: a text field on top and one of three fragments below (search history,
 * results or voice input), swapped in one shared container. Typing, the keyboard's search action,
 * the search button and callbacks from the history and voice fragments all lead to doSearch, which
 * shows the result fragment and records the term. The last three distinct terms are kept in a
 * private preferences file, most recent first. On resume the user info is refreshed and, when
 * logged in, a broadcast is sent.
 */
package com.evvenix.hs.plug.ui.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.UMengAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.ui.game.fragment.HeroHistorySearchFragemt;
import com.evvenix.hs.plug.ui.game.fragment.HeroSearchResultFragment;
import com.evvenix.hs.plug.ui.game.fragment.HeroSearchVoiceFragment;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HeroSearchActivity extends BaseActivity {

    private EditText mEditText;

    /**
     * Each fragment is created lazily on first use in changeFragment and then reused; a null field
     * means that fragment was never added.
     */
    private HeroHistorySearchFragemt heroHistorySearchFragemt;
    private HeroSearchResultFragment heroSearchResultFragment;
    private HeroSearchVoiceFragment heroSearchVoiceFragment;

    private ImageView search_voice;
    private ImageView search_delete;
    private boolean mVoiceSearchSwitch;

	public interface InputListener{
		public void newSearchInput(String inputStr);
	}

	/**
	 * Shared by the history and voice fragments to push a chosen term into the field; empty input
	 * just clears the field without searching.
	 */
	private InputListener mInputListener = new InputListener() {
		@Override
		public void newSearchInput(String inputStr) {
			try {
				if (TextUtils.isEmpty(inputStr)) {
					mEditText.setText("");
				} else {
					// Terms of 10 or more characters are refused with the same warning that
					// afterTextChanged shows, so a fragment can never start a search with one;
					// "abc" is put in the field, the cursor moved after its 3 characters, and
					// searched.
					if (inputStr.length() < 10){
						mEditText.setText(inputStr);
						mEditText.setSelection(inputStr.length());
						doSearch();
					} else {
						ToastUtil.showToast(BaseActivity.getCurrentActivity(), getResources().getString(R.string.text_attention));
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

        Intent keyWord = getIntent();
        // The "goVoice" extra opens straight into the voice fragment; any other launch, or a
        // missing extra, starts on the history fragment.
        if (keyWord != null && keyWord.getBooleanExtra("goVoice", false)) {
            changeFragment(3);
        } else {
            changeFragment(1);
        }

        // Focus on the field together with SOFT_INPUT_STATE_VISIBLE makes the keyboard appear as
        // the screen opens.
        mEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        MobclickAgent.onEvent(this,HeroSearchActivity.class.getSimpleName(),"英雄搜索");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user info is refreshed before sendBroadCast, because sendBroadCast checks the login
        // state it holds.
        AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
        sendBroadCast();

        UMengAgent.onResume(this);
    }
    
    /**
     * Sent only when logged in; the action is the app's package name, with "isUpData" false and
     * "getui" true as extras.
     */
    public void sendBroadCast() {
		if(AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			Intent tabintent = new Intent();	
			tabintent.setAction(AndroidApiUtils.getPackageName(HeroSearchActivity.this));
			tabintent.putExtra("isUpData", false);
			tabintent.putExtra("getui", true);
			sendBroadcast(tabintent);
            
		}
	}

	@Override
	public void finish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
		}

		return super.onKeyDown(keyCode, event);
	}

    private void setViews(){
        TextView search = (TextView) findViewById(R.id.search);
        FontGradientHelper.setFontGradient(search, 0);

        search_voice = (ImageView) findViewById(R.id.search_voice);
        search_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(3);
            }
        });

        search_delete = (ImageView) findViewById(R.id.search_delete);
        search_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                changeFragment(1);
            }
        });

        findViewById(R.id.banner_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        mEditText = (EditText) findViewById(R.id.keyword);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String text = null;
                if (s != null) {
                    text = s.toString();
                }
                // The warning fires on every edit while the text is 10 characters or longer, not
                // just once when that length is reached.
                if (!text.isEmpty() && text.length() >= 10) {
                    ToastUtil.showToast(BaseActivity.getCurrentActivity(), getResources().getString(R.string.text_attention));
                }

                // On trimmed text, so a field of only spaces still counts as empty: the delete
                // icon is hidden and the voice icon is shown, and the two icons swap back once
                // real text appears.
                if (mEditText.getText().toString().trim().isEmpty()) {
                    search_delete.setVisibility(View.GONE);
                    search_voice.setVisibility(View.VISIBLE);
                } else {
                    // The visibility check skips the swap when the delete icon is already visible.
                    if (search_delete.getVisibility() == View.GONE) {
                        search_delete.setVisibility(View.VISIBLE);
                        search_voice.setVisibility(View.GONE);
                    }
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning true consumes every editor action, not only the search one.
                return true;
            }
        });
    }

    /**
     * pos 1 shows history, 2 results and 3 voice; any other value hides all three and shows
     * nothing. All existing fragments are hidden first, so exactly one stays visible after the
     * commit.
     */
    private void changeFragment(int pos) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (heroHistorySearchFragemt != null) {
            ft.hide(heroHistorySearchFragemt);
        }
        if (heroSearchResultFragment != null) {
            ft.hide(heroSearchResultFragment);
        }
        if (heroSearchVoiceFragment != null) {
            ft.hide(heroSearchVoiceFragment);
        }
        if (pos == 1) {
            if (heroHistorySearchFragemt == null) {
                heroHistorySearchFragemt = new HeroHistorySearchFragemt();
                heroHistorySearchFragemt.setmInputListener(mInputListener);
                if (!heroHistorySearchFragemt.isAdded()) {
                    ft.add(R.id.herosearchcontent, heroHistorySearchFragemt, "历史搜索");
                }
            }
            ft.show(heroHistorySearchFragemt);
        } else if (pos == 2) {
            if (heroSearchResultFragment == null) {
                heroSearchResultFragment = new HeroSearchResultFragment();
                Bundle bundle = new Bundle();
                // On first creation the trimmed term reaches the result fragment through its
                // arguments; on later searches it is passed to doSearchAction on the existing
                // instance instead.
                bundle.putString("SEARCH_KEY", mEditText.getText().toString().trim());
                heroSearchResultFragment.setArguments(bundle);
                if (!heroSearchResultFragment.isAdded()) {
                    ft.add(R.id.herosearchcontent, heroSearchResultFragment, "搜索结果");
                }
            } else {
                heroSearchResultFragment.doSearchAction(mEditText.getText().toString().trim());
            }
            ft.show(heroSearchResultFragment);
        } else if (pos == 3) {
            if (heroSearchVoiceFragment == null) {
                heroSearchVoiceFragment = new HeroSearchVoiceFragment();
                heroSearchVoiceFragment.setmInputListener(mInputListener);
                if (!heroSearchVoiceFragment.isAdded()) {
                    ft.add(R.id.herosearchcontent, heroSearchVoiceFragment, "语音搜索");
                }
            }
            ft.show(heroSearchVoiceFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, where commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * A trimmed empty term only shows a warning. Otherwise the keyboard is hidden, the results are
     * shown, and the term is saved to history.
     */
    public void doSearch() {
        String keyWord = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.showToast(this,getString(R.string.search_content_attention));
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            changeFragment(2);
            saveHistoryKeyWord(keyWord);
        }
    }

    private void saveHistoryKeyWord(String inputStr) {
        if (TextUtils.isEmpty(inputStr)) {
            return;
        }

        // Removing an existing copy before inserting at index 0 moves a repeated term to the front
        // instead of duplicating it: with history [a, b, c], searching b gives [b, a, c].
        List<String> keyList = readHistoryKeyWord();
        if (keyList.contains(inputStr)) {
            keyList.remove(inputStr);
        }
        keyList.add(0, inputStr);

        SharedPreferences spf = getSharedPreferences("historySearchKey", MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        int len = keyList.size();
        // Only the first three entries are written, to key1..key3. Searching d with [a, b, c]
        // gives [d, a, b, c], so c is dropped.
        for (int i = 0; i < len && i <= 2; i++) {
            String key = keyList.get(i);
            edit.putString("key" + (i + 1), key);
        }
        edit.commit();
    }

    /**
     * Rebuilds the list from key1..key3 in that order, newest first, skipping unset or empty
     * slots; it returns an empty list when nothing is saved.
     */
    public List<String> readHistoryKeyWord() {
        List<String> keyList = new ArrayList<String>();

        SharedPreferences mySharedPre = getSharedPreferences("historySearchKey", MODE_PRIVATE);
        String key1 = mySharedPre.getString("key1", "");
        String key2 = mySharedPre.getString("key2", "");
        String key3 = mySharedPre.getString("key3", "");

        if (!key1.isEmpty()) {
            keyList.add(key1);
        }
        if (!key2.isEmpty()) {
            keyList.add(key2);
        }
        if (!key3.isEmpty()) {
            keyList.add(key3);
        }
        return keyList;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 806 only refreshes the user info; results with any other code are left to
		// the base class.
		if(requestCode == 806) {
			AppEngine.getInstance().updateUserInfoHelper(getApplicationContext());
		}
	}
}
