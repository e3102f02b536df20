/*
 * Wraps one Retrofit-built service in a single enum constant and exposes one method per backend
 * call, each returning an RxJava Flowable of a Result-wrapped bean. Every method passes a fixed
 * api name, often with a fixed version string and the "lscs" game alias, and forwards its own
 * arguments either as separate service parameters or packed into a map whose keys take the form
 * "params[name]". The only shared state is the service field, built once when the constant is
 * first initialised. The picture upload differs from every other call: it wraps each value as a
 * request body and writes the file name into a map key.
 */
package com.pelrodex.lscs.net;

import com.evvenix.net.Result;
import com.evvenix.net.RetrofitClient;
import com.pelrodex.base.util.AppInfoUtil;
import com.pelrodex.base.util.RequestBodyUtil;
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
import com.pelrodex.view.imagepicker.bean.ImageItem;
import com.pelrodex.view.search.HotSearchBean;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Using an enum constant means the JVM creates INSTANCE, and with it netService, once on first
 * access to the class, with class initialisation making that creation thread-safe.
 */
public enum LSCSNetHelper {
    INSTANCE;

    /**
     * Every method delegates to this one proxy, so all calls share whatever configuration the
     * Retrofit instance from RetrofitClient carries when the enum is initialised.
     */
    LSCSNetService netService = RetrofitClient.getInstance().getRetrofit().create(LSCSNetService.class);

    public Flowable<Result<BasicCardBean>> getCardBaseData() {
        return netService.getCardBaseData("lscs.basicdata");
    }

    /**
     * cardIds is sent as a single string, unchanged. getCardsInfo below uses the same
     * "lscscard.info" api name but goes through a different service method and parses the response
     * into CardDetailBean instead of CardsIDBean.CardsBean.
     */
    public Flowable<Result<List<CardsIDBean.CardsBean>>> getCardDetailData(String cardIds) {
        return netService.getCardDetailData("lscscard.info", cardIds);
    }

    public Flowable<Result<List<CardsIDBean.CardsBean>>> getCardDetailDataNew(String cardIds, String rankRange) {
        // This is the same api as getCardDetailData, with the version set to v2 and a rank range
        // added.
        return netService.getCardDetailDataNew("lscscard.info", "v2", "lscs", cardIds, rankRange);
    }

    //筛选数据
    public Flowable<Result<LSCommonFilterBean>> getCommonFilter() {
        return netService.getCommonFilter("lscs.filters", "v1", "lscs");
    }

    //获取卡牌筛选条件
    public Flowable<Result<AllFilterBean>> getCardFilters(String model, String heroId) {
        return netService.getCardFilters("lscscard.filter", "v2", model, heroId);
    }

    //获取卡牌筛选分组
    public Flowable<Result<List<CardFilterDetail>>> getAllCardFilterGroup(String model, String heroId) {
        // The service method takes the api name in two argument positions, and both receive
        // "lscscard.filter". Apart from that, this is the getCardFilters call with version "v3"
        // and a list of filter groups as its result.
        return netService.getAllCardFilterGroup("lscscard.filter", "lscscard.filter", "v3", model, heroId);
    }

    //获取所有卡牌图鉴
    public Flowable<Result<List<CardListBean>>> getAllCards() {
        return netService.getAllCards("lscscard.list");
    }

    //获取卡牌详情
    public Flowable<Result<List<CardDetailBean>>> getCardsInfo(String cardIds) {
        return netService.getCardsInfo("lscscard.info", cardIds);
    }

    //根据卡组外链码解析卡组数据
    public Flowable<Result<ParserCodeBean>> getCardGroupByCode(String deckString) {
        // The keys use the "params[name]" form, and the game alias is fixed here. For example,
        // deckString "AAE" becomes params[game_alias]=lscs and params[deck_string]=AAE.
        Map<String, String> map = new HashMap<>();
        map.put("params[game_alias]", "lscs");
        map.put("params[deck_string]", deckString);
        return netService.getCardGroupByCode("mystery.parsedeckstring", map);
    }

    //根据卡牌、模式和职业生成外链码
    public Flowable<Result<CreateCodeBean>> createCardGroupCode(String card_ids, String name, String role_id) {
        // card_ids is stored under the key "params[cards_ids]" and name under "params[format]".
        // The version "v2" is passed after the map rather than before it.
        Map<String, String> map = new HashMap<>();
        map.put("params[game_alias]", "lscs");
        map.put("params[cards_ids]", card_ids);
        map.put("params[format]", name);
        map.put("params[role_id]", role_id);
        return netService.createCardGroupCode("mystery.createdeckstring", map, "v2");
    }

