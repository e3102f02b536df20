package com.pelrodex.view.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import core.data.util.SpUtil;

/**
 * The searches made before, newest first, kept comma-separated in the preferences file
 * "lscs_search_record" under getHistoryKey(). Tapping one searches it again; "清空" forgets them.
 */
public abstract class HistoryFragment extends Fragment {

    protected static final String RECORD_FILE = "lscs_search_record";

    protected LinearLayout contentLayout;
    private LinearLayout historyLayout;

    public abstract String getHistoryKey();

    /** How many entries are shown. */
    protected abstract int getMaxHistoryCount();

    public List<String> getHistory() {
        List<String> list = new ArrayList<>();
        String saved = SpUtil.getString(RECORD_FILE, getHistoryKey());
        if (!TextUtils.isEmpty(saved)) {
            for (String keyword : saved.split(",")) {
                if (keyword.length() > 0) {
                    list.add(keyword);
                }
            }
        }
        return list;
    }

    /** Puts the keyword first (once), keeping at most maxCount entries. */
    public void addHistory(String keyword, int maxCount) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        keyword = keyword.replace(",", " ").trim();
        List<String> list = getHistory();
        list.remove(keyword);
        list.add(0, keyword);
        while (list.size() > maxCount) {
            list.remove(list.size() - 1);
        }
        SpUtil.putString(RECORD_FILE, getHistoryKey(), TextUtils.join(",", list));
        refreshHistory();
    }

    public void clearHistory() {
        SpUtil.remove(RECORD_FILE, getHistoryKey());
        refreshHistory();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scrollView = new ScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(15);
        contentLayout.setPadding(padding, padding, padding, padding);
        scrollView.addView(contentLayout);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = newText(context, "历史搜索", 15, Color.parseColor("#333333"));
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView clear = newText(context, "清空", 13, Color.parseColor("#999999"));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
        titleRow.addView(clear);
        contentLayout.addView(titleRow);
        historyLayout = new LinearLayout(context);
        historyLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(historyLayout);
        refreshHistory();
        return scrollView;
    }

    private void refreshHistory() {
        if (historyLayout == null) {
            return;
        }
        historyLayout.removeAllViews();
        List<String> history = getHistory();
        int count = Math.min(history.size(), getMaxHistoryCount());
        for (int i = 0; i < count; i++) {
            historyLayout.addView(newKeywordView(history.get(i)));
        }
    }

    protected TextView newKeywordView(final String keyword) {
        TextView view = newText(getContext(), keyword, 14, Color.parseColor("#666666"));
        view.setPadding(0, dp(10), 0, dp(10));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).search(keyword);
                }
            }
        });
        return view;
    }

    protected TextView newText(Context context, String text, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
