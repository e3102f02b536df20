/*
 * Turns each card load outcome into one MvpView callback, with empty taking precedence over
 * failure. It starts the filter-group load and the card load together, passing an empty mode and
 * hero id.
 */
package com.pelrodex.lscs.presenter;

import com.pelrodex.base.mvp.MvpView;

public class CardListPresenter extends CardListManager {
    private MvpView view;

    @Override
    public void disconnect() {

    }

    public void setView(MvpView view) {
        this.view = view;
    }

    @Override
    protected void onResult(boolean isEmpty, boolean isFail) {
        if (view == null) {
            return;
        }
        if (isEmpty) {
            view.onEmpty();
        } else if (isFail) {
            view.onError();
        } else {
            view.onSuccess();
        }
    }

    public void loadFilters() {
        loadFilterGroups("", "");
    }

    public void requestCards() {
        loadFilters();
        loadCards();
    }
}
