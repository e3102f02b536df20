/*
 * Runs keyword searches of the card library on an IO thread and delivers results on the main
 * thread to a CardLibraryView, paging by the id of the last card received. search and reload start
 * from an empty lastId and replace cardList. loadMore sends the stored keyword and lastId and
 * appends the next page to cardList, so a search or reload must have filled the list first. Every
 * subscription is added to the inherited disposables.
 */
package com.pelrodex.lscs.presenter;

import com.evvenix.net.Result;
import com.pelrodex.lscs.cache.DisposablePresenter;
import com.pelrodex.lscs.cards.entity.CardLibraryBean;
import com.pelrodex.lscs.net.LSCSNetHelper;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CardSearchPresenter extends DisposablePresenter {
    /**
     * Keyword of the last search, reused by reload and loadMore.
     */
    private String keyword;
    /**
     * Paging cursor: the id of the last card received. It is reset to empty for a fresh search and
     * left unchanged when a page is empty or its last item is null.
     */
    private String lastId;
    private List<CardLibraryBean> cardList;
    private CardLibraryView listener;

    public void reload() {
        // Repeats the last search silently: empty results and errors are not reported, only
        // success.
        searchInternal(keyword, true);
    }

    /**
     * 搜索卡牌
     */
    public void search(String keyword) {
        this.keyword = keyword;
        searchInternal(keyword, false);
    }

    /**
     * 搜索卡牌
     * @param keyword
     * @param silent 为true时不回调空数据和错误
     */
    private void searchInternal(String keyword, boolean silent) {
        // An empty cursor asks for the first page.
        lastId = "";
        disposables.add(LSCSNetHelper.INSTANCE.searchCardLibrary(keyword, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CardLibraryBean>>>() {
                    @Override
                    public void accept(Result<List<CardLibraryBean>> result) throws Exception {
                        if (result == null) {
                            if (listener != null && !silent) {
                                listener.onEmpty();

                            }
                            return;
                        }
                        // A non-empty result replaces the whole list, dropping pages loaded
                        // earlier; an empty one still overwrites cardList before returning.
                        cardList = result.getData();
                        if (cardList == null || cardList.size() == 0) {
                            if (listener != null && !silent) {
                                listener.onEmpty();
                            }
                            return;
                        }
                        // For example, a page ending with a card of id "x" makes the next loadMore
                        // send "x" as its cursor.
                        CardLibraryBean last = cardList.get(cardList.size() - 1);
                        if (last != null) {
                            lastId = last.getId();
                        }
                        if (listener != null) {
                            listener.onSuccess(cardList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null && !silent) {
                            listener.onError();
                        }
                    }
                }));
    }

    /**
     * 设置卡牌监听类
     */
    public void setListener(CardLibraryView listener) {
        this.listener = listener;
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        disposables.add(LSCSNetHelper.INSTANCE.searchCardLibrary(keyword, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CardLibraryBean>>>() {
                    @Override
                    public void accept(Result<List<CardLibraryBean>> result) throws Exception {
                        // A missing or empty page reports onLoadMoreEmpty, whether or not the
                        // first search was silent. Errors are not reported at all.
                        if (result == null) {
                            if (listener != null) {
                                listener.onLoadMoreEmpty();
                            }
                            return;
                        }
                        List<CardLibraryBean> page = result.getData();
                        if (page == null || page.size() == 0) {
                            if (listener != null) {
                                listener.onLoadMoreEmpty();
                            }
                            return;
                        }
                        CardLibraryBean last = page.get(page.size() - 1);
                        if (last != null) {
                            lastId = last.getId();
                        }
                        // Appends the new page and passes the whole accumulated list, not just the
                        // new page, to onSuccess.
                        cardList.addAll(page);
                        if (listener != null) {
                            listener.onSuccess(cardList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }
}