    //创建卡组
    public Flowable<Result<CreateCardGroupBean>> createCardGroup(Map<String, String> map) {
        // Nothing is added to the caller's map, not even the game alias, so the request carries
        // exactly the keys the caller put in.
        return netService.createCardGroup("topic.createcardgroup", map);
    }

    //上传卡组
    public Flowable<Result<CardGroupSyncBean>> commitCardGroup(String data) {
        // Uploading and syncing share the service method commitCardGroup and differ only in the
        // api name. The data string is forwarded as is.
        return netService.commitCardGroup("lscscard.addusercardgroup", data);
    }

    //同步卡组
    public Flowable<Result<CardGroupSyncBean>> syncCardGroup(String data) {
        return netService.commitCardGroup("lscscard.usercardgroupsync", data);
    }

    //获取用户卡组
    public Flowable<Result<CardGroupSyncBean>> getCardGroupList() {
        // No user id is passed, so any way this call identifies the user is outside this method.
        return netService.getCardGroupList("lscscard.usercardgrouplist");
    }

    //获取卡组统计信息
    public Flowable<Result<CardgroupDetailBean>> getCardGroupInfo(String data) {
        // The data string is forwarded unchanged, with no version or game alias added.
        return netService.getCardGroupInfo("lscscard.cardgroupstatistic", data);
    }

    //获取卡组的数据
    public Flowable<Result<CardDataGroupBean>> getCardGroupData(String rankRange, String gameType) {
        // Version "v1" and alias "lscs" are fixed. rankRange and gameType go through as strings in
        // that order, and getCardGroupDataDetail below adds deckId after them.
        return netService.getCardGroupData("lscs.decklist", "v1", "lscs", rankRange, gameType);
    }

    //获取卡组数据详情
    public Flowable<Result<CardGroupDataDetailBean>> getCardGroupDataDetail(String rankRange, String gameType, String deckId) {
        return netService.getCardGroupDataDetail("lscs.deckinfo", "v1", "lscs", rankRange, gameType, deckId);
    }

    //获取发帖卡组
    public Flowable<Result<List<CardGroupPublishBean>>> getCardGroupPublishList(String page, String pageSize) {
        // page and pageSize are passed through as strings; they are not checked or converted
        // here.
        return netService.getCardGroupPublishList("lscs.cardgroup.publishedlist", "v1", "lscs", page, pageSize);
    }

    //删除发帖的卡组
    public Flowable<Result<CommonSimpleResultBean>> delPublish(String topic_id) {
        // Only topic_id identifies the published deck to delete.
        return netService.delPublish("lscs.cardgroup.delpublish", "v1", "lscs", topic_id);
    }

    //发布卡组
    public Flowable<Result<CommonSimpleResultBean>> publishCardGroup(String title, String deck_string, String update_cycle_id, String update_version_id, String description, String route_id, String tag_1, String tag_2, String tag_3, String tag_4, Map<String, String> images) {
        // Arguments are passed by position in a different order from this method's parameters.
        // deck_string, update_cycle_id and update_version_id come before title, then description,
        // route_id and the four tags. Swapping two strings here would send a value under the wrong
        // field without any compile error, and the images map goes last.
        return netService.publishCardGroup("lscs.publishcardgroup", "v1", "lscs", deck_string, update_cycle_id, update_version_id, title, description, route_id, tag_1, tag_2, tag_3, tag_4, images);
    }

    //获取玩家卡组
    public Flowable<Result<List<CardGroupGamerBean>>> getCardGroupGamer(String page, String roleId, String cardsModel, String cost, String groupType, String rankTag) {
        // The six filters are forwarded positionally after the fixed "lscs.cardsgrouplist", "v1"
        // and "lscs" values, so their order must match the service signature.
        return netService.getCardGroupGamer("lscs.cardsgrouplist", "v1", "lscs", page, roleId, cardsModel, cost, groupType, rankTag);
    }

    //获取卡组玩家详情
    public Flowable<Result<CardGamerDetailBean>> getCardGroupGamerDetail(String from, String topic_id) {
        return netService.getCardGroupGamerDetail("lscs.getsharecardinfo", "v1", "lscs", from, topic_id);
    }

