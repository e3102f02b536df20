/*
 * Keeps an editable card group on top of the shared card list. It restricts the list by group mode
 * and role, tracks copies per card alongside a selection ordered by cost, and saves the group as
 * JSON locally before sending it to the server. On load, loadFromJson fills the id strings, and
 * the superclass result callback then rebuilds counts and selection from them. Edits go through
 * matchesCost and matchesFamily, which share countMap, selectedCards and the dirty flag. Saving
 * serialises the live state into json and the upload re-reads it, so a save has to come before
 * each sync.
 */
package com.pelrodex.lscs.cardgroup;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.net.Result;
import com.pelrodex.base.mvp.MvpView;
import com.pelrodex.lscs.cache.CardDataHolder;
import com.pelrodex.lscs.cache.CardGroupDao;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.presenter.CardListManager;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardGroupDataBean;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.entity.CardGroupSyncBean;
import com.pelrodex.lscs.simulation.entity.CardGroupSyncInfo;
import com.pelrodex.lscs.simulation.entity.SelectedTagBean;

import common.util.json.GsonHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardGroupPresenter2 extends CardListManager{

    private MvpView view;
    /**
     * Results of searchCards, kept apart from the superclass's filtered list and reused between
     * searches.
     */
    private List<CardListBean> filteredCards2;
    private CardGroupDao repository;
    /**
     * Comma-separated; an id appears twice when the saved count was above 1, as written by
     * joinIds. applySelectedIds reads it.
     */
    private String cardIds;//卡组中卡片id的集合
    /**
     * Copies per card id, created lazily by putCount; a removed card's id is deleted rather than
     * set to 0.
     */
    private Map<String, Integer> countMap;
    private String groupName;
    /**
     * Comma-separated; removeImportantId removes an id from it when its card leaves the group.
     */
    private String importantIds;//核心卡片id的集合
    /**
     * Set by loadFromJson and rewritten by saveCardGroup; buildSyncInfo parses it again for the
     * upload.
     */
    private String json;//卡组完整json
    /**
     * Each distinct card once, ordered by numeric cost; the number of copies lives in countMap.
     */
    private ArrayList<CardListBean> selectedCards;
    private SelectedTagBean selectedTag;
    private String explain;//卡组说明
    /**
     * "1" turns the source filter off; any other non-empty value must equal a card's
     * card_type_id2.
     */
    private String cardType = "2";//卡组模式类型
    private String roleId;
    /**
     * An empty value is replaced by "0" before syncing.
     */
    private String groupId;
    /**
     * Seconds; stamped on insert and then replaced by the server's value after a successful sync.
     */
    private long createTime;
    private String extraId;
    /**
     * Set by removals and reset; while false, an update save skips the database write.
     */
    private boolean dirty;

    public String getExplain() {
        return explain;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getJson() {
        return json;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCardType() {
        return cardType;
    }

    public String getRoleId() {
        return roleId;
    }

    public ArrayList<CardListBean> getSelectedCards() {
        return selectedCards;
    }

    /**
     * Looks roleId up among the cached roles; returns null when no role is set, the cache is empty
     * or no role matches.
     */
    public String getRoleTopImg() {
        if (TextUtils.isEmpty(roleId)) {
            return null;
        }

        List<BasicCardBean.RoleBean> roleBeans = CardDataHolder.getRoles();
        if (roleBeans == null || roleBeans.isEmpty()) {
            return null;
        }
        for (BasicCardBean.RoleBean bean : roleBeans) {
            if (bean == null) {
                continue;
            }
            if (roleId.equals(bean.getId())) {
                return bean.getCard_top_img();
            }
        }
        return null;
    }

    public String getImportantIds() {
        return importantIds;
    }

    public SelectedTagBean getSelectedTag() {
        return selectedTag;
    }

    public List<CardListBean> getFilteredCards2() {
        return filteredCards2;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setView(MvpView view) {
        this.view = view;
    }

    public void setSelectedTag(SelectedTagBean selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    protected void onResult(boolean empty, boolean failed) {
        if (view == null) {
            return;
        }
        if (empty) {
            view.onEmpty();
        } else {
            if (failed) {
                view.onError();
            } else {
                List<CardListBean> filteredCards = filterCards();
                if (filteredCards == null || filteredCards.isEmpty()) {
                    view.onEmpty();
                } else {
                    applySelectedIds();
                    view.onSuccess();
                }
            }
        }
    }

    /**
     * Rebuilds counts and selection from cardIds by matching each id against the filtered cards,
     * so cards that were filtered out drop from the group. A repeated id calls matchesCost twice:
     * "7,7,9" gives card 7 a count of 2 and card 9 a count of 1, with two entries in
     * selectedCards. The old state is cleared only once there are both ids and cards to match.
     */
    private void applySelectedIds() {
        if (TextUtils.isEmpty(cardIds)) {
            return;
        }
        String[] cardIdArr = cardIds.split(",");
        if(cardIdArr == null || cardIdArr.length == 0){
            return;
        }
        List<CardListBean> cards = getFilteredCards();
        if (cards == null || cards.isEmpty()) {
            return;
        }
        clearCounts();
        if (selectedCards != null) {
            selectedCards.clear();
        }
        for (String cardId : cardIdArr) {
            if (TextUtils.isEmpty(cardId)) {
                continue;
            }
            for (CardListBean bean : cards) {
                if (bean == null) {
                    continue;
                }
                if (!cardId.equals(bean.getId())) {
                    continue;
                }
                matchesCost(bean);
                break;
            }
        }
    }

    /**
     * Saves locally, then starts the upload, and returns the local result because the upload
     * finishes later. The save must come first: it refreshes json and creates repository, and the
     * upload uses both.
     */
    public boolean syncCardGroup(Context context, boolean addOrUpdate) {
        boolean results = saveCardGroup(context, addOrUpdate);
        syncCardGroup(context);
        return results;
    }

    @Override
    protected boolean matchesFilters(CardListBean bean) {
        if (!super.matchesFilters(bean)) {
            return false;
        }
        if(!matchesSource(bean)){
            return false;
        }
        if(!matchesRarity(bean)){
            return false;
        }
        return true;
    }

    /**
     * With the default mode "2", only cards whose card_type_id2 is "2" pass.
     */
    private boolean matchesSource(CardListBean bean){
        if (TextUtils.isEmpty(cardType)) {
            return true;
        }
        if ("1".equals(cardType)) {
            return true;
        }
        if (!cardType.equals(bean.getCard_type_id2())) {
            return false;
        }
        return true;
    }

    /**
     * Role check: with no role set every card passes, a card with role "0" passes for any role,
     * and otherwise matchesRole decides.
     */
    private boolean matchesRarity(CardListBean bean){
        if (TextUtils.isEmpty(roleId)) {
            return true;
        }
        if ("0".equals(bean.getRole_id())) {
            return true;
        }
        return matchesRole(bean,roleId);
    }

    /**
     * Sums the copies of the distinct selected cards; a null card or one without an id counts as
     * 1. Example: counts {a:2, b:1} give 3.
     */
    public int getTotalCount(){
        if (selectedCards == null || selectedCards.isEmpty()) {
            return 0;
        }
        int totalCount = 0;
        for (CardListBean bean : selectedCards) {
            if (bean == null) {
                totalCount++;
                continue;
            }
            String id = bean.getId();
            if (TextUtils.isEmpty(id)) {
                totalCount++;
                continue;
            }
            totalCount += getCount(id);
        }
        return totalCount;
    }

    /**
     * Zero for unknown ids and before any card has been added.
     */
    public int getCount(String id) {
        if (countMap == null) {
            return 0;
        }
        if (!countMap.containsKey(id)) {
            return 0;
        }
        return countMap.get(id);
    }

    /**
     * Adds one copy. A card already present only has its count raised. A new card is inserted
     * before the first entry with a higher numeric cost, so cards of equal cost stay in the order
     * they were added. Example: costs [1,3,5] plus a card of cost 4 give [1,3,4,5]. Returns true
     * whenever the card has an id.
     */
    public boolean matchesCost(CardListBean cost) {
        if (cost == null) {
            return false;
        }
        String id = cost.getId();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        int count = getCount(id);
        putCount(id, count + 1);
        if (count >= 1) {
            return true;
        }
        if (selectedCards == null) {
            selectedCards = new ArrayList<>();
        }
        if (selectedCards.size() == 0) {
            selectedCards.add(cost);
            return true;
        }
        // 按费用升序插入
        for (int i = 0; i < selectedCards.size(); i++) {
            CardListBean bean = selectedCards.get(i);
            if (bean == null) {
                continue;
            }
            // A cost that is not a number falls back to 0, so such cards sort first.
            int costId = 0;
            try {
                costId = Integer.valueOf(cost.getCost_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int beanId = 0;
            try {
                beanId = Integer.valueOf(bean.getCost_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (costId < beanId) {
                selectedCards.add(i, cost);
                return true;
            }
        }
        // No entry costs more, so the card goes last.
        selectedCards.add(cost);
        return true;
    }

    /**
     * Removes one copy and marks the group dirty. When the count is 1 or lower, the card leaves
     * countMap and selectedCards and is also dropped from the core ids.
     */
    public boolean matchesFamily(CardListBean cost) {
        if (cost == null) {
            return false;
        }
        String id = cost.getId();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        dirty = true;
        int count = getCount(id);
        if (count > 1) {
            putCount(id, count - 1);
            return true;
        }
        removeCount(id);
        if (selectedCards.contains(cost)) {
            selectedCards.remove(cost);
        }
        removeImportantId(id);
        return true;
    }

    /**
     * Fills filteredCards2 from all cards, not from the filtered list. It applies the same mode
     * rule as matchesSource, a role rule, and a case-sensitive substring match on the name. The
     * list is cleared first, so a search with no hits leaves it empty and returns false; a blank
     * keyword returns false without touching it.
     */
    public boolean searchCards(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        if(keyword.trim().length() == 0){
            return false;
        }

        List<CardListBean> list = getAllCards();
        if (list == null || list.isEmpty()) {
            return false;
        }
        if (filteredCards2 == null) {
            filteredCards2 = new ArrayList<>();
        } else {
            filteredCards2.clear();
        }

        for (CardListBean bean : list) {
            if (bean == null) {
                continue;
            }
            if (!TextUtils.isEmpty(cardType) && !"1".equals(cardType) && !cardType.equals(bean.getCard_type_id2())) {
                continue;
            }
            try {
                // Role "0" passes; otherwise the card's role string must contain roleId. If this
                // check throws, as it does for a null role, the card is not skipped.
                if (!"0".equals(bean.getRole_id()) && !bean.getRole_id().contains(roleId)) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (!name.contains(keyword)) {
                continue;
            }
            filteredCards2.add(bean);
        }

        return filteredCards2.size() > 0;
    }


    /**
     * Fills cardIds, importantIds, explain and the selected tags from a saved group's JSON; counts
     * and selection are rebuilt later by applySelectedIds. json is stored before parsing, so it is
     * kept even when the data part is missing.
     */
    public void loadFromJson(String json) {
        if(TextUtils.isEmpty(json)){
            return;
        }
        this.json = json;
        CardGroupDataBean bean = GsonHolder.getGson().fromJson(json, CardGroupDataBean.class);
        if(bean == null){
            return;
        }
        CardGroupDataBean.CardGroupInfoBean infoBean = bean.getData();
        if(infoBean == null){
            return;
        }
        cardIds = joinIds(infoBean.getData_info());
        importantIds = joinIds(infoBean.getImportant_cards_data());
        explain = infoBean.getCards_explain();
        if(selectedTag == null){
            selectedTag = new SelectedTagBean();
        }
        selectedTag.setSpeed_tag(infoBean.getInfo_speed());
        selectedTag.setPlay_tag(infoBean.getInfo_way());
        selectedTag.setType_tag(infoBean.getInfo_type());
        selectedTag.setValue_tag(infoBean.getInfo_price());
    }

    /**
     * Empty input keeps the previous ids.
     */
    public void setCardIds(String cardIds) {
        if(TextUtils.isEmpty(cardIds)){
            return;
        }
        this.cardIds = cardIds;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setImportantIds(String importantIds) {
        this.importantIds = importantIds;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    private void clearCounts() {
        if(countMap == null){
            return;
        }
        countMap.clear();
    }

    /**
     * Empties the group but keeps its name, mode and role; setting dirty makes the next update
     * save write.
     */
    public void reset() {
        if (selectedCards != null && !selectedCards.isEmpty()) {
            selectedCards.clear();
        }
        clearCounts();
        importantIds = "";
        dirty = true;
    }

    /**
     * When the chosen source filter has is_out equal to 1, empties the filtered list and returns
     * true. Mode "1", a missing filter or an index past the end of the list returns false.
     */
    public boolean clearOutFilter(){
        if("1".equals(cardType)){
            return false;
        }
        List<CardFilterDetail> filterDetails = getSourceFilter();
        int index = getSourceIndex();
        if(filterDetails == null || index >= filterDetails.size()){
            return false;
        }
        CardFilterDetail filterDetail = filterDetails.get(index);
        if(filterDetail == null){
            return false;
        }
        if(1 == filterDetail.getIs_out()){
            List<CardListBean> list = getFilteredCards();
            if (list != null) {
                list.clear();
            }
            return true;
        }
        return false;
    }

    /**
     * Skips the request when the tags are already cached. Otherwise it loads base data on the io
     * scheduler and stores it on the main thread; errors are ignored.
     */
    public void loadBasicCardData() {
        if (CardDataHolder.getAllTag() != null) {
            return;
        }

        disposables.add(LSCSNetHelper.INSTANCE.getCardBaseData()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BasicCardBean>>() {
                    @Override
                    public void accept(Result<BasicCardBean> result) throws Exception {
                        if (result == null) {
                            return;
                        }
                        BasicCardBean bean = result.getData();
                        if (bean == null) {
                            return;
                        }
                        CardDataHolder.setBasicCard(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Uploads this group as a JSON array with one element. On success it writes, through
     * repository, the server's id and create time, or the local ones when the server returns none;
     * saveCardGroup has already set repository.
     */
    private void syncCardGroup(Context context) {
        List<CardGroupSyncInfo> groupSyncInfos = new ArrayList<>();
        CardGroupSyncInfo groupSyncInfo = buildSyncInfo();
        if (groupSyncInfo == null) {
            return;
        }
        groupSyncInfos.add(groupSyncInfo);
        String body = GsonHolder.getGson().toJson(groupSyncInfos);
        disposables.add(LSCSNetHelper.INSTANCE.commitCardGroup(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CardGroupSyncBean>>() {
                    @Override
                    public void accept(Result<CardGroupSyncBean> result) throws Exception {
                        if (result == null) {
                            return;
                        }
                        CardGroupSyncBean bean = result.getData();
                        // A successful response that reports failure changes nothing locally.
                        if (!bean.isIs_success()) {
                            return;
                        }
                        String id = groupId;//没有返回id就用本地的
                        long creat_time = createTime;//没有返回创建时间就用本地的
                        List<CardGroupSyncInfo> infos = bean.getCard_group_list();
                        if (infos != null && !infos.isEmpty()) {
                            CardGroupSyncInfo info = infos.get(0);
                            if (info != null) {
                                id = info.getId();
                                creat_time = info.getCreate_time();
                            }
                        }
                        repository.updatePlanId(context,id,creat_time);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Returns null when json is empty or has no data part, which cancels the upload. Card and core
     * ids come from json, not from the live selection, so they match the last save.
     */
    private CardGroupSyncInfo buildSyncInfo() {
        CardGroupSyncInfo groupSyncInfo = new CardGroupSyncInfo();
        groupSyncInfo.setTitle(groupName);
        groupSyncInfo.setRole_id(roleId);
        groupSyncInfo.setCardsgrouptype2_id(cardType);
        // The default is written back to groupId, so later syncs also send "0".
        if(TextUtils.isEmpty(groupId)){
            groupId = "0";
        }
        groupSyncInfo.setId(groupId);
        groupSyncInfo.setStatus(1);
        groupSyncInfo.setCreate_time(createTime);
        if (!TextUtils.isEmpty(json)) {
            CardGroupDataBean groupInfo = GsonHolder.getGson().fromJson(json, CardGroupDataBean.class);
            if (groupInfo == null) {
                return null;
            }
            CardGroupDataBean.CardGroupInfoBean infoBean = groupInfo.getData();
            if (infoBean == null) {
                return null;
            }
            groupSyncInfo.setDescription(infoBean.getCards_explain());
            groupSyncInfo.setCards_ids(joinIds(infoBean.getData_info()));
            groupSyncInfo.setCore_ids(joinIds(infoBean.getImportant_cards_data()));
            Map<String, Object> tags = new HashMap<>();
            // The tags are sent as a JSON object string inside the body.
            tags.put("speed_tag", infoBean.getInfo_speed());
            tags.put("play_tag", infoBean.getInfo_way());
            tags.put("type_tag", infoBean.getInfo_type());
            tags.put("value_tag", infoBean.getInfo_price());
            groupSyncInfo.setTags(GsonHolder.getGson().toJson(tags));
        } else {
            return null;
        }
        return groupSyncInfo;
    }

    private void putCount(String id, int count) {
        if (countMap == null) {
            countMap = new HashMap<>();
        }
        countMap.put(id, count);
    }

    private void removeCount(String id) {
        if (countMap == null) {
            return;
        }
        if(!countMap.containsKey(id)){
            return;
        }
        countMap.remove(id);
    }

    /**
     * importantIds.contains is a substring test used only as a quick exit; the split below
     * compares whole ids. Example: removing "12" from "3,12,45" gives "3,45", and removing the
     * last id gives "".
     */
    private void removeImportantId(String id) {
        if (TextUtils.isEmpty(importantIds)) {
            return;
        }
        if (!importantIds.contains(id)) {
            return;
        }

        String[] importantIdArr = importantIds.split(",");
        if(importantIdArr == null || importantIdArr.length == 0){
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String importantId : importantIdArr) {
            if (TextUtils.isEmpty(importantId)) {
                continue;
            }
            if (importantId.equals(id)) {
                continue;
            }
            builder.append(importantId).append(",");
        }
        int len = builder.length();
        if(len > 0){
            importantIds = builder.substring(0,len - 1);
        } else {
            importantIds = "";
        }
    }

    /**
     * Builds the group from the live state, serialises it into json and writes it. An insert
     * stamps a new createTime. An update reuses the stored createTime and returns true without
     * writing when nothing is dirty. Success means the DAO result is above 0.
     */
    public boolean saveCardGroup(Context context, boolean addOrUpdate) {
        if (repository == null) {
            repository = new CardGroupDao();
        }
        CardGroupDataBean.CardGroupInfoBean groupInfo = new CardGroupDataBean.CardGroupInfoBean();
        groupInfo.setModeltype(cardType);
        groupInfo.setCards_name(groupName);
        groupInfo.setCards_explain(explain);

        groupInfo.setData_info(buildCardIdInfos());
        groupInfo.setImportant_cards_data(buildImportantIdInfos());
        if(selectedTag != null){
            groupInfo.setInfo_speed(selectedTag.getSpeed_tag());
            groupInfo.setInfo_way(selectedTag.getPlay_tag());
            groupInfo.setInfo_type(selectedTag.getType_tag());
            groupInfo.setInfo_price(selectedTag.getValue_tag());
        }

        CardGroupDataBean dataBean = new CardGroupDataBean();
        dataBean.setData(groupInfo);
        json = GsonHolder.getGson().toJson(dataBean);
        if (addOrUpdate) {
            // Seconds, not milliseconds.
            createTime = System.currentTimeMillis() / 1000;
            long results = repository.insertCardGroup(context, roleId, extraId, cardType, groupName, json, createTime);
            return results > 0;
        } else {
            if (!dirty) {
                return true;
            }
            long results = repository.updateGroupInfo(context, json, createTime);
            return results > 0;
        }
    }

    /**
     * One entry per distinct card, with its count; null when nothing is selected.
     */
    private List<CardGroupDataBean.CardIdInfo> buildCardIdInfos() {
        if (selectedCards == null || selectedCards.isEmpty()) {
            return null;
        }
        List<CardGroupDataBean.CardIdInfo> cardIdInfos = new ArrayList<>();
        for (CardListBean bean : selectedCards) {
            if (bean == null) {
                continue;
            }
            String id = bean.getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            CardGroupDataBean.CardIdInfo idInfo = new CardGroupDataBean.CardIdInfo();
            idInfo.setId(id);
            idInfo.setCount(getCount(id));
            cardIdInfos.add(idInfo);
        }
        return cardIdInfos;
    }

    /**
     * Core ids carry no count; null when there are none.
     */
    private List<CardGroupDataBean.CardIdInfo> buildImportantIdInfos() {
        if (TextUtils.isEmpty(importantIds)) {
            return null;
        }
        String[] importantIdArr = importantIds.split(",");
        if(importantIdArr == null || importantIdArr.length == 0){
            return null;
        }
        List<CardGroupDataBean.CardIdInfo> idInfoList = new ArrayList<>();
        for (String id : importantIdArr) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            CardGroupDataBean.CardIdInfo idInfo = new CardGroupDataBean.CardIdInfo();
            idInfo.setId(id);
            idInfoList.add(idInfo);
        }
        return idInfoList;
    }

    /**
     * Turns id entries into the comma string used by cardIds. An entry without an id falls back to
     * important_id, and an id is written twice when its count is above 1. Example: {a,2},{b,1}
     * gives "a,a,b". Returns null when nothing was written.
     */
    private String joinIds(List<CardGroupDataBean.CardIdInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (CardGroupDataBean.CardIdInfo bean : list) {
            if (bean == null) {
                continue;
            }
            String id = bean.getId();
            if (TextUtils.isEmpty(id)) {
                id = bean.getImportant_id();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
            }
            int count = bean.getCount();
            // 数量大于1时再追加一次
            ids.append(id).append(",");
            if (count > 1) {
                ids.append(id).append(",");
            }
        }
        int idLen = ids.length();
        if (idLen > 0) {
            return ids.substring(0, idLen - 1);
        }
        return null;
    }
}
