/*
 * Runs a card search screen that switches one container between three fragments: search history,
 * search results and voice input. The delete and voice icons, the IME search key and a tap on the
 * title all route through doSearch or changeFragment. The history and voice fragments feed
 * keywords back through mInputListener, which fills the box and searches. doSearch hides the
 * keyboard, shows the results page for the trimmed keyword and then stores that keyword in a
 * three-entry history kept in SharedPreferences, which readHistoryKeyWord reads back.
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
import com.evvenix.hs.plug.ui.game.fragment.CardStrategyHistoryFragment;
import com.evvenix.hs.plug.ui.game.fragment.CardStrategySearchFragment;
import com.evvenix.hs.plug.ui.game.fragment.HeroSearchVoiceFragment;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CardSearchStrategyActivity extends BaseActivity {

    private EditText mEditText;
    private ImageView search_delete;
    private ImageView search_voice;

    /**
     * Created lazily by changeFragment and, after recreation, recovered by tag in onCreate; null
     * means that page has not been added yet.
     */
    private CardStrategyHistoryFragment heroHistorySearchFragemt;// 历史记录
    private CardStrategySearchFragment cardfragment;// 搜索卡牌搜索结果
    private HeroSearchVoiceFragment heroSearchVoiceFragment;// 语音搜索
    private boolean mVoiceSearchSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_search);
        hiddenAcitonBar();
        setViews();
        // On recreation the fragment manager brings back fragments already added, so they are
        // looked up by the tags changeFragment gave them rather than created twice; only the
        // history and voice fragments are given mInputListener again.
        if (savedInstanceState != null) {
            heroHistorySearchFragemt = (CardStrategyHistoryFragment) getSupportFragmentManager()
                    .findFragmentByTag("历史搜索");
            cardfragment = (CardStrategySearchFragment) getSupportFragmentManager()
                    .findFragmentByTag("搜索结果");
            heroSearchVoiceFragment = (HeroSearchVoiceFragment) getSupportFragmentManager()
                    .findFragmentByTag("语音搜索");
            if (heroHistorySearchFragemt != null) {
                heroHistorySearchFragemt.setmInputListener(mInputListener);
            }
            if (heroSearchVoiceFragment != null) {
                heroSearchVoiceFragment.setmInputListener(mInputListener);
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A true goVoice extra opens straight onto voice input; otherwise, or with no intent,
            // the history page comes first.
            if (intent.getBooleanExtra("goVoice", false)) {
                changeFragment(3);
            } else {
                changeFragment(1);
            }
        } else {
            changeFragment(1);
        }
        // Focusing the box and asking for a visible soft input lets the user type at once.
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

    /**
     * Hides the soft keyboard before finishing; the back key and the back banner both come through
     * here.
     */
    @Override
    public void finish() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first runs finish, which hides the keyboard, and the event still goes on to the
            // default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化一般控件
     */
    private void setViews() {
        TextView txtTitle = (TextView) findViewById(R.id.search);
        FontGradientHelper.setFontGradient(txtTitle, 0);
        search_voice = (ImageView) findViewById(R.id.search_voice);
        search_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(3);
            }
        });
        search_delete = (ImageView) findViewById(R.id.search_delete);
        search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box also triggers the text watcher, which swaps the delete icon
                // back for the voice icon, and the page returns to history.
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
            public void afterTextChanged(Editable s) {
                String text = null;
                if (s != null) {
                    text = s.toString();
                }
                // Reaching 10 characters only shows a warning toast, the same limit newSearchInput
                // applies; the text itself is left as typed.
                if (!text.isEmpty() && text.length() >= 10) {
                    ToastUtil.showToast(BaseActivity.getCurrentActivity(), getResources().getString
                            (R.string.text_attention));
                }
                // Blank text shows the voice icon, any other text shows the delete icon in its
                // place; the visibility check makes the swap happen only on the first non-blank
                // change.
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning true consumes every editor action, not only the search action.
                return true;
            }
        });
    }

    /**
     * 做页面切换：
     * <p>
     * 1 历史记录
     * <p>
     * 2 搜索结果
     * <p>
     * 3 语音
     */
    private void changeFragment(int pos) {
        // Every existing fragment is hidden first, then the chosen one is created if needed and
        // shown in the same transaction, so one page is visible at a time; a pos outside 1 to 3
        // leaves all of them hidden.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (heroHistorySearchFragemt != null) {
            ft.hide(heroHistorySearchFragemt);
        }
        if (cardfragment != null) {
            ft.hide(cardfragment);
        }
        if (heroSearchVoiceFragment != null) {
            ft.hide(heroSearchVoiceFragment);
        }
        if (pos == 1) {
            if (heroHistorySearchFragemt == null) {
                heroHistorySearchFragemt = new CardStrategyHistoryFragment();
                heroHistorySearchFragemt.setmInputListener(mInputListener);
                if (!heroHistorySearchFragemt.isAdded()) {
                    ft.add(R.id.herosearchcontent, heroHistorySearchFragemt, "历史搜索");
                }
            }
            ft.show(heroHistorySearchFragemt);
        } else if (pos == 2) {
            // On first creation the keyword travels as the key_words argument; later calls reuse
            // the fragment and pass the keyword to doFirstSearchAction. Either way it is the
            // trimmed box text at this moment, so the box must hold the keyword before this runs.
            if (cardfragment == null) {
                cardfragment = new CardStrategySearchFragment();
                //把输入框中的关键字传给CardStrategySearchFragment，作为首次搜索的内容
                Bundle bundle = new Bundle();
                bundle.putString("key_words",
                        mEditText.getText().toString().trim());
                cardfragment.setArguments(bundle);
                if (!cardfragment.isAdded()) {
                    ft.add(R.id.herosearchcontent, cardfragment, "搜索结果");
                }
            } else {
                cardfragment.doFirstSearchAction(mEditText.getText().toString()
                        .trim());//根据输入框里面的文字，进行请求
            }
            ft.show(cardfragment);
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
        // been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Keywords picked in the history or voice fragments arrive here. Example: "abc" has length 3,
     * so it fills the box, puts the caret after "c" and searches; a 12-character key only shows
     * the warning toast, and the box keeps its old text.
     */
    private HeroSearchActivity.InputListener mInputListener = new HeroSearchActivity.InputListener() {

        @Override
        public void newSearchInput(String key) {
            try {
                if (TextUtils.isEmpty(key)) {
                    mEditText.setText("");
                } else if (key.length() < 10) {
                    mEditText.setText(key);
                    mEditText.setSelection(key.length());
                    doSearch();
                } else {
                    ToastUtil.showToast(BaseActivity.getCurrentActivity(),
                            CardSearchStrategyActivity.this.getResources().getString(R
                                    .string.text_attention));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void doSearch() {
        // An empty or blank box only shows a toast; otherwise the results page is switched in
        // before saving, reading the keyword straight from the box.
        String keyWord = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.showToast(this, getString(R.string.search_content_attention));
        } else {
            // 拿到InputMethodManager
            InputMethodManager imm = (InputMethodManager) getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

            changeFragment(2);
            saveHistoryKeyWord(keyWord);
        }
    }

    /**
     * 只保存3个历史记录
     */
    private void saveHistoryKeyWord(String inputStr) {
        // History lives in keys key4 to key6, newest first. Example: stored [a, b, c] with input b
        // becomes [b, a, c]; with input d it becomes [d, a, b, c], only the first three are
        // written, and c drops out.
        if (!TextUtils.isEmpty(inputStr)) {
            List<String> keyList = readHistoryKeyWord();
            if (keyList.contains(inputStr)) {
                keyList.remove(inputStr);
            }
            keyList.add(0, inputStr);
            SharedPreferences spf = getSharedPreferences("cardhistorySearchKey1", MODE_PRIVATE);
            SharedPreferences.Editor edit = spf.edit();
            if (keyList != null) {
                int len = keyList.size();
                for (int i = 0; i < len; i++) {
                    // Writing stops after index 2, so no more than three entries are ever stored.
                    if (i <= 2) {
                        String key = keyList.get(i);
                        edit.putString("key" + (i + 4), key);
                    } else {
                        break;
                    }
                }
            }
            edit.commit();
        }
    }

    /**
     * 读取历史记录
     *
     * @return List<String>
     */
    public List<String> readHistoryKeyWord() {
        List<String> keyList = new ArrayList<String>();
        SharedPreferences mySharedPre = getSharedPreferences("cardhistorySearchKey1", MODE_PRIVATE);
        String key4 = mySharedPre.getString("key4", "");
        String key5 = mySharedPre.getString("key5", "");
        String key6 = mySharedPre.getString("key6", "");

        // Empty strings mark unused slots and are skipped, so the list holds zero to three entries
        // in key4, key5, key6 order.
        if (!key4.isEmpty()) {
            keyList.add(key4);
        }
        if (!key5.isEmpty()) {
            keyList.add(key5);
        }
        if (!key6.isEmpty()) {
            keyList.add(key6);
        }
        return keyList;
    }
}
