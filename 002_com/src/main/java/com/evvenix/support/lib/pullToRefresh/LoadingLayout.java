/*
 * Builds, in code, a bar made of a spinner or a custom picture next to a main label and a hidden
 * second line. A pull-to-refresh container places it at either end of the list. The container
 * grows the bar with setVisibleHeight as the user pulls and calls pullToRefresh, releaseToRefresh
 * or refreshing to switch the label. The labels are stored in fields, so custom text set through
 * ILoadingLayout appears at the next state change, with one exception: setPullLabel also shows its
 * text at once.
 */
package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The bar above (or below) a list that shows how far it is pulled: a spinner and a label, with an
 * optional second line. Its height follows the pull; getContentSize() is the pull needed to refresh.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    /**
     * The full bar height in dp; converted to pixels once in the constructor.
     */
    private static final int CONTENT_DP = 60;

    private final LinearLayout mInner;
    private final ProgressBar mProgress;
    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private final int mContentSize;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context, boolean start) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.625, 60 × 2.625 = 157.5, plus 0.5 gives 158.
        mContentSize = (int) (CONTENT_DP * density + 0.5f);

        mInner = new LinearLayout(context);
        mInner.setOrientation(LinearLayout.HORIZONTAL);
        mInner.setGravity(Gravity.CENTER);

        int iconSize = (int) (24 * density + 0.5f);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mInner.addView(mProgress, new LinearLayout.LayoutParams(iconSize, iconSize));
        mImage = new ImageView(context);
        // Stays hidden until setLoadingDrawable supplies a picture; until then the spinner is
        // shown.
        mImage.setVisibility(View.GONE);
        mInner.addView(mImage, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLabel.setTextColor(0xff888888);
        texts.addView(mLabel);
        mSubLabel = new TextView(context);
        mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mSubLabel.setTextColor(0xff999999);
        // Stays hidden until setLastUpdatedLabel gets non-empty text, so an unused second line
        // takes no space.
        mSubLabel.setVisibility(View.GONE);
        texts.addView(mSubLabel);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.leftMargin = (int) (10 * density + 0.5f);
        mInner.addView(texts, tlp);

        // The content keeps its full height while the frame shrinks. A start bar pins the content
        // to its bottom edge, so a small pull reveals first the part nearest the list; an end bar
        // pins it to the top.
        addView(mInner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentSize,
                start ? Gravity.BOTTOM : Gravity.TOP));

        // A start bar and an end bar get different default texts for pulling and for releasing;
        // the refreshing text is the same for both.
        mPullLabel = start ? "下拉刷新" : "上拉加载更多";
        mRefreshingLabel = "正在加载...";
        mReleaseLabel = start ? "松开刷新" : "松开加载";
        // Puts the bar in its resting look: the pull label, with the spinner unless a picture is
        // set.
        reset();
    }

    /** Height of the bar when fully shown. */
    public int getContentSize() {
        return mContentSize;
    }

    /** Shows this much of the bar (0 hides it). */
    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Does nothing before the view has layout params, such as before it is attached. The
        // equality check skips a relayout when the height has not changed during a drag.
        if (lp != null && lp.height != height) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public final void reset() {
        mLabel.setText(mPullLabel);
        // The picture and the spinner are shown one at a time; the spinner appears only when no
        // drawable is set.
        mProgress.setVisibility(mImage.getDrawable() == null ? View.VISIBLE : View.GONE);
    }

    public final void pullToRefresh() {
        mLabel.setText(mPullLabel);
    }

    public final void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    public final void refreshing() {
        mLabel.setText(mRefreshingLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        // Null and "" both hide the second line, so passing either clears it.
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
        mImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(drawable == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        // Shown at once, unlike the refreshing and release texts, which wait for their state
        // method.
        mLabel.setText(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
