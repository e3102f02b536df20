/*
 * Opened through start, it reads the comment id and game alias from the intent and fetches that
 * comment once on an io thread. On the main thread the comment and its replies are put into one
 * list, so the adapter shows the comment first with its replies below it. Taps go through
 * CommentListActivity's CommentOpener, and the request lives in a CompositeDisposable that
 * onDestroy disposes.
 */
package com.pelrodex.news.detail.view;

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
import com.pelrodex.view.comment.entity.CommentDetailBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One comment and, below it, its replies. Tapping a picture opens the comment's pictures.
 */
public class CommentDetailActivity extends BaseActivity {

    /**
     * Holds the running request so that onDestroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Both extras are read back in onCreate; a missing one reads as null there.
     */
    public static void start(Context context, String commentId, String gameAlias) {
        context.startActivity(new Intent(context, CommentDetailActivity.class)
                .putExtra("comment_id", commentId).putExtra("game_alias", gameAlias));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_comments);
        ((TextView) findViewById(R.id.comments_title)).setText("评论详情");
        String gameAlias = getIntent().getStringExtra("game_alias");
        RecyclerView list = findViewById(R.id.comments_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final NewsDetailAdapter adapter = new NewsDetailAdapter(this);
        // Reuses the list page's opener, so a tap here acts just as it does on the list page.
        adapter.setCommentListener(new CommentListActivity.CommentOpener(this, gameAlias));
        list.setAdapter(adapter);
        NewsNetService netService = RetrofitClient.getInstance().getRetrofit().create(NewsNetService.class);
        disposables.add(netService.getComment("comment.info", getIntent().getStringExtra("comment_id"), gameAlias)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CommentDetailBean>>() {
                    @Override
                    public void accept(Result<CommentDetailBean> result) throws Exception {
                        // Builds the rows as the comment itself followed by its replies in the
                        // server's order.
                        List<CommentDetailBean> rows = new ArrayList<>();
                        rows.add(result.getData());
                        rows.addAll(result.getData().getReplies());
                        adapter.addList(rows);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // the page stays empty
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a request still in flight, so accept never runs after the screen is
        // gone.
        disposables.dispose();
    }
}
