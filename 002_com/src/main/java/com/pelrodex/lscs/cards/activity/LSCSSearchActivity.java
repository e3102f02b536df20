/*
 * Base search screen for subclasses that supply the history store, the search action and a results
 * fragment. onCreate wires the back, clear and search buttons and a text watcher to the keyword
 * box, loads history through loadHistory, and after one second shows a history popup under the
 * title bar. submitSearch trims the keyword, moves it to the head of an in-memory history capped
 * at five, and calls doSearch; tapping a popup entry searches it directly. Subclasses read the
 * live list through getHistory to persist it, and react through onSearchClosed and
 * onSearchCleared.
 */
package com.pelrodex.lscs.cards.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.mvp.Presenter;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.base.util.keyboard.KeyboardUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.callback.CardCallback;
import com.pelrodex.lscs.popup.SearchHistoryPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class LSCSSearchActivity<T extends Presenter> extends BaseActivity<T> {

    private ImageView backButton;
    private ImageView deleteButton;
    private TextView searchButton;
    private EditText keywordInput;
    private RelativeLayout titleLayout;

    private View.OnClickListener clickListener;
    private TextWatcher textWatcher;
    private CardCallback suggestionListener;

    /**
     * Created lazily the first time history is non-empty, then reused; it stays null if history
     * never had entries when a show was attempted.
     */
    private SearchHistoryPopup popup;
    private CompositeDisposable disposables;

    /**
     * Most recent first, and trimmed to five entries on each submit. It is null when loadHistory
     * found nothing, until the first submitted search creates it.
     */
    private LinkedList<String> history;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_search_card_library);
        initListeners();
        backButton = findViewById(R.id.search_back);
        deleteButton = findViewById(R.id.search_delete);
        searchButton = findViewById(R.id.search);
        keywordInput = findViewById(R.id.keyword);
        titleLayout = findViewById(R.id.search_title_layout);
        backButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        findViewById(R.id.search_delete).setOnClickListener(clickListener);
        keywordInput.addTextChangedListener(textWatcher);
        // Loaded before the timer starts so the delayed popup has entries to show; a null result
        // keeps the popup hidden.
        history = loadHistory();
        disposables = new CompositeDisposable();
        // The popup is shown after one second, on the main thread, and is placed using
        // titleLayout.getHeight(), which needs the title bar to have been laid out. Disposing in
        // onDestroy stops the callback from running after the screen is gone.
        disposables.add(Flowable.timer(1L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                showHistoryPopup();
            }
        }, new Consumer<Throwable>() {
            // Timer errors are ignored; in that case the popup is simply not shown.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup window is dismissed before the activity goes away so it does not outlive its
        // window.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        disposables.dispose();
    }

    private void dismissPopup() {
        if (popup == null) {
            return;
        }
        if (!popup.isShowing()) {
            return;
        }
        popup.dismiss();
    }

    private void submitSearch() {
        if (keywordInput.getText() == null) {
            return;
        }
        String keyword = keywordInput.getText().toString().trim();
        if (keyword.length() == 0) {//没有输入关键词
            return;
        }
        //保存历史记录
        if (history == null) {
            history = new LinkedList<>();
        }
        // Duplicates move to the front. For example, history [b, a, c] and keyword "a" gives index
        // 1; after removal and insertion the list is [a, b, c]. A new keyword added to five
        // entries drops the oldest one.
        int index = history.indexOf(keyword);
        if (index != -1) {//存在重复历史记录
            history.remove(index);
        }
        history.add(0, keyword);
        while (history.size() > 5) {
            history.removeLast();
        }
        //进行搜索
        doSearch(keyword);
        dismissPopup();
        KeyboardUtil.hideKeyboard(keywordInput);
    }

    //显示搜索历史记录
    private void showHistoryPopup() {
        if (history == null || history.isEmpty()) {
            return;
        }
        if (popup == null) {
            popup = new SearchHistoryPopup(this);
            popup.setHistoryClickListener(suggestionListener);
            popup.setHistory(history);
        }
        if (popup.isShowing()) {
            return;
        }
        //搜索关键词弹窗，绝对定位在标题栏下方一点距离
        popup.showAtLocation(searchButton, Gravity.TOP, 0, titleLayout.getHeight() + DensityUtil.dp2px(14, this));
    }

    private void initListeners() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.search) {//搜索按钮
                    submitSearch();
                } else if (i == R.id.search_back) {//返回按钮
                    // Runs before finishActivity so subclasses can persist the history while the
                    // activity is still alive.
                    onSearchClosed();
                    ActivityNavigator.finishActivity(LSCSSearchActivity.this);
                } else if (i == R.id.search_delete) {//清空搜索内容
                    // Emptying the box also fires onTextChanged, which calls onSearchCleared, and
                    // the next line calls it again. Hooks must therefore tolerate being called
                    // twice.
                    keywordInput.setText("");
                    onSearchCleared();
                }
            }
        };
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptying the box triggers a reaction; typing text neither searches nor
                // hides the popup.
                if (s == null || s.length() == 0) {
                    showHistoryPopup();
                    onSearchCleared();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        suggestionListener = new CardCallback() {
            @Override
            public void onDone() {//清空历史记录
                // Clears the shared list in place, so getHistory then returns an empty list and
                // subclasses can remove their stored record.
                history.clear();
                popup.refreshHistory();
                popup.dismiss();
            }

            @Override
            public void onCode(int position) {//历史记录
                // position indexes history directly, so the popup must list entries in the same
                // order as the list.
                String key = history.get(position);
                keywordInput.setText(key);
                // The caret is moved to the end of the inserted keyword. A non-empty setText does
                // not trigger the clear path in the watcher.
                keywordInput.setSelection(key.length());
                doSearch(key);
                popup.dismiss();
                KeyboardUtil.hideKeyboard(keywordInput);
            }
        };
    }

    public void addSearchFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses add, not replace, so calling this twice stacks two fragments in the same container.
        transaction.add(R.id.search_container, fragment);
        transaction.commit();
    }

    /**
     * 加载历史记录
     */
    public abstract LinkedList<String> loadHistory();

    /**
     * 进行搜索
     */
    public abstract void doSearch(String key);

    //----------模板函数---------

    protected void onSearchClosed() {
    }

    protected void onSearchCleared() {
    }

    protected void setHint(String key) {
        // keywordInput is null before onCreate has found the views, so calls made that early are
        // ignored.
        if (keywordInput == null || key == null) {
            return;
        }
        keywordInput.setHint(key);
    }

    //----------get函数---------

    public List<String> getHistory() {
        // Returns the field itself, not a copy, so callers see later changes; it may be null.
        return history;
    }
}
