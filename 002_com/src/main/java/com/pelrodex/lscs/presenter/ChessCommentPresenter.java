/*
 * Loads, pages and posts comments for one chess id through LSCSNetHelper. It keeps the ordinary
 * and hot comment lists in fields that the view reads back through getters after each callback.
 * There are two initial-load paths: refresh sends both requests separately and reports through
 * notifyLoadResult once both status fields are set, while loadInitialData zips the two requests
 * and reports once through onRefreshed. lastCommentId is the paging cursor; it is reset to empty
 * before each first page and moved to the id of the last loaded comment. setChessId and setSource
 * should be called before loading, because every request sends both values.
 */
package com.pelrodex.lscs.presenter;

import android.text.TextUtils;

import com.evvenix.net.Result;
import com.evvenix.net.exception.ApiException;
import com.pelrodex.lscs.cache.DisposablePresenter;
import com.pelrodex.lscs.cards.entity.ChessHotCommentBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.router.entity.BooleanBean;
import com.pelrodex.view.comment.entity.CommentDetailBean;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 棋子评论数据加载
 */
public class ChessCommentPresenter extends DisposablePresenter {
    private List<CommentDetailBean> commentList;
    private List<CommentDetailBean> hotCommentList;
    private String chessId;
    private String lastCommentId;
    /**
     * Set only by a failed sendComment that carries an ApiException. A later failure of another
     * type leaves the old code and message in place.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Status of each refresh request: 0 before any answer, 1001 after a response and 1002 after an
     * error.
     */
    private int commentStatus;
    private int hotStatus;
    /**
     * Total reported by the hot-comment response. When it is 10 or less, the hot list is dropped
     * and not shown.
     */
    private int totalSize;
    private CommentCallback callback;
    /**
     * Sent with every request; setSource turns null or empty into "lscs".
     */
    private String source;

    /**
     * 通知加载状态
     */
    private void notifyLoadResult() {
        // Waits until both refresh requests have answered, so whichever finishes second triggers
        // the report.
        if (commentStatus == 0 || hotStatus == 0) {
            return;
        }
        CommentDetailBean last = null;
        // For example, a totalSize of 8 drops the hot list even if it holds items.
        if (totalSize <= 10) {
            hotCommentList = null;
        }
        boolean result = false;
        // Failure is reported only when the ordinary request errored and no hot comments remain.
        // An error with hot comments present still counts as loaded.
        if ((hotCommentList == null || hotCommentList.isEmpty()) && (commentStatus == 1002)) {
            if (callback == null) {
                return;
            }
            callback.onInitialFailed();
            return;
        }
        // The cursor comes from the last ordinary comment when that list has items, otherwise from
        // the last hot comment. result is true when either list has items.
        if (hotCommentList != null && !hotCommentList.isEmpty()) {
            last = hotCommentList.get(hotCommentList.size() - 1);
            result = true;
        }
        if (commentList != null && !commentList.isEmpty()) {
            last = commentList.get(commentList.size() - 1);
            result = true;
        }
        if (last != null) {
            lastCommentId = last.getId();
        }
        callback.onInitialLoaded(result);
    }

    /**
     * 加载热门评论
     */
    private void loadHotComments() {
        disposables.add(LSCSNetHelper.INSTANCE.getChessHotComment(chessId, "", source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ChessHotCommentBean>>() {
                    @Override
                    public void accept(Result<ChessHotCommentBean> bumpResult) throws Exception {
                        // A response counts as answered even if its data is null; in that case the
                        // previous hot list and total stay in place.
                        hotStatus = 1001;
                        if (bumpResult != null) {
                            ChessHotCommentBean bean = bumpResult.getData();
                            if (bean != null) {
                                hotCommentList = bean.getList();
                                totalSize = bean.getTotal_size();
                            }
                        }
                        notifyLoadResult();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hotStatus = 1002;
                        notifyLoadResult();
                    }
                }));
    }

    /**
     * 加载点评
     */
    private void loadComments() {
        // An empty cursor requests the first page of ordinary comments.
        lastCommentId = "";
        disposables.add(LSCSNetHelper.INSTANCE.getChessComment(chessId, lastCommentId, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CommentDetailBean>>>() {
                    @Override
                    public void accept(Result<List<CommentDetailBean>> listResult) throws Exception {
                        commentStatus = 1001;
                        if (listResult != null) {
                            // A null result keeps the previous list.
                            commentList = listResult.getData();
                        }

                        notifyLoadResult();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        commentStatus = 1002;
                        notifyLoadResult();
                    }
                }));
    }

    /**
     * 同时刷新评论和热门评论
     */
    public void refresh() {
        loadComments();
        loadHotComments();
    }

    /**
     * 设置回调
     */
    public void setCallback(CommentCallback _callback) {
        this.callback = _callback;
    }

