/*
 * Drives a search screen that swaps three fragments in one container: a history list, a results
 * view and a voice input view. Text reaches the search box by typing, or through a shared input
 * listener that the history and voice fragments call back into. Each search ends in doSearch,
 * which hides the keyboard, shows the results fragment with the trimmed box text and records that
 * text in a three-entry history. The history lives in private shared preferences and
 * readHistoryKeyWord returns it newest first.
 */
package com.evvenix.hs.ui.game;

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
import com.evvenix.hs.R;
import com.evvenix.hs.ui.game.fragment.RaidersSearchVoiceFragment;
import com.evvenix.hs.ui.game.fragment.RaidersStrategyHistoryFragment;
import com.evvenix.hs.ui.game.fragment.RaidersStrategySearchFragment;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RaidersSearchStrategyActivity
 */
public class RaidersSearchStrategyActivity extends BaseActivity {
    /**
     * Search box whose trimmed text every search reads. It is bound in setViews, which onCreate
     * runs before the first fragment switch.
     */
    private EditText mEditText;

    /**
     * Clear button, kept visible by the text watcher only while the trimmed box text is non-empty.
     */
    private ImageView search_delete;

    /**
     * The three fragment fields start null. changeFragment creates each on first use and then
     * reuses it for the life of the activity.
     */
    private RaidersStrategyHistoryFragment heroHistorySearchFragemt;

    private RaidersStrategySearchFragment cardfragment;
    private RaidersSearchVoiceFragment heroSearchVoiceFragment;

    private boolean mVoiceSearchSwitch;

