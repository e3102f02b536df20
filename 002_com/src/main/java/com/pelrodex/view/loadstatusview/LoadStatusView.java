package com.pelrodex.view.loadstatusview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A frame around a page's content that can show, instead of it, a loading spinner or a picture
 * with a message (empty, failed, no network). Tapping the failed and no-network states calls the
 * retry listener.
 */
public class LoadStatusView extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_NO_NETWORK = 4;

    private LinearLayout stateLayout;
    private ProgressBar progressBar;
    private ImageView stateImage;
    private TextView stateText;

    private int emptyImageRes;
    private String emptyText = "暂无数据";
    private int failedImageRes;
    private String failedText = "加载失败，点击重新加载";
    private String noNetworkText = "网络不给力，点击重新加载";
    private OnClickListener retryClickListener;
    private int state = STATE_CONTENT;

    public LoadStatusView(Context context) {
        this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateLayout = new LinearLayout(context);
        stateLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        stateImage = new ImageView(context);
        stateText = new TextView(context);
        stateText.setTextColor(Color.GRAY);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateText.setGravity(Gravity.CENTER);
        stateLayout.addView(progressBar);
        stateLayout.addView(stateImage);
        stateLayout.addView(stateText);
        stateLayout.setVisibility(GONE);
    }

    private final OnClickListener retryHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((state == STATE_ERROR || state == STATE_NO_NETWORK) && retryClickListener != null) {
                retryClickListener.onClick(v);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringStateLayoutToFront();
    }

    private void bringStateLayoutToFront() {
        if (stateLayout.getParent() == null) {
            addView(stateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            stateLayout.bringToFront();
        }
    }

    public void setRetryClickListener(OnClickListener listener) {
        this.retryClickListener = listener;
    }

    public void setEmptyAttention(int imageRes, String text) {
        this.emptyImageRes = imageRes;
        this.emptyText = text;
        if (state == STATE_EMPTY) {
            showEmpty();
        }
    }

    public void setFailedAttention(int imageRes, String text) {
        this.failedImageRes = imageRes;
        this.failedText = text;
        if (state == STATE_ERROR) {
            showError();
        }
    }

    /** The view shown in the empty state (the picture and text under it). */
    public View getEmptyView() {
        return stateLayout;
    }

    public void showContent() {
        state = STATE_CONTENT;
        stateLayout.setVisibility(GONE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateLayout) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    public void showLoading() {
        show(STATE_LOADING, 0, null);
    }

    public void startLoading() {
        showLoading();
    }

    public void showEmpty() {
        show(STATE_EMPTY, emptyImageRes, emptyText);
    }

    public void showError() {
        show(STATE_ERROR, failedImageRes, failedText);
    }

    public void showFailed() {
        showError();
    }

    public void showNoNetwork() {
        show(STATE_NO_NETWORK, failedImageRes, noNetworkText);
    }

    public void showNetError() {
        showNoNetwork();
    }

    private void show(int newState, int imageRes, String text) {
        state = newState;
        bringStateLayoutToFront();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateLayout) {
                child.setVisibility(GONE);
            }
        }
        stateLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        if (imageRes != 0) {
            stateImage.setImageResource(imageRes);
            stateImage.setVisibility(VISIBLE);
        } else {
            stateImage.setVisibility(GONE);
        }
        stateText.setText(text);
        stateText.setVisibility(text == null ? GONE : VISIBLE);
        // The empty view may carry a listener of its own (see getEmptyView in subclasses).
        stateLayout.setOnClickListener(newState == STATE_EMPTY ? null : retryHandler);
        if (newState == STATE_EMPTY) {
            getEmptyView();
        }
    }
}
