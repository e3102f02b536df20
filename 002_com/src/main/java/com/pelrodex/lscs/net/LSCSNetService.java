/*
 * Declares the Retrofit endpoints the app uses to reach its card, deck, statistics, comment and
 * upload services, each returning an RxJava Flowable wrapping a Result of the matching bean type.
 * Every call posts to the relative path "." on the client's base URL, so calls are told apart by
 * the form field "api" and not by the URL. Arguments go out as form fields named params[...], and
 * the service side reads them under that key. Most methods are one-off requests, but
 * createCardGroup, createCardGroupCode and getCardGroupByCode share the simulation bean types.
 */
package com.pelrodex.lscs.net;

import com.evvenix.net.Result;
import com.pelrodex.common.entity.UploadPicResultBean;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.cards.entity.CardLibraryBean;
import com.pelrodex.lscs.cards.entity.ChessHotCommentBean;
import com.pelrodex.lscs.entity.AllFilterBean;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardDataGroupBean;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.CardGamerDetailBean;
import com.pelrodex.lscs.entity.CardGroupDataDetailBean;
import com.pelrodex.lscs.entity.CardGroupGamerBean;
import com.pelrodex.lscs.entity.CardGroupPublishBean;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.entity.CardsIDBean;
import com.pelrodex.lscs.entity.CommonSimpleResultBean;
import com.pelrodex.lscs.entity.GameTrendFactionOutBean;
import com.pelrodex.lscs.entity.LSCommonFilterBean;
import com.pelrodex.lscs.entity.RoleDetailBean;
import com.pelrodex.lscs.entity.RoleGroupBean;
import com.pelrodex.lscs.entity.RoleRaidersBean;
import com.pelrodex.lscs.entity.RoleWinRateBean;
import com.pelrodex.lscs.entity.SurroundPopularBean;
import com.pelrodex.lscs.entity.TrendFactionDetailBean;
import com.pelrodex.lscs.philer.activitywarchess.fragmentcards.BeanDataCardsOut;
import com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata.BeanWarChessHero;
import com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata.activityherodetail.BeanZhanqiHeroDetail;
import com.pelrodex.lscs.philer.professionwinsort.fragmentsortwithdetail.BeanSortWithDetailData;
import com.pelrodex.lscs.simulation.entity.CardGroupSyncBean;
import com.pelrodex.lscs.simulation.entity.CardLibraryInfoBean;
import com.pelrodex.lscs.simulation.entity.CardgroupDetailBean;
import com.pelrodex.lscs.simulation.entity.CollectionBean;
import com.pelrodex.lscs.simulation.entity.CreateCardGroupBean;
import com.pelrodex.lscs.simulation.entity.CreateCodeBean;
import com.pelrodex.lscs.simulation.entity.ParserCodeBean;
import com.pelrodex.router.entity.BooleanBean;
import com.pelrodex.router.entity.UserBean;
import com.pelrodex.view.comment.entity.CommentDetailBean;
import com.pelrodex.view.search.HotSearchBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryName;

public interface LSCSNetService {

    @FormUrlEncoded
    @Headers("urlname:user")
    @POST(".")
    Flowable<Result<UserBean>> userLogin(@Field("api") String api, @Field("params[name]") String name, @Field("params[pwd]") String pwd);

