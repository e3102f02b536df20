/*
 * Presenter for a card-group list screen: it keeps the in-memory group list, the role filter list,
 * an edit-mode flag and a selection set keyed by each group's create time. Groups are read from
 * the local store through CardGroupDao, narrowed by the filter entry at filterIndex. That filter
 * list is built from the roles cached in CardDataHolder, either lazily by getFilters or after
 * fetchCardBaseData stores fresh base data. syncCardGroups sends pending local groups as JSON and,
 * on success, replaces both the in-memory list and the local store with the server's list.
 * deleteSelectedGroups removes the chosen groups locally, updates their status in the store and
 * reports those with a plan id to the server. Network work runs on an io thread, results arrive on
 * the main thread, and each subscription is kept in the inherited disposables.
 */
package com.pelrodex.lscs.cardgroup;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.net.Result;
import com.google.gson.reflect.TypeToken;
import com.pelrodex.base.AppSession;
import com.pelrodex.base.mvp.MvpView;
import com.pelrodex.lscs.cache.CardDataHolder;
import com.pelrodex.lscs.cache.CardGroupDao;
import com.pelrodex.lscs.cache.DisposablePresenter;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardGroupBean;
import com.pelrodex.lscs.entity.CardGroupDataBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.entity.CardGroupSyncBean;
import com.pelrodex.lscs.simulation.entity.CardGroupSyncInfo;

