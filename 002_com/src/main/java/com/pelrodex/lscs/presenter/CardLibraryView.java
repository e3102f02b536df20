/*
 * Receives CardLibraryPresenter's outcomes: an empty or failed first page, exhausted paging, or
 * the card list.
 */
package com.pelrodex.lscs.presenter;

import com.pelrodex.lscs.cards.entity.CardLibraryBean;

import java.util.List;

public interface CardLibraryView {
    void onEmpty();

    void onLoadMoreEmpty();

    void onError();

    void onSuccess(List<CardLibraryBean> cards);
}
