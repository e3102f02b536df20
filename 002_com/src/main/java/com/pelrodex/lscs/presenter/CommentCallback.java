package com.pelrodex.lscs.presenter;

/**
 * 评论回调类
 */

public interface CommentCallback {

    /**
     * 初始化评论列表回调
     */
    void onInitialLoaded(boolean success);

    /**
     * 评论列表获取失败且无热门评论时回调
     */
    void onInitialFailed();

    /**
     * 列表刷新结束回调
     */
    void onRefreshed(boolean success);

    /**
     * 加载更多结束回调
     */
    void onMoreLoaded(boolean hasMore);

    /**
     * 加载更多失败回调
     */
    void onLoadMoreFailed();

    /**
     * 发布评论结束回调
     */
    void onCommentSent(boolean success);
}