    //上传图片
    public Flowable<Result<UploadPicResultBean>> upLoadPicFile(ImageItem imageItem, String type, int count, int order, String gameAlias) {
        // The map is raw-typed because it holds request bodies rather than strings.
        Map map = new HashMap<>();
        // Unlike the other calls, the api name goes into the same map as the form fields, and each
        // text value is wrapped with RequestBodyUtil.text before upload.
        map.put("api", RequestBodyUtil.text("file.uploadwithattachment"));
        map.put("params[attachment_type]", RequestBodyUtil.text(type));
        map.put("params[game]", RequestBodyUtil.text(gameAlias));
        // order and count are turned into text with String.valueOf. For example, picture 2 of 5
        // sends sort "2" and total "5".
        map.put("params[sort]", RequestBodyUtil.text(String.valueOf(order)));
        map.put("params[total]", RequestBodyUtil.text(String.valueOf(count)));
        // The key closes the quoted part name and appends a filename attribute. For an image named
        // a.jpg the key is file"; filename="a.jpg, so a part header that quotes the key also
        // carries the file name. A null name would appear as the text "null".
        map.put("file" + "\"; filename=\"" + imageItem.name,
                RequestBodyUtil.file(new File(imageItem.path)));
        return netService.upLoadPicFile(map);
    }

    //获取卡组库列表
    public Flowable<Result<List<CardLibraryBean>>> getCardLibraryList(String role_id, String groupMode, String expendType, String lastId) {
        Map<String, String> map = new HashMap<>();
        map.put("params[game_alias]", "lscs");
        map.put("params[roleId]", role_id);
        map.put("params[groupMode]", groupMode);
        map.put("params[expendType]", expendType);
        // sortType is always "1" for this call. lastId is sent unchanged alongside it.
        map.put("params[sortType]", "1");
        map.put("params[lastId]", lastId);
        return netService.getCardLibraryList("cardgroup.list", map);
    }

    //获取卡组详情
    public Flowable<Result<CardLibraryInfoBean>> getCardLibraryInfo(String deck_id, String version) {
        // This reuses the "lscs.getsharecardinfo" api name of getCardGroupGamerDetail, but goes
        // through a different service method with deck_id and version and yields
        // CardLibraryInfoBean.
        return netService.getCardLibraryDetail("lscs.getsharecardinfo", deck_id, version);
    }

    //搜索卡组
    public Flowable<Result<List<CardLibraryBean>>> searchCardLibrary(String title, String lastId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("params[game_alias]", "lscs");
        map.put("params[title]", title);
        map.put("params[lastId]", lastId);
        // As in createCardGroupCode, the version "v2" follows the map.
        return netService.searchCardLibrary("cardgroup.search", "v2", map);
    }

    //获取热门卡组
    public Flowable<Result<List<SurroundPopularBean>>> getSurroundPopular() {
        return netService.getSurroundPopular("lscs.trendingdecks", "v1", "lscs");
    }

    //英雄列表
    public Flowable<Result<BeanWarChessHero>> zhanqiHeroList() {
        // The hero list, minion list and hero detail calls all pass AppInfoUtil.getGameAlias() as their second
        // argument, so a change there affects all three.
        return netService.zhanqiHeroList("bg.herolist", AppInfoUtil.getGameAlias());
    }

    //随从列表
    public Flowable<Result<BeanDataCardsOut>> zhanqiCardList(String turn) {
        // turn is forwarded as a string next to the game alias from AppInfoUtil.
        return netService.zhanqiCardList("bg.minionlist", AppInfoUtil.getGameAlias(), turn);
    }

    public Flowable<Result<BeanZhanqiHeroDetail>> zhanqiHeroDetail(String heroId) {
        return netService.zhanqiHeroDetail("bg.heroinfo", AppInfoUtil.getGameAlias(), heroId);
    }

    //收藏卡牌
    public Flowable<Result<Boolean>> addCardCollected(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("params[game_alias]", "lscs");
        // Add, delete and list all send the same params[itemType] value and game alias. If one of
        // them changed alone, the favourites it touches would no longer match what the others add
        // or list.
        map.put("params[itemType]", "1000");
        map.put("params[itemId]", id);
        return netService.addCardCollected("itemfav.add", map);
    }

