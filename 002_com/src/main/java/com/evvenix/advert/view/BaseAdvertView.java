/*
 * Keeps one advert per row view. setData stores it in detailBean and either hides the row or calls
 * bindData2View, which subclasses extend to fill their own views after calling super.
 * getCoverLayout and getClickViews hand out the subclass's cover and clickable views.
 */
package com.evvenix.advert.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvenix.advert.bean.AdvertDetailBean;

import java.util.List;

/**
 * Base of the advert rows: setData keeps the advert and shows it through bindData2View.
 * Subclasses name the cover the advert picture goes in and the views that open the advert.
 */
public abstract class BaseAdvertView extends FrameLayout {

    /**
     * This is null after setData(null); bindData2View only runs while it is set.
     */
    protected AdvertDetailBean detailBean;

    public BaseAdvertView(@NonNull Context context) {
        super(context);
    }

    public BaseAdvertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdvertView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the advert; null hides the row.
     */
    public void setData(AdvertDetailBean bean) {
        detailBean = bean;
        // GONE means a row without an advert takes no space. bindData2View is skipped, so
        // subclasses never see a null detailBean there.
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        bindData2View();
    }

    /**
     * Fills the views from detailBean, which is set. Subclasses call it first.
     */
    protected void bindData2View() {
        // Undoes a GONE left by an earlier setData(null).
        setVisibility(VISIBLE);
    }

    public abstract ViewGroup getCoverLayout();

    public abstract List<View> getClickViews();
}