    /**
     * Callback handed to the history and voice fragments, so a query picked or spoken there lands
     * in the search box.
     */
    private HeroSearchActivity.InputListener mInputListener = new HeroSearchActivity.InputListener() {

        @Override
        public void newSearchInput(String query) {
            try {
                // An empty query only clears the box. Nine characters or fewer fill the box, move
                // the cursor to the end and search at once. Ten or more only show a warning toast
                // and do not search, the same limit the text watcher warns about.
                if(TextUtils.isEmpty(query)) {
                    mEditText.setText("");
                } else if(query.length() < 10){
                    mEditText.setText(query);
                    mEditText.setSelection(query.length());
                    doSearch();
                } else {
                    ToastUtil.showToast(getCurrentActivity(), getResources().getString(R.string.text_attention));
                }
            } catch(Exception e) {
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

        Intent intent = getIntent();
        // The "goVoice" extra opens the voice fragment first. Without it, or with no intent, the
        // history list is shown.
        if(intent != null && intent.getBooleanExtra("goVoice", false)) {
            changeFragment(3);
        } else {
            changeFragment(1);
        }
        mEditText.requestFocus();

        // Asks for the soft keyboard to be open on entry, to go with the focus requested on the
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        MobclickAgent.onEvent(RaidersSearchStrategyActivity.this, HeroSearchActivity.class.getSimpleName(), "英雄搜索");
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
        // Hides the keyboard through the box's window token before the activity closes, so it does
        // not stay up over the previous screen.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes through finish so the keyboard is hidden, and the key is still passed on
            // to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化視圖
     *
     */
    private void setViews() {
        FontGradientHelper.setFontGradient((TextView) findViewById(R.id.search), 0);
        search_delete = (ImageView)findViewById(R.id.search_delete);
        search_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the box also returns the container to the history list.
                mEditText.setText("");
                changeFragment(1);
            }
        });
        // 返回按钮
        View backLayout = findViewById(R.id.banner_back);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View searchLayout = findViewById(R.id.search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        mEditText = (EditText)findViewById(R.id.keyword);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = null;
                if(s != null) {
                    string = s.toString();
                }
                // Typing ten or more characters shows the same warning as a long spoken or picked
                // query, but the text is kept.
                if(!string.isEmpty() && string.length() >= 10){
                    ToastUtil.showToast(getCurrentActivity(), getResources().getString(R.string.text_attention));

                }
                if(mEditText.getText().toString().trim().isEmpty()){
                    search_delete.setVisibility(View.GONE);
                }else{
                    if(search_delete.getVisibility() == View.GONE){
                        search_delete.setVisibility(View.VISIBLE);}
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, yet returning true consumes
                // every editor action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return true;
            }
        });
    }

    private void changeFragment(int index) {
        // Each existing fragment is hidden first, so only the one chosen by index is shown after
        // the commit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(heroHistorySearchFragemt != null) {
            ft.hide(heroHistorySearchFragemt);
        }
        if(cardfragment != null) {
            ft.hide(cardfragment);
        }
        if(heroSearchVoiceFragment != null) {
            ft.hide(heroSearchVoiceFragment);
        }
        if(index == 1) {
            if(heroHistorySearchFragemt == null) {
                heroHistorySearchFragemt = new RaidersStrategyHistoryFragment();
                heroHistorySearchFragemt.setmInputListener(mInputListener);
                // A fragment is added to the container only on the transaction that creates it.
                // Later calls just show it again.
                if(!heroHistorySearchFragemt.isAdded()) {
                    ft.add(R.id.herosearchcontent, heroHistorySearchFragemt, "历史搜索");
                }
            }
            ft.show(heroHistorySearchFragemt);
        } else if(index == 2) {
            if(cardfragment == null) {
                cardfragment = new RaidersStrategySearchFragment();
                Bundle bundle = new Bundle();
                // The first results fragment gets the keywords under "key_words" in its arguments.
                // Later searches reuse it and pass the new text to doFirstSearchAction instead.
                String keywords = mEditText.getText().toString().trim();
                bundle.putString("key_words", keywords);
                cardfragment.setArguments(bundle);
                if(!cardfragment.isAdded()) {
                    ft.add(R.id.herosearchcontent, cardfragment, "搜索结果");
                }
            } else {
                cardfragment.doFirstSearchAction(mEditText.getText().toString().trim());
            }
            ft.show(cardfragment);
        } else if(index == 3) {
            if(heroSearchVoiceFragment == null) {
                heroSearchVoiceFragment = new RaidersSearchVoiceFragment();
                heroSearchVoiceFragment.setmInputListener(mInputListener);
                if(!heroSearchVoiceFragment.isAdded()) {
                    ft.add(R.id.herosearchcontent, heroSearchVoiceFragment, "语音搜索");
                }
            }
            ft.show(heroSearchVoiceFragment);
        }
        // Commits even after the state has been saved, so a switch made then may be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 搜索操作
     *
     */
    public void doSearch() {
        String keyWords = mEditText.getText().toString().trim();
        // A blank or whitespace-only box only shows a toast. Nothing is searched or saved.
        if(TextUtils.isEmpty(keyWords)) {
            ToastUtil.showToast(this, getString(R.string.search_content_attention));
            return;
        }
        // 隐藏键盘
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

        // Shows the results before saving the keyword, so the history list in preferences does not
        // yet hold this term when the results fragment starts.
        changeFragment(2);
        saveHistoryKeyWord(keyWords);
    }

    /**
     * 保存搜索历史
     *
     * @param keyWords
     */
    private void saveHistoryKeyWord(String keyWords) {
        if(TextUtils.isEmpty(keyWords)) {
            return;
        }
        // Moves a repeated keyword to the front instead of storing it twice. Stored [a, b, c] plus
        // "b" gives [b, a, c]. Plus "d" gives [d, a, b, c], of which only d, a and b are written.
        List<String> oldList = readHistoryKeyWord();
        if(oldList.contains(keyWords)) {
            oldList.remove(keyWords);
        }
        oldList.add(0, keyWords);
        SharedPreferences shareSearchKey = getSharedPreferences("cardhistorySearchKey", MODE_PRIVATE);
        SharedPreferences.Editor keyEditor = shareSearchKey.edit();
        int iSize = oldList.size();
        // Only the first three entries are written, under keys key4, key5 and key6. Because the
        // loop stops at three, older entries are dropped.
        for(int i = 0; i < iSize; i++) {
            if(i > 2) {
                break;
            }
            String content = oldList.get(i);
            keyEditor.putString("key" + (i + 4), content);
        }
        keyEditor.commit();
    }

    /**
     * 返回历史简单记录名
     *
     * @return
     */
    public List<String> readHistoryKeyWord() {
        List<String> oldList = new ArrayList<String>();
        SharedPreferences shareSearchKey = getSharedPreferences("cardhistorySearchKey", MODE_PRIVATE);
        // Reads the three slots in the order saveHistoryKeyWord writes them, newest first, and
        // skips any slot that is missing or empty. An unused store gives an empty list.
        String key1 = shareSearchKey.getString("key4", "");
        String key2 = shareSearchKey.getString("key5", "");
        String key3 = shareSearchKey.getString("key6", "");
        if(!key1.isEmpty()) {
            oldList.add(key1);
        }
        if(!key2.isEmpty()) {
            oldList.add(key2);
        }
        if(!key3.isEmpty()) {
            oldList.add(key3);
        }
        return oldList;
    }
}
