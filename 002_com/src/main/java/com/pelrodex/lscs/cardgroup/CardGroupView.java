/*
 * Main-thread callbacks for deck code, share link and card list results.
 */
package com.pelrodex.lscs.cardgroup;

import com.pelrodex.base.mvp.MvpView;

public interface CardGroupView extends MvpView {
    void onDeckCodeResult(boolean success);
    void onShareUrlReady(String shareUrl);
    void onCardsLoaded();
}