    /**
     * 点赞评论
     */
    public void praiseComment(String commentId) {
        // Both outcomes are ignored, so the view gets no callback about the like.
        disposables.add(LSCSNetHelper.INSTANCE.praiseChessComment(commentId, "0", "1", source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BooleanBean>>() {
                    @Override
                    public void accept(Result<BooleanBean> booleanBeanResult) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 发送评论
     */
    public void sendComment(String content) {
        // Without a chess id, fails at once with onCommentSent(false) and sends no request.
        if (TextUtils.isEmpty(chessId)) {
            if (callback != null) {
                callback.onCommentSent(false);
            }
            return;
        }
        disposables.add(LSCSNetHelper.INSTANCE.sendChessComment(chessId, content, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BooleanBean>>() {
                    @Override
                    public void accept(Result<BooleanBean> booleanBeanResult) throws Exception {
                        if (callback != null) {
                            callback.onCommentSent(true);
                        }
                        // After a successful post, reloads both lists from the first page, which
                        // then reports through onRefreshed.
                        loadInitialData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an ApiException updates the stored error code and message; any
                        // failure still reports onCommentSent(false).
                        if (throwable instanceof ApiException) {
                            ApiException e = (ApiException) throwable;
                            errorCode = e.getErrorCode();
                            errorMessage = e.getMessage();
                        }
                        if (callback != null) {
                            callback.onCommentSent(false);
                        }
                    }
                }));
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 设置chessId
     */
    public void setChessId(String chessId) {
        this.chessId = chessId;
    }

    public List<CommentDetailBean> getHotCommentList() {
        return hotCommentList;
    }

    public void setSource(String source) {
        // Null or empty falls back to "lscs".
        if (TextUtils.isEmpty(source)) {
            this.source = "lscs";
        } else {
            this.source = source;
        }
    }

    /**
     * 加载更多点评
     */
    public void loadMoreComments() {
        // A null cursor, as before any initial load, becomes empty and so requests the first page.
        if (lastCommentId == null) {
            lastCommentId = "";
        }
        disposables.add(LSCSNetHelper.INSTANCE.getChessComment(chessId, lastCommentId, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CommentDetailBean>>>() {
                    @Override
                    public void accept(Result<List<CommentDetailBean>> result) throws Exception {
                        if (result == null) {
                            if (callback != null) {
                                callback.onMoreLoaded(false);
                            }
                            return;
                        }
                        List<CommentDetailBean> page = result.getData();
                        if (page == null || page.isEmpty()) {
                            if (callback != null) {
                                callback.onMoreLoaded(false);
                            }
                            return;
                        }
                        CommentDetailBean last = page.get(page.size() - 1);
                        if (last != null) {
                            lastCommentId = last.getId();
                        }
                        // Appends to commentList in place. onMoreLoaded(true) means a non-empty
                        // page arrived, and false means none did.
                        commentList.addAll(page);
                        if (callback == null) {
                            return;
                        }
                        callback.onMoreLoaded(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback == null) {
                            return;
                        }
                        callback.onLoadMoreFailed();
                    }
                }));
    }

    public List<CommentDetailBean> getCommentList() {
        return commentList;
    }

    /**
     * 初始化加载数据，同时加载热门评论和点评
     */
    public void loadInitialData() {
        lastCommentId = "";
        Flowable<Result<List<CommentDetailBean>>> loadComments = LSCSNetHelper.INSTANCE.getChessComment(chessId, lastCommentId, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Flowable<Result<ChessHotCommentBean>> loadHotComments = LSCSNetHelper.INSTANCE.getChessHotComment(chessId, "", source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // zip waits for both responses and merges them into one flag that is true when either list
        // has items to show.
        disposables.add(Flowable.zip(loadComments, loadHotComments, new BiFunction<Result<List<CommentDetailBean>>, Result<ChessHotCommentBean>, Boolean>() {
            @Override
            public Boolean apply(Result<List<CommentDetailBean>> listResult, Result<ChessHotCommentBean> hotResult) throws Exception {
                if (listResult == null
                        && hotResult == null) {
                    return false;
                }
                List<CommentDetailBean> tempComments = listResult.getData();
                List<CommentDetailBean> hotList = null;
                List<CommentDetailBean> hotComments = null;
                ChessHotCommentBean hotBean = hotResult.getData();
                if (hotBean != null) {
                    hotList = hotBean.getList();
                    totalSize = hotBean.getTotal_size();
                }
                // Uses the same cutoff as notifyLoadResult: a total of 10 or less clears the hot
                // list. Above that, the new hot list replaces the old one only if it is non-empty.
                if (totalSize <= 10) {
                    hotCommentList = null;
                } else {
                    hotComments = hotList;
                }
                boolean result = false;
                // An empty ordinary page keeps the previous commentList instead of clearing it.
                if (tempComments != null && !tempComments.isEmpty()) {
                    commentList = tempComments;
                    result = true;
                }
                if (hotComments != null && !hotComments.isEmpty()) {
                    hotCommentList = hotComments;
                    result = true;
                }
                return result;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // Here the cursor is taken only from ordinary comments, unlike
                        // notifyLoadResult, which can fall back to the last hot comment.
                        if (result && commentList != null && !commentList.isEmpty()) {
                            CommentDetailBean last = commentList.get(commentList.size() - 1);
                            if (last != null) {
                                lastCommentId = last.getId();
                            }
                        }
                        if (callback == null) {
                            return;
                        }
                        callback.onRefreshed(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error in either request or in the merge ends the zip and reports
                        // onRefreshed(false).
                        if (callback == null) {
                            return;
                        }
                        callback.onRefreshed(false);
                    }
                }));
    }
}