import common.util.json.GsonHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardGroupSyncPresenter extends DisposablePresenter {
    /**
     * 卡组数据
     */
    private List<CardGroupBean> groups;

    /**
     * 卡组筛选列表
     */
    private List<CardFilterDetail> filters;

    /**
     * 页面视图
     */
    private MvpView view;

    /**
     * 当前选中的角色下标
     */
    private int filterIndex;

    /**
     * 卡组数据库操作
     */
    private CardGroupDao cardGroupStore;

    /**
     * 标识当前是否为编辑模式
     */
    private boolean editMode;

    /**
     * 编辑模式下卡组选中标识集合
     */
    private Map<Long, Boolean> selectedTimes;

    /**
     * 数据变化回调
     */
    private DataChangeListener listener;

    /**
     * 设置数据变化监听
     */
    public void setListener(DataChangeListener listener) {
        // The listener is notified only from loadFilterDetails, after the filter list has been
        // rebuilt.
        this.listener = listener;
    }

    /**
     * 设置页面视图对象
     */
    public void setView(MvpView view) {
        // The view may stay null; every callback into it below is null-checked first.
        this.view = view;
    }

    /**
     * 设置筛选角色
     */
    public void setFilterIndex(int index) {
        // No bounds check is made here; filterGroups calls filters.get(index), so the index must
        // fit the current filter list, where 0 is the leading all entry.
        filterIndex = index;
    }

    /**
     * 切换编辑模式
     */
    public void toggleEditMode() {
        // Flipping the mode leaves selectedTimes as it is; clearing the selection is a separate
        // call.
        editMode = !editMode;
    }

    /**
     * 加载筛选角色数据
     */
    private void loadFilterDetails () {
        // With no roles cached yet, the previous filter list is kept and the listener is not
        // notified.
        List<BasicCardBean.RoleBean> roles = CardDataHolder.getRoles();
        if (roles == null || roles.isEmpty()) {
            return;
        }

        // 添加所有为第一项
        if (filters == null) {
            // The list is refilled rather than replaced, so a reference already returned by
            // getFilters sees the rebuilt contents.
            filters = new ArrayList<>();
        } else {
            filters.clear();
        }
        // Index 0 holds the synthetic entry with id "-1"; role i from CardDataHolder lands at
        // index i + 1.
        CardFilterDetail total = new CardFilterDetail();
        total.setId("-1");
        total.setName("全部");
        filters.add(total);

        // 添加所有角色
        filters.addAll(roles);

        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * 获取角色卡组封面图
     * @param roleId 角色 Id
     * @return 卡组封面图
     */
    public String getRoleCardGroupImg (String roleId) {
        // An empty id, no cached roles or no matching role all give null.
        if (TextUtils.isEmpty(roleId)) {
            return null;
        }
        List<BasicCardBean.RoleBean> roles = CardDataHolder.getRoles();
        if (roles == null || roles.isEmpty()) {
            return null;
        }
        for (BasicCardBean.RoleBean role : roles) {
            // Null roles are skipped; the first role whose id equals roleId wins.
            if (role == null) {
                continue;
            }
            if (roleId.equals(role.getId())) {
                return role.getCard_group_img();
            }
        }
        return null;
    }

    /**
     * 切换选中状态
     */
    public void toggleSelection(long createTime) {
        // The map is created lazily, so the first toggle always selects.
        if (selectedTimes == null) {
            selectedTimes = new HashMap<>();
            selectedTimes.put(createTime, true);
            return;
        }

        // Selection is stored as the presence of a key: toggling off removes the entry instead of
        // writing false, so size() equals the selected count.
        if (selectedTimes.containsKey(createTime)) {
            selectedTimes.remove(createTime);
        } else {
            selectedTimes.put(createTime, true);
        }
    }

    /**
     * 清除选中状态
     */
    public void clearSelection () {
        if (selectedTimes == null) {
            return;
        }
        selectedTimes.clear();
    }

    /**
     * 是否处于选中状态
     * @param createTime 卡组唯一标识
     * @return true 选中; false 没有选中
     */
    public boolean isSelected (long createTime) {
        // Absent keys count as unselected; the containsKey check keeps get from returning null,
        // which would fail when unboxed.
        if (selectedTimes == null) {
            return false;
        }
        if (!selectedTimes.containsKey(createTime)) {
            return false;
        }
        return selectedTimes.get(createTime);
    }

    /**
     * 根据角色筛选卡组
     */
    public List<CardGroupBean> filterGroups (Context context) {
        // The DAO is created on first use by whichever query or sync method runs first.
        if (cardGroupStore == null) {
            cardGroupStore = new CardGroupDao();
        }
        // Before filters are built, or when the entry at filterIndex is null, groups are queried
        // with a null role id.
        if (filters == null || filters.isEmpty()) {
            groups = cardGroupStore.queryCardGroups(context, null);
            return groups;
        }
        // At index 0 this passes "-1", the id of the synthetic all entry, as the role id.
        CardFilterDetail filter = filters.get(filterIndex);
        if (filter == null) {
            groups = cardGroupStore.queryCardGroups(context, null);
            return groups;
        }
        // The result replaces groups, which selection, deletion and isAllSelected read afterwards.
        groups = cardGroupStore.queryCardGroups(context, filter.getId());
        return groups;
    }

    /**
     * 查询所有卡组
     * @param context 上下文
     */
    public List<CardGroupBean> loadGroups (Context context) {
        // Unlike filterGroups, this returns the query result without storing it in groups.
        if (cardGroupStore == null) {
            cardGroupStore = new CardGroupDao();
        }
        // 默认查询所有
        return cardGroupStore.queryCardGroups(context, null);
    }

    /**
     * 获取从服务端获取的卡组基础数据
     */
    public void fetchCardBaseData () {
        disposables.add(LSCSNetHelper.INSTANCE
                .getCardBaseData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                        // The data is cached first so that loadFilterDetails, which reads
                        // CardDataHolder.getRoles, sees the new roles.
                        CardDataHolder.setBasicCard(bean);
                        loadFilterDetails();
                        // The view hears of success only when groups are already loaded; with an
                        // empty list nothing is signalled here.
                        if (groups == null || groups.isEmpty()) return;
                        if (view != null) {
                            view.onSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On failure nothing changes: the filters and cached data keep their previous
                    // values.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * 卡组数据
     */
    public List<CardGroupBean> getGroups() {
        // Returns the live list rather than a copy; removeCardGroups and saveSyncedGroups change
        // it in place.
        return groups;
    }

    /**
     * 将服务端数据同步给本地
     * @param context 上下文
     */
    public void syncCardGroups (Context context) {
        // Without a login nothing is sent; the view gets onError only when no groups are loaded,
        // so a list already on screen stays visible.
        if (!AppSession.getInstance().isLogin()) {
            if (view != null) {
                if (groups == null || groups.isEmpty()) {
                    view.onError();
                }
            }
            return;
        }

        if (cardGroupStore == null) {
            cardGroupStore = new CardGroupDao();
        }

        // 读取本地待同步的卡组
        List<CardGroupBean> pendingGroups = cardGroupStore.queryPendingCardGroups(context);

        // With no pending groups, the request carries an empty string instead of a JSON array and
        // is still sent.
        String groupData = "";
        List<CardGroupSyncInfo> infos = new ArrayList<>();
        if (pendingGroups != null && !pendingGroups.isEmpty()) {
            // Null beans are skipped; each remaining one is converted by toCardGroupSyncInfo, and
            // the whole list is serialised once.
            for (CardGroupBean bean : pendingGroups) {
                if (bean == null) {
                    continue;
                }
                infos.add(toCardGroupSyncInfo(bean));
            }
            groupData = GsonHolder.getGson().toJson(infos);
        }

        // 同步数据
        disposables.add(LSCSNetHelper.INSTANCE
                .syncCardGroup(groupData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CardGroupSyncBean>>() {
                    @Override
                    public void accept(Result<CardGroupSyncBean> result) throws Exception {
                        // A null result, an unsuccessful flag or an empty group list each end in
                        // onEmpty and leave groups and the store untouched.
                        if (result == null) {
                            if (view != null) {
                                view.onEmpty();
                            }
                            return;
                        }

                        CardGroupSyncBean bean = result.getData();
                        if (!bean.isIs_success()) {
                            if (view != null) {
                                view.onEmpty();
                            }
                            return;
                        }

                        List<CardGroupSyncInfo> list = bean.getCard_group_list();

                        if (list == null || list.isEmpty()) {
                            if (view != null) {
                                view.onEmpty();
                            }
                            return;
                        }

                        // 新获取的卡组数据保存到本地
                        saveSyncedGroups(context, list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error the view gets onError only when no groups are loaded
                        // yet.
                        if (view != null) {
                            if (groups == null || groups.isEmpty()) {
                                view.onError();
                            }
                        }
                    }
                }));
    }

    /**
     * 卡组筛选数据列表
     */
    public List<CardFilterDetail> getFilters() {
        // Builds the filters lazily on first access; the result is still null if no roles are
        // cached.
        if (filters == null || filters.isEmpty()) {
            loadFilterDetails();
        }
        return filters;
    }

    /**
     * 获取当前选择的角色下标
     */
    public int getFilterIndex() {
        return filterIndex;
    }

    /**
     * 当前卡组是否为空
     */
    public boolean isGroupsEmpty () {
        return groups == null || groups.isEmpty();
    }

    /**
     * 当前是否为编辑模式
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 当前是否已经全选
     */
    public boolean isAllSelected () {
        // Compares sizes only: with three groups loaded and three keys selected, the result is
        // true.
        if (selectedTimes == null || selectedTimes.isEmpty()) {
            return false;
        }
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        if (selectedTimes.size() == groups.size()) {
            return true;
        }
        return false;
    }

    /**
     * 当前是否没有选中任何卡组
     */
    public boolean isSelectionEmpty () {
        return selectedTimes == null || selectedTimes.isEmpty();
    }

    /**
     * 全选
     */
    public void selectAll() {
        // With no groups loaded nothing is selected, and the map is not created.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        if (selectedTimes == null) {
            selectedTimes = new HashMap<>();
        }

        // Keys are create times; null beans are skipped, and groups sharing a create time map to
        // one entry.
        for (CardGroupBean bean : groups) {
            if (bean == null) {
                continue;
            }
            long createTime = bean.getCreate_time();
            selectedTimes.put(createTime, true);
        }
    }

    /**
     * 删除多个已选中的卡组
     */
    public void deleteSelectedGroups (Context context) {
        // Needs both a selection and loaded groups; otherwise nothing is removed or uploaded.
        if (selectedTimes == null || selectedTimes.isEmpty()) {
            return;
        }
        if (groups == null || groups.isEmpty()) {
            return;
        }

        Set<Long> createTimes = selectedTimes.keySet();
        List<CardGroupBean> removeGroups = new ArrayList<>();
        List<CardGroupSyncInfo> convertGroups = new ArrayList<>();
        for (Long time : createTimes) {
            for (CardGroupBean bean : groups) {
                if (bean == null) {
                    continue;
                }
                // The Long key is unboxed for this comparison, so it compares by value, and a time
                // that matches several groups selects all of them.
                if (time != bean.getCreate_time()) {
                    continue;
                }
                // Every match is removed locally. Only groups with a plan id are also sent to the
                // server, and group_status is set to 2 on the bean before conversion so that the
                // sent info carries it.
                removeGroups.add(bean);
                if (!TextUtils.isEmpty(bean.getPlanId())) {
                    bean.setGroup_status(2);
                    convertGroups.add(toCardGroupSyncInfo(bean));
                }
            }
        }

        // 删除卡组数据
        removeCardGroups(context, removeGroups);

        // 上传删除的数据给服务端
        uploadCardGroups(context, convertGroups, removeGroups);
    }

    /**
     * 保存来自服务端的卡组数据
     */
    private void saveSyncedGroups (Context context, List<CardGroupSyncInfo> list) {
        // Null entries are skipped; each remaining info becomes a local bean through
        // toCardGroupBean.
        List<CardGroupBean> createdGroups = new ArrayList<>();
        for (CardGroupSyncInfo info : list) {
            if (info == null) {
                continue;
            }
            createdGroups.add(toCardGroupBean(info));
        }

        // groups is refilled in place, so holders of the list from getGroups see the server's
        // groups.
        if (groups == null) {
            groups = new ArrayList<>();
        } else {
            groups.clear();
        }
        groups.addAll(createdGroups);

        // 通知页面刷新
        if (view != null) {
            // The view is notified before the store is rewritten; both static store calls below
            // run synchronously on the main thread.
            view.onSuccess();
        }

        // 清空所有卡组
        CardGroupDao.deleteAllCardGroups(context);

        // 重新保存卡组
        CardGroupDao.saveCardGroups(context, createdGroups);
    }

    /**
     * 将从服务端获取到的卡组数据转为本地数据库数据
     */
    private CardGroupBean toCardGroupBean (CardGroupSyncInfo info) {
        // Maps server fields onto a local bean: the server id becomes planId, and data_version and
        // service_status get fixed values.
        CardGroupBean bean = new CardGroupBean();
        bean.setGroupName(info.getTitle());
        bean.setOccupationId(info.getRole_id());
        bean.setModelType(info.getCardsgrouptype2_id());
        bean.setPlanId(info.getId());
        bean.setGroup_status(info.getStatus());
        bean.setCreate_time(info.getCreate_time());
        bean.setData_version(5);
        bean.setService_status(1);
        CardGroupDataBean.CardGroupInfoBean groupInfoBean = new CardGroupDataBean.CardGroupInfoBean();

        // 获取配置信息
        String tags = info.getTags();
        // tags is a JSON object. The four known keys are read and cast to String, so each value
        // that is present must be a JSON string; a null or empty parsed map leaves the tag fields
        // unset.
        Map<String, Object> tagMap = GsonHolder.getGson().fromJson(tags, new TypeToken<Map<String, Object>>() {
        }.getType());
        if (tagMap != null && !tagMap.isEmpty()) {
            Object obj = tagMap.get("speed_tag");
            if (obj != null) {
                groupInfoBean.setInfo_speed((String) obj);
            }

            obj = tagMap.get("play_tag");
            if (obj != null) {
                groupInfoBean.setInfo_way((String) obj);
            }

            obj = tagMap.get("type_tag");
            if (obj != null) {
                groupInfoBean.setInfo_type((String) obj);
            }

            obj = tagMap.get("value_tag");
            if (obj != null) {
                groupInfoBean.setInfo_price((String) obj);
            }
        }

        // Title and type id are stored both on the bean and inside the serialised group info.
        groupInfoBean.setCards_explain(info.getDescription());
        groupInfoBean.setCards_name(info.getTitle());
        groupInfoBean.setModeltype(info.getCardsgrouptype2_id());

        // 设置卡牌数据
        groupInfoBean.setData_info(parseCardIds(info.getCards_ids()));

        // 设置核心卡牌数据
        groupInfoBean.setImportant_cards_data(parseCardIds(info.getCore_ids()));

        CardGroupDataBean groupDataBean = new CardGroupDataBean();
        groupDataBean.setData(groupInfoBean);

        // The info is wrapped in a CardGroupDataBean and stored as JSON, which is the shape
        // toCardGroupSyncInfo parses back.
        bean.setGroupInfo(GsonHolder.getGson().toJson(groupDataBean));

        return bean;
    }

    /**
     * 解析卡组卡牌唯一ID
     */
    private List<CardGroupDataBean.CardIdInfo> parseCardIds(String cardsIds) {
        // Counts repeats in a comma-separated id string: "a,b,a" gives a with count 2 and b with
        // count 1.
        if (TextUtils.isEmpty(cardsIds)) {
            return null;
        }

        // Input made only of commas, such as ",,", splits to an empty array, so the method returns
        // null.
        String[] cardIds = cardsIds.split(",");
        if (cardIds == null || cardIds.length == 0) {
            return null;
        }

        Map<String, Integer> cardIdsMap = new HashMap<>();
        for (String cardsId : cardIds) {
            // Empty pieces from doubled commas, as in "a,,b", are skipped.
            if (TextUtils.isEmpty(cardsId)) {
                continue;
            }

            if (cardIdsMap.containsKey(cardsId)) {
                int count = cardIdsMap.get(cardsId) + 1;
                cardIdsMap.put(cardsId, count);
            } else {
                cardIdsMap.put(cardsId, 1);
            }
        }

        // The output order follows HashMap iteration, not the order in which ids appeared in the
        // input.
        Set<String> cardsIdSet = cardIdsMap.keySet();
        List<CardGroupDataBean.CardIdInfo> cardIdInfos = new ArrayList<>();
        for (String cardsId : cardsIdSet) {
            CardGroupDataBean.CardIdInfo info = new CardGroupDataBean.CardIdInfo();
            info.setId(cardsId);
            info.setCount(cardIdsMap.get(cardsId));
            cardIdInfos.add(info);
        }
        return cardIdInfos;
    }

    /**
     * 删除用户选择的卡组数据
     */
    private boolean removeCardGroups (Context context, List<CardGroupBean> removeGroups) {
        // Removes the beans from the in-memory list by equals, then updates the same beans in the
        // store with false; the return value is whether the store reported a count above zero.
        groups.removeAll(removeGroups);
        return cardGroupStore.updateGroupStatus(context, removeGroups, false) > 0;
    }

    /**
     * 上传已删除的卡组给服务端
     * @param context 上下文
     * @param convertGroups 服务端卡组数据
     * @param removeGroups 本地卡组数据
     */
    private void uploadCardGroups (Context context, List<CardGroupSyncInfo> convertGroups, List<CardGroupBean> removeGroups) {
        // An empty list or a missing login means no request is made, and the store keeps the
        // status written by removeCardGroups.
        if (convertGroups == null || convertGroups.isEmpty()) {
            return;
        }

        if (!AppSession.getInstance().isLogin()) {
            // 用户未登录
            return;
        }

        String groupData = GsonHolder.getGson().toJson(convertGroups);
        disposables.add(LSCSNetHelper.INSTANCE
                .commitCardGroup(groupData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CardGroupSyncBean>>() {
                    @Override
                    public void accept(Result<CardGroupSyncBean> result) throws Exception {
                        if (result == null) {
                            return;
                        }

                        // Only a successful response updates the store with true, and it does so
                        // for every removed group, including those without a plan id.
                        if (!result.getData().isIs_success()) {
                            return;
                        }

                        // 已成功同步到服务端
                        cardGroupStore.updateGroupStatus(context, removeGroups, true);
                    }
                }, new Consumer<Throwable>() {
                    // Errors change nothing; the groups keep the status written by
                    // removeCardGroups.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * 将卡组数据转换为与服务端交互的卡组数据
     */
    private CardGroupSyncInfo toCardGroupSyncInfo (CardGroupBean bean) {
        // A missing plan id is sent as "0". The fields are filled before groupInfo is checked, and
        // null is returned when groupInfo is empty or does not parse to a bean with data.
        CardGroupSyncInfo info = new CardGroupSyncInfo();
        info.setTitle(bean.getGroupName());
        info.setRole_id(bean.getOccupationId());
        info.setCardsgrouptype2_id(bean.getModelType());
        String groupId = bean.getPlanId();
        info.setId(TextUtils.isEmpty(groupId) ? "0" : groupId);
        info.setStatus(bean.getGroup_status());
        info.setCreate_time(bean.getCreate_time());

        String groupInfo = bean.getGroupInfo();
        if (TextUtils.isEmpty(groupInfo)) {
            return null;
        }

        CardGroupDataBean cardGroupDataBean = GsonHolder.getGson().fromJson(groupInfo, CardGroupDataBean.class);
        if (cardGroupDataBean == null) {
            return null;
        }

        CardGroupDataBean.CardGroupInfoBean cardGroupInfo = cardGroupDataBean.getData();
        if (cardGroupInfo == null) {
            return null;
        }

        info.setDescription(cardGroupInfo.getCards_explain());
        info.setCards_ids(joinCardIds(cardGroupInfo.getData_info()));
        info.setCore_ids(joinCardIds(cardGroupInfo.getImportant_cards_data()));

        // Tags are written back as a JSON object with the same four keys that toCardGroupBean
        // reads.
        Map<String, String> tags = new HashMap<>();
        tags.put("speed_tag", cardGroupInfo.getInfo_speed());
        tags.put("play_tag", cardGroupInfo.getInfo_way());
        tags.put("type_tag", cardGroupInfo.getInfo_type());
        tags.put("value_tag", cardGroupInfo.getInfo_price());

        info.setTags(GsonHolder.getGson().toJson(tags));

        return info;
    }

    /**
     * 将卡组卡牌信息合并成字符串
     */
    private String joinCardIds (List<CardGroupDataBean.CardIdInfo> list) {
        // Joins ids with commas: entries a with count 1 and b with count 3 give "a,b,b", because
        // any count above one adds the id a second time. Null or empty lists return null.
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (CardGroupDataBean.CardIdInfo info : list) {
            if (info == null) {
                continue;
            }
            String id = info.getId();
            // An empty id falls back to important_id; entries with neither are skipped.
            if (TextUtils.isEmpty(id)) {
                id = info.getImportant_id();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
            }
            int count = info.getCount();
            builder.append(id).append(",");
            if (count > 1) {
                builder.append(id).append(",");
            }
        }

        String ids = null;
        int length = builder.length();
        // The trailing comma is cut off; if every entry was skipped the builder is empty and null
        // is returned.
        if (length > 0) {
            // 去掉末尾的逗号
            ids = builder.substring(0, length - 1);
        }
        return ids;
    }

    /**
     * Implemented by the screen and called after loadFilterDetails rebuilds the filter list.
     */
    public interface DataChangeListener {
        void onDataChanged ();
    }
}
