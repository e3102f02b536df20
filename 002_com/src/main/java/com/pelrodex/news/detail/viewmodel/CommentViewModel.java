/*
 * Sends and deletes comments through NewsNetService and reports send progress through LiveData the
 * page observes. sendComment checks the network, sets LOADING, posts the form fields, then sets
 * COMPLETE or API_ERROR, or hands a server refusal to sendErrorLiveData instead. Deleting takes
 * two calls: setDeleteCommentEvent stores the request, then deleteComment re-posts it on EventBus
 * once the server confirms. Every request runs on the io scheduler, answers on the main thread and
 * is held in one CompositeDisposable that onCleared disposes.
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
import com.pelrodex.news.detail.net.NewsNetService;
import com.pelrodex.router.entity.BooleanBean;
import com.pelrodex.view.comment.entity.DeleteCommentEvent;
import com.pelrodex.view.inputedit.entity.SendCommentInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Sending and deleting comments of a detail page.
 */
public class CommentViewModel extends AndroidViewModel {

    /**
     * Moves through NO_NET, LOADING, COMPLETE or API_ERROR, always set on the main thread.
     */
    public final MutableLiveData<DataStatus> sendStatusLiveData = new MutableLiveData<>();
    /** The server's refusal of a comment (e.g. 10001: no bound phone number). */
    public final MutableLiveData<ApiException> sendErrorLiveData = new MutableLiveData<>();

    private final NewsNetService netService = RetrofitClient.getInstance().getRetrofit().create(NewsNetService.class);
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read by deleteComment; if it is not set first, a successful delete is not announced.
     */
    private DeleteCommentEvent deleteCommentEvent;

    public CommentViewModel(@NonNull Application application) {
        super(application);
    }

    public void sendComment(SendCommentInfo info) {
        // Without a network nothing is sent and LOADING is never set.
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            sendStatusLiveData.setValue(DataStatus.NO_NET);
            return;
        }
        sendStatusLiveData.setValue(DataStatus.LOADING);
        // Keys use the params[name] form; a null topic, game or content is sent as an empty string
        // rather than left out.
        Map<String, String> fields = new HashMap<>();
        fields.put("api", "comment.add");
        fields.put("params[id]", info.getTopicId() == null ? "" : info.getTopicId());
        fields.put("params[game_alias]", info.getGameAlias() == null ? "" : info.getGameAlias());
        fields.put("params[content]", info.getContent() == null ? "" : info.getContent());
        // reply_id is sent only for replies.
        if (info.isReply()) {
            fields.put("params[reply_id]", info.getReplyCommentId());
        }
        // Each picture gets its own indexed key, e.g. two images give params[images][0] and
        // params[images][1].
        for (int i = 0; i < info.getImages().size(); i++) {
            fields.put("params[images][" + i + "]", info.getImages().get(i));
        }
        disposables.add(netService.sendComment(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BooleanBean>>() {
                    @Override
                    public void accept(Result<BooleanBean> result) throws Exception {
                        // A missing result or missing data counts as failure, the same as
                        // is_success false.
                        boolean success = result != null && result.getData() != null && result.getData().isIs_success();
                        sendStatusLiveData.setValue(success ? DataStatus.COMPLETE : DataStatus.API_ERROR);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An ApiException goes only to sendErrorLiveData and the status is not
                        // changed; other errors, such as network failures, become API_ERROR.
                        if (throwable instanceof ApiException) {
                            sendErrorLiveData.setValue((ApiException) throwable);
                        } else {
                            sendStatusLiveData.setValue(DataStatus.API_ERROR);
                        }
                    }
                }));
    }

    /** The delete request being made, to announce it again once the server has deleted it. */
    public void setDeleteCommentEvent(DeleteCommentEvent event) {
        this.deleteCommentEvent = event;
    }

    /** Deletes the comment; afterwards the pages are told to remove its row (deleteBack). */
    public void deleteComment(String id, String gameAlias) {
        // Read now, so a later setDeleteCommentEvent does not change which deletion this call
        // announces.
        final DeleteCommentEvent event = deleteCommentEvent;
        disposables.add(netService.deleteComment("comment.delete", id, gameAlias)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BooleanBean>>() {
                    @Override
                    public void accept(Result<BooleanBean> result) throws Exception {
                        if (event != null && result != null && result.getData() != null && result.getData().isIs_success()) {
                            // The posted event copies the ids and reply flag and passes true as
                            // its last argument; a failed answer or an error posts nothing.
                            EventBus.getDefault().post(new DeleteCommentEvent(event.getCommentId(), event.getReplyId(), event.isReply(), true));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels requests still running, so their callbacks no longer set LiveData.
        disposables.dispose();
    }
}
