/*
 * Activity for searching card strategies, where one keyword box drives a content area that
 * switches between a history list, a results list and a voice-search panel. Typed, submitted or
 * fragment-supplied keywords all pass through doSearch. doSearch hides the keyboard, shows the
 * results fragment with the trimmed keyword, and records that keyword in a three-slot history kept
 * in SharedPreferences. The history and voice fragments report picked text back through
 * mInputListener, which fills the box and searches again. Fragments are looked up by tag before
 * being created, so instances the FragmentManager already holds are reused rather than duplicated.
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
import com.evvenix.base.FontGradientHelper;
import com.evvenix.hs.R;
import com.evvenix.hs.ui.game.fragment.CardStrategyHistoryFragment;
import com.evvenix.hs.ui.game.fragment.CardStrategySearchFragment;
import com.evvenix.hs.ui.game.fragment.HeroSearchVoiceFragment;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CardSearchStrategyActivity extends BaseActivity {

    /**
     * Cached fragment instances for the shared container; each stays null until changeFragment
     * finds it by tag or creates it.
     */
    private CardStrategySearchFragment cardfragment;
    private CardStrategyHistoryFragment heroHistorySearchFragemt;
    private HeroSearchVoiceFragment heroSearchVoiceFragment;

    private EditText mEditText;
    private ImageView search_delete;

    private boolean mVoiceSearchSwitch;
    /**
     * Handed to the history and voice fragments. Input under 10 characters is put in the box, the
     * cursor is moved to its end, and a search is run; 10 or more shows a warning toast and does
     * not search.
     */
    private HeroSearchActivity.InputListener mInputListener = new HeroSearchActivity.InputListener() {
        @Override
        public void newSearchInput(String input) {
            try {
                if (TextUtils.isEmpty(input)) {
                    // Clearing the box also fires afterTextChanged, which hides the delete icon.
                    mEditText.setText("");
                } else {
                    if (input.length() < 10) {
                        mEditText.setText(input);
                        mEditText.setSelection(input.length());
                        doSearch();
                    } else {
                        ToastUtil.showToast(BaseActivity.getCurrentActivity(), getResources().getString(R.string
                                .text_attention));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_search);
        hiddenAcitonBar();

        //初始化View
        setViews();

        Intent intent = getIntent();
        // A true "goVoice" extra opens straight into the voice panel (type 3); a missing intent or
        // extra falls back to history (type 1).
        if (intent != null && intent.getBooleanExtra("goVoice", false)) {
            changeFragment(3);
        } else {
            changeFragment(1);
        }

        // Focusing the box and asking for a visible soft input state brings the keyboard up as
        // soon as the screen opens.
        mEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        MobclickAgent.onEvent(this, HeroSearchActivity.class.getSimpleName(), "英雄搜索");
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
        // Every path out, including the back arrow and the back key, goes through here, so the
        // keyboard is dismissed together with the screen.
        InputMethodManager immgr = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        immgr.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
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

        FontGradientHelper.setFontGradient((TextView) findViewById(R.id.search), 0);
        search_delete = (ImageView) findViewById(R.id.search_delete);
        // Clearing the keyword also returns the content area to the history list.
        search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                changeFragment(1);
            }
        });
        findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {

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
            public void afterTextChanged(Editable s) { // 文本改变后回调

                String str = null;
                if (s != null) {
                    str = s.toString();
                }
                // The length warning fires while typing but does not truncate, so longer text
                // stays in the box; only fragment input is refused at 10 characters.
                if (!str.isEmpty()) {
                    if (str.length() >= 10) {
                        ToastUtil.showToast(BaseActivity.getCurrentActivity(), getResources().getString(R.string
                                .text_attention));
                    }
                }

                // Visibility follows the trimmed text, so a box holding only spaces keeps the
                // delete icon hidden.
                if (mEditText.getText().toString().trim().isEmpty()) {
                    search_delete.setVisibility(View.GONE);
                } else if (search_delete.getVisibility() == View.GONE) {
                    search_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning true consumes every editor action, not only the search action.
                return true;
            }
        });// 键盘输入监听回车键
    }

    /**
     * 切换fragment
     *
     * @param type 1 历史记录 2 搜索结果 3 语音搜索
     */
    private void changeFragment(int type) {
        // Each call builds one transaction that first hides every known fragment, then adds or
        // shows only the requested one, so at most one is visible after commit.
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        if (heroHistorySearchFragemt == null) {
            heroHistorySearchFragemt = (CardStrategyHistoryFragment) fm.findFragmentByTag("历史搜索");
        }
        if (cardfragment == null) {
            cardfragment = (CardStrategySearchFragment) fm.findFragmentByTag("搜索结果");
        }
        if (heroSearchVoiceFragment == null) {
            heroSearchVoiceFragment = (HeroSearchVoiceFragment) fm.findFragmentByTag("语音搜索");
        }
        // The listener is set again on every call so that fragments recovered by tag, and not only
        // new ones, report input back to this activity.
        if (heroHistorySearchFragemt != null) {
            heroHistorySearchFragemt.setmInputListener(mInputListener);
            transaction.hide(heroHistorySearchFragemt);
        }
        if (cardfragment != null) {
            transaction.hide(cardfragment);
        }
        if (heroSearchVoiceFragment != null) {
            heroSearchVoiceFragment.setmInputListener(mInputListener);
            transaction.hide(heroSearchVoiceFragment);
        }

        if (type == 1) {
            if (heroHistorySearchFragemt == null) {
                heroHistorySearchFragemt = new CardStrategyHistoryFragment();
                heroHistorySearchFragemt.setmInputListener(mInputListener);
                // isAdded is false for a fragment just constructed, so this check always passes
                // here; the tag used matches the lookup above, so a later lookup finds it.
                if (!heroHistorySearchFragemt.isAdded()) {
                    transaction.add(R.id.herosearchcontent, heroHistorySearchFragemt, "历史搜索");
                }
            }
            transaction.show(heroHistorySearchFragemt);
        } else if (type == 2) {
            if (cardfragment == null) {
                cardfragment = new CardStrategySearchFragment();
                // A new results fragment gets the keyword through its arguments under "key_words";
                // an existing one is told directly through doFirstSearchAction.
                Bundle bundle = new Bundle();
                bundle.putString("key_words", mEditText.getText().toString().trim());
                cardfragment.setArguments(bundle);
                if (!cardfragment.isAdded()) {
                    transaction.add(R.id.herosearchcontent, cardfragment, "搜索结果");
                }
            } else {
                cardfragment.doFirstSearchAction(mEditText.getText().toString().trim());
            }
            transaction.show(cardfragment);
        } else if (type == 3) {
            if (heroSearchVoiceFragment == null) {
                heroSearchVoiceFragment = new HeroSearchVoiceFragment();
                heroSearchVoiceFragment.setmInputListener(mInputListener);
                if (!heroSearchVoiceFragment.isAdded()) {
                    transaction.add(R.id.herosearchcontent, heroSearchVoiceFragment, "语音搜索");
                }
            }
            transaction.show(heroSearchVoiceFragment);
        }
        // Commits even if the activity state has already been saved, accepting that the change may
        // be lost on restore rather than throwing.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Blank or whitespace-only input shows a hint and changes nothing. Otherwise the keyboard is
     * hidden, the results fragment is shown, and only then is the keyword saved to history.
     */
    public void doSearch() {
        String strKeyword = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(strKeyword)) {
            ToastUtil.showToast(this, getString(R.string.search_content_attention));
        } else {

            InputMethodManager immgr = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            immgr.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

            changeFragment(2);
            saveHistoryKeyWord(strKeyword);
        }
    }

    /**
     * Keeps the most recent distinct keywords, newest first, in slots key4 to key6. For example,
     * stored [a, b, c] plus a search for b becomes [b, a, c]. Stored [a, b, c] plus a search for d
     * becomes [d, a, b, c], and only d, a and b are written, so c drops out.
     */
    private void saveHistoryKeyWord(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> searchKeys = readHistoryKeyWord();
        // Removing an existing copy before inserting at the front moves a repeated keyword to the
        // top instead of storing it twice.
        if (searchKeys.contains(keyword)) {
            searchKeys.remove(keyword);
        }
        searchKeys.add(0, keyword);
        SharedPreferences sp = getSharedPreferences("cardhistorySearchKey1", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        int length = searchKeys.size();
        int cellNumber = 3;
        // The loop writes at most cellNumber entries, and slot numbering starts at 4, so index 0
        // maps to key4 and index 2 maps to key6.
        for (int i = 0; i < length && i <= cellNumber - 1; i++) {
            String key = searchKeys.get(i);
            edit.putString("key" + (i + 4), key);
        }
        // commit writes synchronously, so the new order is on disk before the next
        // readHistoryKeyWord call.
        edit.commit();
    }

    /**
     * Returns a new mutable list each call, ordered key4, key5, key6. Empty or missing slots are
     * skipped, so a fresh install yields an empty list and the list never holds more than three
     * entries.
     */
    public List<String> readHistoryKeyWord() {

        List<String> searchKeys = new ArrayList<>();

        SharedPreferences sp = getSharedPreferences("cardhistorySearchKey1", MODE_PRIVATE);
        String key4 = sp.getString("key4", "");
        String key5 = sp.getString("key5", "");
        String key6 = sp.getString("key6", "");
        if (!key4.isEmpty()) {
            searchKeys.add(key4);
        }
        if (!key5.isEmpty()) {
            searchKeys.add(key5);
        }
        if (!key6.isEmpty()) {
            searchKeys.add(key6);
        }
        return searchKeys;
    }
}
