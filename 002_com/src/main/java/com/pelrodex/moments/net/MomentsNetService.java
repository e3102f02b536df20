/*
 * Retrofit interface whose methods all post to the base address itself ("."), one as URL-encoded
 * fields and two as multipart. The api field inside the body, not the path, picks the operation,
 * and MomentsNetModel fills that field.
 */
package com.pelrodex.moments.net;

import com.evvenix.net.Result;
import com.pelrodex.common.entity.UploadPicResultBean;
import com.pelrodex.moments.detail.entity.UploadVideoResultBean;
import com.pelrodex.router.entity.BooleanBean;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Calls of the moments (tribe posts) part of the server; the "api" field names the operation.
 */
public interface MomentsNetService {

    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanBean>> sendMoment(@FieldMap Map<String, String> params);

    @Multipart
    @POST(".")
    Flowable<Result<UploadPicResultBean>> upLoadPicFile(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST(".")
    Flowable<Result<UploadVideoResultBean>> upLoadVideoFile(@PartMap Map<String, RequestBody> parts);
}
