package com.evvenix.support.lib.pullToRefresh;

import android.graphics.drawable.Drawable;

/**
 * Texts and picture of the bar shown while pulling a list.
 */
public interface ILoadingLayout {

    /** Text under the main label, e.g. the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);

    /** Replaces the spinner with drawable (null keeps the spinner). */
    void setLoadingDrawable(Drawable drawable);

    /** Shown while pulling, before the pull is long enough. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while refreshing. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown once letting go would refresh. */
    void setReleaseLabel(CharSequence releaseLabel);
}