    /**
     * 获得所有卡牌
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CardListBean>>> getAllCards(@Field("api") String api);

    /**
     * 获得所有卡牌筛选条件
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CardFilterDetail>>> getAllCardFilterGroup(@QueryName String name, @Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[model]") String model, @Field("params[hero_id]") String heroId);

    /**
     * 获得所有卡牌筛选条件
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<AllFilterBean>> getCardFilters(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[model]") String model, @Field("params[hero_id]") String heroId);

    /**
     * 获得卡牌
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CardsIDBean.CardsBean>>> getCardDetailData(@Field("api") String api, @Field("params[id]") String id);

    /**
     * 获得新卡牌
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CardsIDBean.CardsBean>>> getCardDetailDataNew(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[id]") String id, @Field("params[rank_range]") String rangeString);

    /**
     * 获得卡牌组数据
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CardDataGroupBean>> getCardGroupData(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[rank_range]") String rankRange, @Field("params[game_type]") String gameType);

    /**
     * 获得卡牌基础数据
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BasicCardBean>> getCardBaseData(@Field("api") String api);

    /**
     * 获得卡牌组详细数据
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CardGroupDataDetailBean>> getCardGroupDataDetail(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[rank_range]") String rankRange, @Field("params[game_type]") String gameType, @Field("params[deck_id]") String deckId);

    /**
     * 获得卡牌组分数数据
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CardGroupGamerBean>>> getCardGroupGamer(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[page]") String page, @Field("params[role_id]") String roleId, @Field("params[cards_model]") String cardsModel, @Field("params[cost]") String cost, @Field("params[group_type]") String group_type, @Field("params[rank_tag]") String rank_tag);

    /**
     * 获得卡牌组详情数据  卡组内的数据详情
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CardGamerDetailBean>> getCardGroupGamerDetail(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[from]") String from, @Field("params[id]") String id);

    /**
     * 请求裸分卡组数据
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CardGroupSyncBean>> getCardGroupList(@Field("api") String api);

    /**
     * 同步卡组
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CardGroupSyncBean>> commitCardGroup(@Field("api") String api, @Field("params[item]") String item);

    /**
     * 新建卡组
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CreateCardGroupBean>> createCardGroup(@Field("api") String api, @FieldMap Map<String, String> params);

    /**
     * 创建卡组分享码码
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CreateCodeBean>> createCardGroupCode(@Field("api") String api, @FieldMap Map<String, String> params, @Field("apiVersion") String apiVersion);

    /**
     * 克隆卡组
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<ParserCodeBean>> getCardGroupByCode(@Field("api") String api, @FieldMap Map<String, String> params);

    /**
     * 请求卡组合集信息
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CardgroupDetailBean>> getCardGroupInfo(@Field("api") String api, @Field("params[id]") String id);

    /**
     * 收藏卡牌
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<Boolean>> addCardCollected(@Field("api") String api, @FieldMap Map<String, String> params);

    /**
     * 取消收藏牌
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<Boolean>> deleteCardCollected(@Field("api") String api, @FieldMap Map<String, String> params);

    /**
     * 获取所有收藏卡牌
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CollectionBean>>> getCollectedCardList(@Field("api") String api, @FieldMap Map<String, String> params);

    /**
     * 获取图片路径
     * // 在 Retrofit 接口中，使用 @Headers 注解
     */
    @Multipart
    @POST(".")
    @Headers({"urlname:upload"})
    Flowable<Result<UploadPicResultBean>> upLoadPicFile(@PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * 军团统计分析-热门派系
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<GameTrendFactionOutBean>> getGameTrendFaction(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[rank_range]") String rank_range);

    /**
     * 军团统计分析-职业年度胜率
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<RoleWinRateBean>>> getRoleWinRate(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[game_type]") String game_type);

    /**
     * 军团统计分析-周边热度
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<SurroundPopularBean>>> getSurroundPopular(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias);

    /**
     * 军团统计分析-职业详情
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<RoleDetailBean>> getRoleDetail(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[role_id]") String role_id);

    /**
     * 军团统计分析-职业详情-卡组列表
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<RoleGroupBean>>> getRoleGroupList(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[role_id]") String role_id);

    /**
     * 军团统计分析-职业详情-进入卡组详情
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<RoleRaidersBean>>> getRoleRaiders(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[id]") String role_id, @Field("params[lastSort]") String lastSort, @Field("params[type]") String type, @Field("params[keyword]") String keyword);

    /**
     * 军团统计分析-职业详情-关键词查询卡组
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<RoleRaidersBean>>> searchRoleRaiders(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[id]") String id, @Field("params[keyword]") String keyword, @Field("params[lastSort]") String lastSort, @Field("params[type]") String type);

    /**
     * 军团统计分析-热门派系-卡组推荐-进入卡组类别
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<TrendFactionDetailBean>> getTrendFactionDetail(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[rank_range]") String rank_range, @Field("params[archetype_id]") String archetype_id);

    /**
     * 军团统计分析-热门派系-卡组推荐-进入卡组类别-进入卡组
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CardLibraryBean>>> getCardLibraryList(@Field("api") String api, @FieldMap Map<String, String> map);

    /**
     * 军团统计分析-热门派系-卡组推荐-进入卡组类别-进入卡组-卡组详情
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CardLibraryInfoBean>> getCardLibraryDetail(@Field("api") String api, @Field("params[from]") String from, @Field("params[id]") String deckId);

    /**
     * 搜索卡库
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CardLibraryBean>>> searchCardLibrary(@Field("api") String api, @Field("apiVersion") String apiVersion, @FieldMap Map<String, String> map);

    /**
     * 我的卡库
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CardGroupPublishBean>>> getCardGroupPublishList(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[page]") String page, @Field("params[page_size]") String page_size);

    /**
     * 卡组发布-action[publish:发布;del:删除]
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CommonSimpleResultBean>> publishCardGroup(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[id]") String id, @Field("params[title]") String title, @Field("params[new_cards]") String new_cards, @Field("params[action]") String action, @Field("params[cards_model_id]") String cards_model_id, @Field("params[role_id]") String role_id, @Field("params[group_type]") String group_type, @Field("params[speed_tag]") String speed_tag, @Field("params[rank_tag]") String rank_tag, @Field("params[analysis]") String analysis, @FieldMap Map<String, String> params);

    /**
     * 删除发布的卡组
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<CommonSimpleResultBean>> delPublish(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias, @Field("params[id]") String id);


    /**
     * 上报任务中心分享接口
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanBean>> reportTaskCenterShare(@Field("api") String api, @Field("params[game_alias]") String gameAlias, @Field("params[business]") String business, @Field("params[id]") String id, @Field("params[sub_business]") String sub_business);

    /**
     * 获取卡组评论 params id评论id
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CommentDetailBean>>> getChessComment(@Field("api") String api, @Field("params[id]") String id, @Field("params[last_id]") String last_id, @Field("params[game_alias]") String game_alias);

    /**
     * 点赞 params   targetId:点赞对象id,action 0取消点赞，1点赞，target_type 1评论，2回复 ，3卡牌帖
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanBean>> praiseComment(@Field("api") String api, @Field("params[target_id]") String targetId, @Field("params[action]") String action, @Field("params[target_type]") String target_type, @Field("params[game_alias]") String game_alias);

    /**
     * 发布评论
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanBean>> sendChessComment(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[topic_id]") String topic_id, @Field("params[content]") String content, @Field("params[game_alias]") String game_alias);

    /**
     * 获取卡组评论
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<ChessHotCommentBean>> getChessHotComment(@Field("api") String api, @Field("params[id]") String id, @Field("params[list_size]") String list_size, @Field("params[game_alias]") String game_alias);


    /**
     * 风暴-卡牌详情
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<CardDetailBean>>> getCardsInfo(@Field("api") String api, @Field("params[id]") String id);

    /**
     * 风暴-侦查-热门搜索
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<HotSearchBean>>> getHotSearchData(@Field("api") String api, @Field("params[game_tag_id]") String game_tag_id);

    /*
     * zhanqi- 获取当前英雄
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BeanWarChessHero>> zhanqiHeroList(@Field("api") String api, @Field("params[game_alias]") String game_alias);

    /**
     * zhanqi 获取当前英雄卡牌列表
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BeanZhanqiHeroDetail>> zhanqiHeroDetail(@Field("api") String api, @Field("params[game_alias]") String gameAlias, @Field("params[hero_dbf_id]") String heroId);

    /**
     * 人气排行
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BeanSortWithDetailData>> popularityrank(@Field("api") String api, @Field("params[game_alias]") String gameAlias, @Field("params[game_type]") String gameType);

    /**
     * zhanqi 获取当前版本卡牌
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BeanDataCardsOut>> zhanqiCardList(@Field("api") String api, @Field("params[game_alias]") String gameAlias, @Field("params[turn]") String turn);

    /**
     * 获取筛选器
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<LSCommonFilterBean>> getCommonFilter(@Field("api") String api, @Field("apiVersion") String apiVersion, @Field("params[game_alias]") String gameAlias);

}
