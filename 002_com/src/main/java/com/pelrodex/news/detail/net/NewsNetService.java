/*
 * Retrofit interface whose calls all post URL-encoded fields to the base address. Most take the
 * api name as their first field, so the caller supplies the operation name and one method can
 * serve several operations, as favourite does for adding and removing. Each reply is wrapped in
 * Result and holds a NewsDetailBean, a list of comments, one comment or a BooleanBean.
 */
package com.pelrodex.news.detail.net;

import com.evvenix.net.Result;
import com.pelrodex.news.detail.entity.NewsDetailBean;
import com.pelrodex.router.entity.BooleanBean;
import com.pelrodex.view.comment.entity.CommentDetailBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Server calls of the news detail pages; the "api" field names the operation.
 */
public interface NewsNetService {

    /**
     * Returns the topic's texts, counts and the user's up, down and favourite flags for one topic
     * id in the given game.
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<NewsDetailBean>> getNewsInfo(@Field("api") String api, @Field("params[id]") String id,
                                                 @Field("params[game_alias]") String gameAlias);

    /**
     * Returns the topic's comments in one reply with no last_id field, unlike the paged call
     * below.
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CommentDetailBean>>> getComments(@Field("api") String api, @Field("params[id]") String id,
                                                          @Field("params[game_alias]") String gameAlias);

    /** A page of the topic's comments, newest first: those after the comment lastId ("": the first page). */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CommentDetailBean>>> getCommentPage(@Field("api") String api, @Field("params[id]") String id,
                                                             @Field("params[game_alias]") String gameAlias,
                                                             @Field("params[last_id]") String lastId);

    /** One comment with its replies. */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CommentDetailBean>> getComment(@Field("api") String api, @Field("params[comment_id]") String commentId,
                                                   @Field("params[game_alias]") String gameAlias);

    /** Sends the user's up/down state of a topic (1 = set). */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanBean>> sendAction(@Field("api") String api, @Field("params[id]") String id,
                                             @Field("params[game_alias]") String gameAlias,
                                             @Field("params[up]") int up, @Field("params[down]") int down);

    /**
     * Praises one comment, picked by comment_id rather than by the topic id.
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanBean>> commentUp(@Field("api") String api, @Field("params[comment_id]") String commentId,
                                            @Field("params[game_alias]") String gameAlias);

    /** Adds (itemfav.add) or removes (itemfav.delete) a favourite. */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanBean>> favourite(@Field("api") String api, @Field("params[id]") String id,
                                            @Field("params[game_alias]") String gameAlias, @Field("params[type]") String type);

    /**
     * The map is sent as it is, so it must already carry the api field and every params[...]
     * field; nothing is added here.
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanBean>> sendComment(@FieldMap Map<String, String> fields);

    /**
     * Deletes one comment, picked by comment_id and not by the topic id.
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanBean>> deleteComment(@Field("api") String api, @Field("params[comment_id]") String commentId,
                                                @Field("params[game_alias]") String gameAlias);
}
