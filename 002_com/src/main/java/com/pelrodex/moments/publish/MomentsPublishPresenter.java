/*
 * Publishes a post through one of three paths chosen by publish. A text-only post goes straight to
 * sendMoment; images upload one at a time in order; videos upload only after compressVideos has
 * finished. Each upload path calls sendMoment once its result count equals the number of selected
 * items. sendMoment builds the form parameters and reports the outcome through PublishCallback.
 * The paths share selectedImages, the upload result lists and the compression flags, and
 * canSendNow rate-limits posts using lastSendTime. setGameAlias must be called before publish,
 * because sendMoment calls contains with the alias and throws on null.
 */
package com.pelrodex.moments.publish;

import android.text.TextUtils;

import core.data.util.SpUtil;

import com.evvenix.net.Result;
import com.evvenix.net.exception.ApiException;
import com.pelrodex.base.constant.FilePaths;
import com.pelrodex.common.entity.UploadPicResultBean;
import com.pelrodex.moments.base.DisposablePresenter;
import com.pelrodex.moments.base.UserManager;
import com.pelrodex.moments.detail.entity.UploadVideoResultBean;
import com.pelrodex.moments.net.MomentsNetModel;
import com.pelrodex.moments.publish.video.compress.VideoCompressor;
import com.pelrodex.router.entity.BooleanBean;
import com.pelrodex.router.entity.UserBean;
import com.pelrodex.view.imagepicker.bean.ImageItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MomentsPublishPresenter extends DisposablePresenter {
    /**
     * May be null; every result and error path checks it before calling.
     */
    private PublishCallback callback;

    /**
     * Filled by callers through getSelectedImages. Whether the post goes down the video path
     * depends only on item 0's isVideo flag.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * 已选择的标签
     */
    private LinkedList<String> tags = new LinkedList<>();

    private List<String> tribeIds = new ArrayList<>();

    private String gameAlias;

    /**
     * Sent only when no tags are selected.
     */
    private String defaultTags;

    /**
     * Created on the first publish and cleared on later ones, holding upload results in the order
     * they arrive.
     */
    private List<UploadPicResultBean> uploadPics;

    private List<UploadVideoResultBean> uploadVideos;

    /**
     * Milliseconds of the last successful send. A value of 0 means it has not yet been loaded from
     * preferences.
     */
    private long lastSendTime;

    /**
     * Set when publish runs before compression has finished. The compressVideos subscriber then
     * starts the upload with pendingContent and clears this flag.
     */
    private boolean waitingVideoUpload;

    private boolean compressDone;

    private String pendingContent;

    /**
     * Sent only when the game alias matches the check in sendMoment.
     */
    private String planId;

    private void sendMoment(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("params[content]", content);
        // String.contains is true when gameAlias is any substring of "lolchess", such as
        // "lolchess" itself or "chess".
        if ("lolchess".contains(gameAlias) && !TextUtils.isEmpty(planId)) {
            params.put("params[plan_id]", planId);
        }
        // Tags are joined in insertion order, so ["a", "b"] becomes "a,b".
        if (tags.size() != 0) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                if (i > 0) {
                    result.append(",");
                }
                result.append(tags.get(i));
            }
            params.put("params[tags]", result.toString());
        } else if(!TextUtils.isEmpty(defaultTags)){
            params.put("params[tags]", defaultTags);
        }
        if (tribeIds != null && !tribeIds.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            int size = tribeIds.size();
            for (int i = 0; i < size; i++) {
                String id = tribeIds.get(i);
                if (i > 0) {
                    ids.append(",");
                }
                ids.append(id);
            }
            params.put("params[tribe_id]", ids.toString());
        }
        params.put("params[game_alias]", gameAlias);
        // Keys are indexed by position, such as params[imageIds][0] and params[imageIds][1]. Both
        // lists are empty for a text-only post because publish clears them first.
        for (int i = 0; i < uploadPics.size(); i++) {
            UploadPicResultBean uploadResultBean = uploadPics.get(i);
            params.put("params[imageIds][" + i + "]", uploadResultBean.getAttachment_id());
        }
        for (int i = 0; i < uploadVideos.size(); i++) {
            UploadVideoResultBean videoResultBean = uploadVideos.get(i);
            params.put("params[videoIds][" + i + "]", videoResultBean.getVideo_id());
        }
        // The request runs on the io thread and the result arrives on the main thread. Because the
        // subscription sits in disposables, disconnect cancels it and then neither consumer runs.
        disposables.add(MomentsNetModel.INSTANCE.sendMoment(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BooleanBean>>() {
                    @Override
                    public void accept(Result<BooleanBean> booleanBeanResult) throws Exception {
                        // A null result, null data or a false is_success reports failure.
                        if (booleanBeanResult == null) {
                            if (callback != null) {
                                callback.onPublishResult(false);
                            }
                            return;
                        }
                        BooleanBean bean = booleanBeanResult.getData();
                        if (bean == null) {
                            if (callback != null) {
                                callback.onPublishResult(false);
                            }
                            return;
                        }
                        if (bean.isIs_success()) {
                            if (callback != null) {
                                callback.onPublishResult(true);
                            }
                            UserBean userBean = UserManager.getCurrentUser();
                            String userId = userBean != null ? userBean.getUser_id() : "0";
                            // Only a successful send records the time, both in memory and under a
                            // per-user preference key. canSendNow reads that key back, and a
                            // missing user maps to "0".
                            lastSendTime = System.currentTimeMillis();
                            SpUtil.put("send_moment_time_" + userId, lastSendTime);
                        } else {
                            if (callback != null) {
                                callback.onPublishResult(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors that are not ApiException only report false, while an
                        // ApiException passes its code and message.
                        ApiException exception = null;
                        if (throwable instanceof ApiException) {
                            exception = (ApiException) throwable;
                        }
                        if (exception == null) {
                            if (callback != null) {
                                callback.onPublishResult(false);
                            }
                        } else {
                            if (callback != null) {
                                callback.onPublishError(exception.getErrorCode(), exception.getMessage());
                            }
                        }
                    }
                }));
    }

    private void uploadVideosThenSend(String content) {
        // flatMap subscribes to every upload without waiting for the previous one, so
        // uploadVideos, and with it the videoIds indexes, follows arrival order rather than
        // selection order.
        disposables.add(Flowable.fromIterable(selectedImages).flatMap((Function<ImageItem, Flowable<Result<UploadVideoResultBean>>>) itemInfo -> {
                    return MomentsNetModel.INSTANCE.upLoadVideoFile(itemInfo.path, gameAlias);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<UploadVideoResultBean>>() {
                    @Override
                    public void accept(Result<UploadVideoResultBean> stringResult) throws Exception {
                        if (stringResult == null) {
                            if (callback != null) {
                                callback.onPublishResult(false);
                            }
                            return;
                        }
                        UploadVideoResultBean resultBean = stringResult.getData();
                        if (resultBean == null) {
                            if (callback != null) {
                                callback.onPublishResult(false);
                            }
                            return;
                        }
                        // sendMoment runs once, when the number of results reaches the number of
                        // selected items. A null result reports failure and never counts, so the
                        // post is not sent.
                        uploadVideos.add(resultBean);
                        if (uploadVideos.size() == selectedImages.size()) {
                            sendMoment(content);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback == null) {
                            return;
                        }
                        if (throwable == null) {
                            callback.onPublishResult(false);
                        } else {
                            if (throwable instanceof ApiException) {
                                ApiException apiException = (ApiException) throwable;
                                callback.onPublishError(apiException.getErrorCode(), apiException.getMessage());
                            } else {
                                // Other errors report code 0 with the throwable's message. Any
                                // error ends the stream, which cancels the uploads still running.
                                callback.onPublishError(0, throwable.getMessage());
                            }
                        }
                    }
                }));
    }

    private void uploadPicsThenSend(String content) {
        final int size = selectedImages.size();
        // Indices 0 to size-1 drive the stream so that each request knows its position; three
        // images give 0, 1 and 2.
        Integer[] picIndex = new Integer[size];
        for (int i = 0; i < picIndex.length; i++) {
            picIndex[i] = i;
        }
        // concatMap starts each upload only after the previous one completes, so uploadPics and
        // the imageIds keys keep selection order.
        disposables.add(Flowable.fromArray(picIndex).concatMap((Function<Integer, Flowable<Result<UploadPicResultBean>>>) pos -> {
            // Type code "9" is sent when there are several images and "8" for a single one.
            String type = size > 1 ? "9" : "8";
            return MomentsNetModel.INSTANCE.upLoadPicFile(selectedImages.get(pos), type,
                    size, pos, gameAlias);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<UploadPicResultBean>>() {
            @Override
            public void accept(Result<UploadPicResultBean> stringResult) throws Exception {
                if (stringResult == null) {
                    if (callback != null) {
                        callback.onPublishResult(false);
                    }
                    return;
                }
                UploadPicResultBean resultBean = stringResult.getData();
                if (resultBean == null) {
                    if (callback != null) {
                        callback.onPublishResult(false);
                    }
                    return;
                }
                uploadPics.add(resultBean);
                // As with videos, the post is sent only after every image has a non-null result.
                if (uploadPics.size() == selectedImages.size()) {
                    sendMoment(content);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback == null) {
                    return;
                }
                if (throwable == null) {
                    callback.onPublishResult(false);
                } else {
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        if (callback != null) {
                            callback.onPublishError(apiException.getErrorCode(), apiException.getMessage());
                        }
                    } else {
                        callback.onPublishError(0, throwable.getMessage());
                    }
                }
            }
        }));
    }

    public void setCallback(PublishCallback callback) {
        this.callback = callback;
    }

    public void publish(String content) {
        // Resetting both lists on each call keeps ids from an earlier attempt from being sent
        // again.
        if (uploadPics == null) {
            uploadPics = new ArrayList<>();
            uploadVideos = new ArrayList<>();
        } else {
            uploadPics.clear();
            uploadVideos.clear();
        }
        if (selectedImages.isEmpty()) {
            //没有图片,发送文本
            sendMoment(content);
        } else {
            //有图片要上传
            if (selectedImages.get(0).isVideo) {
                // compressDone is set only by compressVideos and is not reset here. A publish
                // before compression finishes stores the content, and the compression subscriber
                // sends it.
                if (compressDone) {
                    uploadVideosThenSend(content);
                } else {
                    pendingContent = content;
                    //压缩中，等待压缩结束后自动发送
                    waitingVideoUpload = true;
                }
            } else {
                //上传图片
                uploadPicsThenSend(content);
            }
        }
    }

    public void setSilent(boolean silent) {
    }

    public boolean canSendNow() {
        UserBean user = UserManager.getCurrentUser();
        String userId = user != null ? user.getUser_id() : "0";
        // Preferences are read only while the in-memory value is still 0, which covers the first
        // check after construction.
        if (lastSendTime == 0) {
            lastSendTime = SpUtil.get("send_moment_time_" + userId, 0L);
        }
        // The interval is in seconds, and an unset value of 0 falls back to 60. With 60, a check
        // 59 s after the last send returns false and one at 61 s returns true.
        int interval = SpUtil.getInt("f_send_topic_time_limit");
        if (interval == 0) {
            //默认1分钟
            interval = 60;
        }
        if (System.currentTimeMillis() - lastSendTime > interval * 1000) {
            return true;
        }
        return false;
    }

    public void compressVideos() {
        if (selectedImages.isEmpty()) {
            return;
        }
        disposables.add(Flowable.fromIterable(selectedImages).flatMap((Function<ImageItem, Flowable<String>>) itemInfo -> {
                    // Every item writes to the same cache file. The subscriber applies only the
                    // first emitted path, and only to item 0.
                    String path = FilePaths.CACHE_DIR + "compress_video.mp4";
                    VideoCompressor.Builder builder = VideoCompressor
                            .newBuilder();
                    builder.setInputPath(itemInfo.path);
                    builder.setOutputPath(path);
                    builder.setAsync(false);
                    builder.compress();
                    return Flowable.just(path);
                })
                .buffer(selectedImages.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List>) list -> {
                    compressDone = true;
                    // Points item 0 at the compressed file, so the later upload sends that file
                    // instead of the original.
                    selectedImages.get(0).path = (String) list.get(0);
                    // A publish that arrived during compression is started here with the saved
                    // content.
                    if (waitingVideoUpload) {
                        waitingVideoUpload = false;
                        uploadVideosThenSend(pendingContent);
                    }
                }, throwable -> {
                    // An error still marks compression as done, so a later publish uploads the
                    // current path. A publish that is already waiting is started with that path.
                    compressDone = true;
                    if (waitingVideoUpload) {
                        waitingVideoUpload = false;
                        uploadVideosThenSend(pendingContent);
                    }
                }));
    }

    /**
     * Must be set before publish, since sendMoment and both upload paths read it.
     */
    public void setGameAlias(String gameAlias) {
        this.gameAlias = gameAlias;
    }

    /**
     * Returns the live list, so callers change the selection that publish and compressVideos read.
     */
    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getGameAlias() {
        return gameAlias;
    }

    public void setDefaultTags(String defaultTags) {
        this.defaultTags = defaultTags;
    }

    /**
     * Returns the live list that sendMoment joins into the tags parameter.
     */
    public LinkedList<String> getTags() {
        return tags;
    }
}