    //取消收藏
    public Flowable<Result<Boolean>> deleteCardCollected(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("params[game_alias]", "lscs");
        map.put("params[itemType]", "1000");
        map.put("params[itemId]", id);
        return netService.deleteCardCollected("itemfav.delete", map);
    }

    //获取收藏的卡牌
    public Flowable<Result<List<CollectionBean>>> getCollectedCardList() {
        Map<String, String> map = new HashMap<>();
        map.put("params[game_alias]", "lscs");
        map.put("params[itemType]", "1000");
        // queryAll is set to "1", and unlike searchCardLibrary, no lastId is sent.
        map.put("params[queryAll]", "1");
        return netService.getCollectedCardList("itemfav.list", map);
    }

    //获取热搜
    public Flowable<Result<List<HotSearchBean>>> getHotSearchData(String type) {
        // type is the only value the caller chooses; no game alias is added.
        return netService.getHotSearchData("search.getinfo", type);
    }

    //获取资讯评论信息
    public Flowable<Result<List<CommentDetailBean>>> getChessComment(String new_id, String lastId, String gameAlias) {
        // The comment calls take gameAlias from the caller rather than fixing "lscs", so the same
        // methods serve any alias the caller passes.
        return netService.getChessComment("lscs.comment.list", new_id, lastId, gameAlias);
    }

    //点赞评论信息
    public Flowable<Result<BooleanBean>> praiseChessComment(String id, String action, String targetType, String gameAlias) {
        // This forwards to the service method praiseComment. id, action and targetType pass
        // through in that order.
        return netService.praiseComment("lscs.goodadd", id, action, targetType, gameAlias);
    }

    //评论
    public Flowable<Result<BooleanBean>> sendChessComment(String newId, String comment, String gameAlias) {
        // Posting uses the "news.comment" api with version "v2", while listing uses
        // "lscs.comment.list" with no version.
        return netService.sendChessComment("news.comment", "v2", newId, comment, gameAlias);
    }

    //获取资讯热门评论信息
    public Flowable<Result<ChessHotCommentBean>> getChessHotComment(String target_id, String listSize, String gameAlias) {
        // listSize is a string, so the size limit is neither checked nor converted here.
        return netService.getChessHotComment("lscs.comment.hotlist", target_id, listSize, gameAlias);
    }

    //获取游戏趋势阵营
    public Flowable<Result<GameTrendFactionOutBean>> getGameTrendFaction(String rankRange) {
        return netService.getGameTrendFaction("lscs.tierlist", "v1", "lscs", rankRange);
    }

    //获取趋势阵营详情
    public Flowable<Result<TrendFactionDetailBean>> getTrendFactionDetail(String rankRange, String archetypeId) {
        // archetypeId follows rankRange, matching the order in which getGameTrendFaction sends
        // rankRange alone.
        return netService.getTrendFactionDetail("lscs.archetypeinfo", "v1", "lscs", rankRange, archetypeId);
    }

    //获取角色胜率
    public Flowable<Result<List<RoleWinRateBean>>> getRoleWinRate(String gameType) {
        return netService.getRoleWinRate("lscs.rolesrank", "v1", "lscs", gameType);
    }

    //获取角色详情
    public Flowable<Result<RoleDetailBean>> getRoleDetail(String roleId) {
        return netService.getRoleDetail("lscs.roledetail", "v1", "lscs", roleId);
    }

    //获取角色卡组
    public Flowable<Result<List<RoleGroupBean>>> getRoleGroupList(String roleId) {
        return netService.getRoleGroupList("lscs.rolecombo", "v1", "lscs", roleId);
    }

    //获取角色攻略
    public Flowable<Result<List<RoleRaidersBean>>> getRoleRaiders(String roleId, String lastSort, String type, String keyword) {
        // lastSort, type and keyword are forwarded unchanged after roleId, and the api name is
        // under "topic" rather than "lscs".
        return netService.getRoleRaiders("topic.raiderlist", "v1", "lscs", roleId, lastSort, type, keyword);
    }

    //获取人气排行榜
    public Flowable<Result<BeanSortWithDetailData>> popularityrank(String gameType) {
        // Unlike the other "lscs." calls, no version string is passed, only the alias and
        // gameType.
        return netService.popularityrank("lscs.popularityrank", "lscs", gameType);
    }

    //用户登录
    public Flowable<Result<UserBean>> userLogin(String account, String password) {
        // account and password are forwarded as given, without any encoding or hashing in this
        // method.
        return netService.userLogin("user.login", account, password);
    }
}
