/*
 * Loads a news topic and its comments and sends the user's actions on them, exposing results as
 * LiveData set on the main thread. Every request goes through NewsNetService on the io scheduler,
 * and all subscriptions share one CompositeDisposable disposed in onCleared. Up/down changes are
 * delayed and merged through pendingAction, comment praise is announced on EventBus, and favourite
 * changes report NO_NET, COMPLETE or API_ERROR on mColletStatusLiveData. Load failures leave the
 * previous values in place.
 */
package com.pelrodex.news.detail.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.evvenix.net.Result;
import com.evvenix.net.RetrofitClient;
import com.evvenix.net.exception.ApiException;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.news.detail.entity.NewsDetailBean;
import com.pelrodex.news.detail.net.NewsNetService;
import com.pelrodex.router.entity.BooleanBean;
import com.pelrodex.view.comment.entity.CommentDetailBean;
import com.pelrodex.view.comment.entity.PraiseCommentEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Data of a news detail page: the topic, its comments, the user's up/down and favourite state and
 * the counts, each as LiveData the page observes.
 */
public class NewsDetailViewModel extends AndroidViewModel {

    public final MutableLiveData<NewsDetailBean> newsDetailLiveData = new MutableLiveData<>();
    /**
     * Set by getRecommendInfo, only when the server returns data.
     */
    public final MutableLiveData<List<CommentDetailBean>> mCommentAndRecommendLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mUpLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mDownLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mCollectLiveData = new MutableLiveData<>();
    /**
     * Progress of the latest favourite change.
     */
    public final MutableLiveData<DataStatus> mColletStatusLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> mComentCountLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> mComentUpCountLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> mComentDownCountLiveData = new MutableLiveData<>();
    /** Error codes of refused up/down actions (750: already up, 751: already down). */
    public final MutableLiveData<Integer> mErrorCodeData = new MutableLiveData<>();

    private final NewsNetService netService = RetrofitClient.getInstance().getRetrofit().create(NewsNetService.class);
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The delayed up/down send still waiting, kept so a newer call can cancel it.
     */
    private Disposable pendingAction;

    public NewsDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchInfo(String newsId, String gameAlias) {
        disposables.add(netService.getNewsInfo("news.info", newsId, gameAlias)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<NewsDetailBean>>() {
                    @Override
                    public void accept(Result<NewsDetailBean> result) throws Exception {
                        // A missing result keeps the detail already shown.
                        if (result != null && result.getData() != null) {
                            newsDetailLiveData.setValue(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // the page keeps what it shows
                    }
                }));
    }

    /** Loads the comments shown under the topic. */
    public void getRecommendInfo(String newsId, String gameAlias) {
        disposables.add(netService.getComments("comment.list", newsId, gameAlias)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CommentDetailBean>>>() {
                    @Override
                    public void accept(Result<List<CommentDetailBean>> result) throws Exception {
                        if (result != null && result.getData() != null) {
                            mCommentAndRecommendLiveData.setValue(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Sends the up/down state after delaySeconds; a newer state sent before then replaces it, so
     * quick changes go out once.
     */
    public void sendActionStateDelay(final String newsId, final String gameAlias, final int up, final int down, long delaySeconds) {
        // Without a news id nothing is scheduled and any pending send is left alone.
        if (newsId == null) {
            return;
        }
        // Cancelling the waiting timer is what merges quick taps: with a 2 second delay, calls at
        // 0 s and 1 s send only the second state, at about 3 s.
        if (pendingAction != null) {
            pendingAction.dispose();
        }
        // The request is made only when the timer fires, inside flatMap.
        pendingAction = Flowable.timer(delaySeconds, TimeUnit.SECONDS)
                .flatMap(tick -> netService.sendAction("news.action", newsId, gameAlias, up, down))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BooleanBean>>() {
                    @Override
                    public void accept(Result<BooleanBean> result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only server refusals surface, as their error code; other failures are
                        // dropped.
                        if (throwable instanceof ApiException) {
                            mErrorCodeData.setValue(((ApiException) throwable).getErrorCode());
                        }
                    }
                });
        // Also held in disposables so onCleared cancels it even while it waits.
        disposables.add(pendingAction);
    }

    /** Praises a comment; on success the pages hear of it through a PraiseCommentEvent. */
    public void commentUpAction(final String commentId, String gameAlias) {
        disposables.add(netService.commentUp("comment.up", commentId, gameAlias)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BooleanBean>>() {
                    @Override
                    public void accept(Result<BooleanBean> result) throws Exception {
                        if (result != null && result.getData() != null && result.getData().isIs_success()) {
                            // Carries the comment id so every page listening can mark that comment
                            // as praised.
                            EventBus.getDefault().post(new PraiseCommentEvent(commentId, false));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Refusals share mErrorCodeData with the up/down action.
                        if (throwable instanceof ApiException) {
                            mErrorCodeData.setValue(((ApiException) throwable).getErrorCode());
                        }
                    }
                }));
    }

    /**
     * Adds the news to favourites of type favType; the outcome arrives through mCollectLiveData
     * and mColletStatusLiveData.
     */
    public void addToFva(String newsId, String gameAlias, String favType) {
        changeFavourite("itemfav.add", true, newsId, gameAlias, favType);
    }

    /**
     * Removes the news from favourites of type favType, reporting the same way as addToFva.
     */
    public void deleteFva(String newsId, String gameAlias, String favType) {
        changeFavourite("itemfav.delete", false, newsId, gameAlias, favType);
    }

    /**
     * On success mCollectLiveData takes the new state before COMPLETE is reported; on failure it
     * keeps the old one and API_ERROR is reported.
     */
    private void changeFavourite(String api, final boolean collect, String newsId, String gameAlias, String favType) {
        // Without a network nothing is sent and NO_NET is reported.
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            mColletStatusLiveData.setValue(DataStatus.NO_NET);
            return;
        }
        disposables.add(netService.favourite(api, newsId, gameAlias, favType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BooleanBean>>() {
                    @Override
                    public void accept(Result<BooleanBean> result) throws Exception {
                        if (result != null && result.getData() != null && result.getData().isIs_success()) {
                            mCollectLiveData.setValue(collect);
                            mColletStatusLiveData.setValue(DataStatus.COMPLETE);
                        } else {
                            mColletStatusLiveData.setValue(DataStatus.API_ERROR);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors and server refusals both become API_ERROR here.
                        mColletStatusLiveData.setValue(DataStatus.API_ERROR);
                    }
                }));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Also cancels a waiting up/down send.
        disposables.dispose();
    }
}
