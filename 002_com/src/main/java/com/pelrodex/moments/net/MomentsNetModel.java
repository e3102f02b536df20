/*
 * Singleton enum that turns the publisher's arguments into the server's form fields or multipart
 * parts and hands them to one MomentsNetService proxy. Each method returns the proxy's Flowable
 * without subscribing to it, so nothing is sent until the caller subscribes, and the caller picks
 * the threads.
 */
package com.pelrodex.moments.net;

import com.evvenix.net.Result;
import com.evvenix.net.RetrofitClient;
import com.pelrodex.base.util.RequestBodyUtil;
import com.pelrodex.common.entity.UploadPicResultBean;
import com.pelrodex.moments.detail.entity.UploadVideoResultBean;
import com.pelrodex.router.entity.BooleanBean;
import com.pelrodex.view.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

/**
 * Requests of the moment publisher: sending the post and uploading its pictures and videos.
 */
public enum MomentsNetModel {
    INSTANCE;

    /**
     * Created once, when INSTANCE is first used, from the Retrofit that RetrofitClient holds at
     * that moment.
     */
    private final MomentsNetService netService = RetrofitClient.getInstance().getRetrofit().create(MomentsNetService.class);

    /** params holds the post's form fields (params[...]); the api name is added here. */
    public Flowable<Result<BooleanBean>> sendMoment(Map<String, String> params) {
        // Copies the map so that adding the api field never changes the caller's map.
        Map<String, String> fields = new HashMap<>(params);
        fields.put("api", "moments.publish");
        return netService.sendMoment(fields);
    }

    /** Uploads one picture as attachment number order of count. */
    public Flowable<Result<UploadPicResultBean>> upLoadPicFile(ImageItem imageItem, String type, int count, int order, String gameAlias) {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("api", RequestBodyUtil.text("file.uploadwithattachment"));
        parts.put("params[attachment_type]", RequestBodyUtil.text(type));
        parts.put("params[game]", RequestBodyUtil.text(gameAlias));
        // For example, order 2 and count 5 are sent as sort=2 and total=5.
        parts.put("params[sort]", RequestBodyUtil.text(String.valueOf(order)));
        parts.put("params[total]", RequestBodyUtil.text(String.valueOf(count)));
        // Retrofit writes a PartMap key into the part's Content-Disposition as name="key". The
        // quote inside this key closes the name and adds a filename, so a picture named a.jpg goes
        // out as name="file"; filename="a.jpg".
        parts.put("file\"; filename=\"" + new File(imageItem.path).getName(), RequestBodyUtil.file(new File(imageItem.path)));
        return netService.upLoadPicFile(parts);
    }

    public Flowable<Result<UploadVideoResultBean>> upLoadVideoFile(String path, String gameAlias) {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("api", RequestBodyUtil.text("file.uploadvideo"));
        parts.put("params[game]", RequestBodyUtil.text(gameAlias));
        // Uses the same filename trick as for pictures. Videos send no sort, total or attachment
        // type.
        parts.put("file\"; filename=\"" + new File(path).getName(), RequestBodyUtil.file(new File(path)));
        return netService.upLoadVideoFile(parts);
    }
}
