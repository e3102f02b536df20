/*
 * Runs a keyword search screen that swaps three fragments in one container: a history list, a
 * result list and a voice input panel. The launch intent's "goVoice" extra chooses the voice panel
 * over history at start. The search button, the keyboard search action and words picked in the
 * history or voice fragments all end in doSearch. doSearch hides the keyboard, shows the result
 * fragment and records the keyword. Fragments report words back through mInputListener, which
 * fills the text box before searching, and the last three distinct keywords persist in shared
 * preferences, newest first.
 */
package com.evvenix.hs.plug.ui.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.ui.game.fragment.RaidersSearchVoiceFragment;
import com.evvenix.hs.plug.ui.game.fragment.RaidersStrategyHistoryFragment;
import com.evvenix.hs.plug.ui.game.fragment.RaidersStrategySearchFragment;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RaidersSearchStrategyActivity extends BaseActivity {
    private EditText mEditText;
    private ImageView search_delete;
    private ImageView search_voice;
    /**
     * Created lazily by changeFragment and then kept, so hiding and showing reuses the same
     * instance; the two fragment fields below work the same way.
     */
    private RaidersStrategyHistoryFragment heroHistorySearchFragemt;
    private RaidersSearchVoiceFragment heroSearchVoiceFragment;
    private RaidersStrategySearchFragment cardfragment;
    private boolean mVoiceSearchSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_search);
        hiddenAcitonBar();
        setViews();
        Intent intent = getIntent();
        // A missing intent or a missing extra falls back to the history page (1).
        if (intent != null && intent.getBooleanExtra("goVoice", false)) {
            this.changeFragment(3);
        } else {
            this.changeFragment(1);
        }
        // Focus together with SOFT_INPUT_STATE_VISIBLE opens the keyboard on the text box as soon
        // as the screen shows.
        mEditText.requestFocus();
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        MobclickAgent.onEvent(this, HeroSearchActivity.class.getSimpleName(),
                "英雄搜索");
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        UMengAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        UMengAgent.onResume(this);
    }


    @Override
    public void finish() {
        // Hides the keyboard attached to the text box's window before the activity closes; the
        // back key and the banner back button both come through here.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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

    private void setViews() {
    	// This label gets a gradient font and also serves as the search button, with a click
    	// listener further down.
    	TextView search = (TextView)this.findViewById(R.id.search);
    	FontGradientHelper.setFontGradient(search, 0);
        search_voice = (ImageView) this.findViewById(R.id.search_voice);
        search_voice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Switches to the voice panel without clearing any typed text.
                changeFragment(3);
            }
        });
        search_delete = (ImageView) this.findViewById(R.id.search_delete);
        search_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the text also fires the watcher below, which swaps the delete icon back
                // to the voice icon; the history page is then shown.
                mEditText.setText("");
                RaidersSearchStrategyActivity.this.changeFragment(1);
            }
        });

        this.findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        this.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSearch();

            }
        });
        mEditText = (EditText) this.findViewById(R.id.keyword);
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
                    if (null != s) {
                        text = s.toString();
                    }
                    // Ten or more characters shows a warning toast on every change but the text is
                    // not cut; mInputListener uses the same ten-character limit.
                    if (!text.isEmpty() && text.length() >= 10) {
                        ToastUtil.showToast(BaseActivity.getCurrentActivity(),
                                    getResources().getString(R.string.text_attention));
                    }
                // Delete and voice icons are shown one at a time: blank text after trimming shows
                // voice, any other text shows delete. The swap only happens while delete is
                // hidden, so further typing does not touch the views again.
                if (mEditText.getText().toString().trim().isEmpty()) {
                    search_delete.setVisibility(View.GONE);
                    search_voice.setVisibility(View.VISIBLE);
                } else {
                    if (search_delete.getVisibility() == View.GONE) {
                        search_delete.setVisibility(View.VISIBLE);
                        search_voice.setVisibility(View.GONE);
                    }
                }

            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionid, KeyEvent arg2) {
                // Only the IME search action starts a search, but true is returned for every
                // action, so the editor treats all of them as handled.
                if (actionid == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return true;
            }
        });
    }

    /**
     * pos 1 shows history, 2 shows results and 3 shows voice; any other value leaves every
     * fragment hidden. All existing fragments are hidden first in the same transaction, so only
     * the chosen one is visible after commit. Each fragment is added to herosearchcontent once,
     * with a tag, on first use.
     */
    private void changeFragment(int pos) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 隐藏所有fragment
        if (null != heroHistorySearchFragemt) {
            ft.hide(heroHistorySearchFragemt);
        }
        if (null != cardfragment) {
            ft.hide(cardfragment);
        }
        if (null != this.heroSearchVoiceFragment) {
            ft.hide(this.heroSearchVoiceFragment);
        }
        if (pos == 1) {
            if (null == heroHistorySearchFragemt) {
                heroHistorySearchFragemt = new RaidersStrategyHistoryFragment();
                heroHistorySearchFragemt.setmInputListener(this.mInputListener);
                if (!heroHistorySearchFragemt.isAdded()) {
                    ft.add(R.id.herosearchcontent, heroHistorySearchFragemt, "历史搜索");
                }                
            }
            ft.show(heroHistorySearchFragemt);
        } else if (pos == 2) {
            // On creation the result fragment gets the current trimmed keyword as its "key_words"
            // argument; later searches reuse the instance and pass the new keyword through
            // doFirstSearchAction instead.
            if (null == cardfragment) {
                cardfragment = new RaidersStrategySearchFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_words", mEditText.getText().toString().trim());
                cardfragment.setArguments(bundle);
                if (null != cardfragment && !cardfragment.isAdded()) {
                    ft.add(R.id.herosearchcontent, cardfragment, "搜索结果");
                }   
                
            } else {
                cardfragment.doFirstSearchAction(mEditText.getText().toString().trim());
            }
            ft.show(cardfragment);
        } else if (pos == 3) {
            if (null == this.heroSearchVoiceFragment) {
                this.heroSearchVoiceFragment = new RaidersSearchVoiceFragment();
                this.heroSearchVoiceFragment.setmInputListener(this.mInputListener);
                if (null != this.heroSearchVoiceFragment && !this.heroSearchVoiceFragment.isAdded()) {
                    ft.add(R.id.herosearchcontent, this.heroSearchVoiceFragment, "语音搜索");
                }   
            }
            ft.show(this.heroSearchVoiceFragment);
        }

        // commitAllowingStateLoss lets the switch go through even when called after the activity
        // state has been saved; the change is then not kept in that saved state.
        ft.commitAllowingStateLoss();
    }

    public void doSearch() {
        String keyWord = mEditText.getText().toString().trim();

        // Whitespace-only input counts as empty because of the trim; it shows a toast and stays on
        // the current page.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.showToast(this, getString(R.string.search_content_attention));
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            this.changeFragment(2);
            this.saveHistoryKeyWord(keyWord);
        }
    }
    
    /**
     * Moves the keyword to the front of the stored history, removing an earlier copy first so no
     * keyword appears twice.
     */
    private void saveHistoryKeyWord(String inputStr) {
        if (!TextUtils.isEmpty(inputStr)) {
            List<String> keyList = this.readHistoryKeyWord();
            if (keyList.contains(inputStr)) {
                keyList.remove(inputStr);
            }
            keyList.add(0, inputStr);
            SharedPreferences spf = getSharedPreferences("cardhistorySearchKey",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = spf.edit();
            int len = keyList.size();
            for (int i = 0; i < len; i++) {
                // Only indexes 0 to 2 are written, to key4, key5 and key6, so at most three
                // entries survive. Example: stored [a, b, c] plus input d gives [d, a, b, c],
                // writing key4=d, key5=a, key6=b, so c drops out. Input b instead gives [b, a, c].
                if (i <=2 ) { 
                    String key = keyList.get(i); 
                    edit.putString("key" + (i + 4), key);
                }
            }
            edit.commit();
        }
    }
    
    /**
     * Reads key4 to key6 in that order and skips empty values, so the list holds zero to three
     * entries, newest first; a gap simply moves later entries up.
     */
    public List<String> readHistoryKeyWord() {
        List<String> keyList = new ArrayList<String>();
        SharedPreferences mySharedPre = getSharedPreferences("cardhistorySearchKey",
                Context.MODE_PRIVATE);
        String key4 = mySharedPre.getString("key4", "");
        String key5 = mySharedPre.getString("key5", "");
        String key6 = mySharedPre.getString("key6", "");

        if (!key4.isEmpty())
            keyList.add(key4);
        if (!key5.isEmpty())
            keyList.add(key5);
        if (!key6.isEmpty())
            keyList.add(key6);
        return keyList;
    }

    /**
     * Callback handed to the history and voice fragments. An empty key clears the box, which makes
     * the watcher swap the icons. A key under ten characters is written into the box with the
     * cursor at its end and searched at once. A longer key only shows the warning toast and leaves
     * the box as it was.
     */
    private HeroSearchActivity.InputListener mInputListener = new HeroSearchActivity.InputListener(){

        @Override
        public void newSearchInput(String key) {
            // Any exception is printed and swallowed, so a failing search started from a fragment
            // callback does not propagate.
            try {
                if (TextUtils.isEmpty(key)) {
                    mEditText.setText("");
                } else {
                    if (key.length() < 10) {
                        mEditText.setText(key);
                        mEditText.setSelection(key.length());
                        doSearch();
                    } else {
                        ToastUtil.showToast(BaseActivity.getCurrentActivity(),
                                getResources().getString(R.string.text_attention));
                    }                   
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
