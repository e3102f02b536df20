/*
 * onCreate reads the topic id and game alias, wires up the adapter and the load-more listener, and
 * asks for the first page. Each later page is requested by loadPage with the id of the last
 * comment already kept in comments. Pages arrive on the main thread, where they are appended to
 * comments before the adapter gets the list and the refresh layout learns whether more may follow.
 * CommentOpener, shared with CommentDetailActivity, turns comment taps into detail pages and
 * picture taps into the picture pager.
 */
package com.pelrodex.news.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.evvenix.net.RetrofitClient;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.news.R;
import com.pelrodex.news.detail.net.NewsNetService;
import com.pelrodex.view.comment.CommentItemListener;
import com.pelrodex.view.comment.entity.CommentDetailBean;
import com.pelrodex.view.inputedit.entity.SendCommentInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * All the comments of a topic, newest first, a page at a time: pulling up at the end of the list loads
 * the next page, until a page comes back empty. Tapping a comment opens it with its replies, a picture
 * the comment's pictures.
 */
public class CommentListActivity extends BaseActivity {

    private final NewsNetService netService = RetrofitClient.getInstance().getRetrofit().create(NewsNetService.class);
    /**
     * Collects every page request so that onDestroy can cancel them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds every comment loaded so far, in server order. Its last element supplies last_id for
     * the next request, so it may only grow by whole pages appended in order.
     */
    private final List<CommentDetailBean> comments = new ArrayList<>();
    private NewsDetailAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String newsId;
    private String gameAlias;

    public static void start(Context context, String newsId, String gameAlias, boolean fromDetail) {
        context.startActivity(new Intent(context, CommentListActivity.class)
                .putExtra("news_id", newsId).putExtra("game_alias", gameAlias).putExtra("from_detail", fromDetail));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_comments);
        ((TextView) findViewById(R.id.comments_title)).setText("全部评论");
        newsId = getIntent().getStringExtra("news_id");
        gameAlias = getIntent().getStringExtra("game_alias");
        RecyclerView list = findViewById(R.id.comments_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsDetailAdapter(this);
        adapter.setNewsInfo(newsId, gameAlias);
        adapter.setCommentListener(new CommentOpener(this, gameAlias));
        list.setAdapter(adapter);
        refreshLayout = findViewById(R.id.comments_refresh);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPage();
            }
        });
        // Loads the first page at once; later pages come only from the pull-up listener.
        loadPage();
    }

    /** Loads the page after the last comment shown. */
    private void loadPage() {
        // For example, with no comments yet lastId is "" and the first page is asked for; after a
        // first page of 20 comments it is the id of the 20th.
        String lastId = comments.isEmpty() ? "" : comments.get(comments.size() - 1).getId();
        disposables.add(netService.getCommentPage("lscs.comment.list", newsId, gameAlias, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CommentDetailBean>>>() {
                    @Override
                    public void accept(Result<List<CommentDetailBean>> result) throws Exception {
                        // A null data field counts as an empty page, which also ends paging below.
                        List<CommentDetailBean> page = result.getData() == null ? new ArrayList<CommentDetailBean>() : result.getData();
                        comments.addAll(page);
                        adapter.addList(comments);
                        refreshLayout.finishLoadMore();
                        // An empty page marks the layout as having no more data, so pulling up
                        // stops calling loadPage.
                        refreshLayout.setNoMoreData(page.isEmpty());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request only ends the spinner as failed. comments is unchanged,
                        // so the next pull-up retries with the same lastId.
                        refreshLayout.finishLoadMore(false);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running so that its callbacks no longer touch the list or the
        // layout.
        disposables.dispose();
    }

    /** The taps of the comment pages: a comment opens its detail, a picture the pictures. */
    static class CommentOpener implements CommentItemListener {

        /**
         * Used to start the next screen, so an opener should not outlive its activity.
         */
        private final Activity activity;
        private final String gameAlias;

        CommentOpener(Activity activity, String gameAlias) {
            this.activity = activity;
            this.gameAlias = gameAlias;
        }

        @Override
        public void onCommentClick(String commentId) {
            // Opens the detail page with the same game alias this page was given.
            CommentDetailActivity.start(activity, commentId, gameAlias);
        }

        @Override
        public void onImageClick(ArrayList<String> images, int position) {
            // position is the index of the tapped picture in images, and the pager opens on it.
            ImageDetailActivity.start(activity, images, position);
        }

        /**
         * Taps to reply, open a user, praise or publish do nothing on these pages.
         */
        @Override
        public void onReplyComment(SendCommentInfo info) {
        }

        @Override
        public void onUserClick(String userId) {
        }

        @Override
        public void onPraise(String commentId, String source, String replyId) {
        }

        @Override
        public void onPublishComment(SendCommentInfo info) {
        }
    }
}
