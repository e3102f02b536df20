/*
 * Holds the full card list and a set of filter groups, and narrows the list to the cards that pass
 * every chosen filter. loadCards takes the list from CardDataHolder or from the network and
 * reports through the abstract onResult. loadFilterGroups fetches seven groups whose fixed
 * positions give family, cost, rarity, type, source, race and effect. A selection map keyed 0 to 6
 * stores one chosen index per group, and applyFilterSelection copies it into the index fields and
 * selectedDetails. filterCards or filterVisibleCards then run each card through matchesFilters and
 * keep the result for indexOfCard, so the groups must be loaded before any selection is applied.
 */
package com.pelrodex.lscs.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evvenix.net.Result;
import com.pelrodex.lscs.cache.CardDataHolder;
import com.pelrodex.lscs.cache.DisposablePresenter;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.cards.entity.MultiFilterBean;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.net.LSCSNetHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public abstract class CardListManager extends DisposablePresenter {
    /**
     * Complete card list as taken from CardDataHolder. It is null until loadCards succeeds, and
     * again after clearData.
     */
    private List<CardListBean> allCards;

    /**
     * Result of the last filterCards or filterVisibleCards call, searched by indexOfCard.
     */
    private List<CardListBean> filteredCards;

    /**
     * Raw groups from the server in their fixed order. The list is created empty and refilled in
     * place by loadFilterGroups, so getGroupDetails never returns null.
     */
    private List<CardFilterDetail> groupDetails = new ArrayList<>();
    private List<MultiFilterBean> multiFilters;                 // 类型、种族、效果汇总


    /**
     * Single-choice lists taken from groups 0, 1, 2 and 4. Each is read at its matching index
     * field, and a null or empty list makes its check pass every card.
     */
    private List<CardFilterDetail> familyFilter;
    private List<CardFilterDetail> costFilter;
    private List<CardFilterDetail> rarityFilter;
    private List<CardFilterDetail> sourceFilter;

    /**
     * Maps a group position to its chosen index, with keys 0 to 6 in the same order as the group
     * list. getFilterSelection fills it with zeros on first read.
     */
    private Map<Integer, Integer> filterSelection = new HashMap<>();
    /**
     * Only stored, returned and cleared here.
     */
    private SparseArray<Boolean> selectedMap;

    /**
     * Chosen type, race and effect entries, in that order. applyFilterSelection rebuilds the list
     * and matchesMultiFilter tests the entries together.
     */
    private List<CardFilterDetail> selectedDetails;
    private int familyIndex;
    private int costIndex;

    /**
     * selectedIndex is only stored and returned here. typeIndex, raceIndex and effectIndex only
     * pick the entries of selectedDetails.
     */
    private int selectedIndex;
    private int typeIndex;
    private int raceIndex;
    private int effectIndex;


    private int rarityIndex;
    private int sourceIndex;

    /**
     * Cost option id that also takes in every card with a higher numeric cost.
     */
    private int costThreshold = 7;


    /**
     * Uses the cached list when CardDataHolder has one and reports success at once, inside this
     * call. Otherwise it fetches all cards, caches them, and reports when the response arrives on
     * the main thread.
     */
    public void loadCards() {
        if (!CardDataHolder.isCardListEmpty()) {
            allCards = CardDataHolder.getCardList();
            onResult(false, false);
            return;
        }
        LSCSNetHelper helper = LSCSNetHelper.INSTANCE;
        disposables.add(helper.getAllCards().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<List<CardListBean>>>() {
            @Override
            public void accept(Result<List<CardListBean>> listResult) throws Exception {
                if (listResult == null) {
                    // A null response and an empty list both count as empty, not as a failure.
                    onResult(true, false);
                } else {
                    List<CardListBean> list = listResult.getData();
                    if (list == null || list.isEmpty()) {
                        onResult(true, false);
                        return;
                    }
                    CardDataHolder.setCardList(list);
                    // allCards is read back from the holder, the same way as on a cache hit.
                    allCards = CardDataHolder.getCardList();
                    onResult(false, false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network errors report isFail with isEmpty false, so subclasses can tell them
                // apart from an empty result.
                onResult(false, true);
            }
        }));

    }

    /**
     * At most one of the two flags is true, and false, false means the cards are ready in
     * allCards.
     */
    protected abstract void onResult(boolean isEmpty, boolean isFail);

    /**
     * Fetches the filter groups for a mode and hero id and splits them by position. Groups 0
     * family, 1 cost, 2 rarity and 4 source become single-choice lists, while 3 type, 5 race and 6
     * effect become the multi filters. The response must hold at least seven groups in that order,
     * or get throws inside the consumer. A null or empty response leaves the earlier groups
     * untouched.
     */
    public void loadFilterGroups(String model, String heroId) {
        LSCSNetHelper helper = LSCSNetHelper.INSTANCE;
        disposables.add(helper.getAllCardFilterGroup(model, heroId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CardFilterDetail>>>() {
                    @Override
                    public void accept(Result<List<CardFilterDetail>> listResult) throws Exception {
                        if (listResult == null) {
                            return;
                        }
                        List<CardFilterDetail> data = listResult.getData();
                        if (data == null || data.size() == 0) {
                            return;
                        }

                        // Cleared and refilled rather than replaced, so a list already returned by
                        // getGroupDetails sees the new groups.
                        groupDetails.clear();
                        groupDetails.addAll(data);

                        CardFilterDetail familyGroup = groupDetails.get(0);
                        // Each value list first gets its ids from its values, so the match checks
                        // compare against the value strings.
                        familyFilter = applyValues(familyGroup.getValues());

                        CardFilterDetail costGroup = groupDetails.get(1);
                        costFilter = applyValues(costGroup.getValues());

                        CardFilterDetail rarityGroup = groupDetails.get(2);
                        rarityFilter = applyValues(rarityGroup.getValues());

                        CardFilterDetail sourceGroup = groupDetails.get(4);
                        sourceFilter = applyValues(sourceGroup.getValues());

                        List<MultiFilterBean> filters = new ArrayList<>();
                        MultiFilterBean attributeFilter = new MultiFilterBean();
                        attributeFilter.setName("类型");
                        CardFilterDetail typeGroup = groupDetails.get(3);
                        attributeFilter.setValues(applyValues(typeGroup.getValues()));

                        MultiFilterBean raceFilters = new MultiFilterBean();
                        raceFilters.setName("种族");
                        CardFilterDetail race = groupDetails.get(5);
                        raceFilters.setValues(applyValues(race.getValues()));

                        MultiFilterBean effectFilters = new MultiFilterBean();
                        effectFilters.setName("效果");
                        CardFilterDetail effect = groupDetails.get(6);
                        effectFilters.setValues(applyValues(effect.getValues()));
                        filters.add(attributeFilter);
                        filters.add(raceFilters);
                        filters.add(effectFilters);
                        multiFilters = filters;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Copies each entry's value into its id in place and returns the same list, so later id checks
     * and selections use the value strings. A null list throws.
     */
    protected List<CardFilterDetail> applyValues(List<CardFilterDetail> list) {
        for (CardFilterDetail detail : list) {
            detail.setId(detail.getValue());
        }
        return list;
    }

    /**
     * Keeps the cards that pass every filter, stores them as filteredCards and returns them. When
     * no cards are loaded it returns null and leaves filteredCards as it was.
     */
    public List<CardListBean> filterCards() {
        if (allCards == null || allCards.size() == 0) {
            return null;
        }
        List<CardListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < allCards.size(); i++) {
            CardListBean cardListBean = allCards.get(i);
            if (matchesFilters(cardListBean)) {
                listBeans.add(cardListBean);
            }
        }
        filteredCards = listBeans;
        return filteredCards;
    }

    /**
     * Works like filterCards but also drops any card whose simulate_hide is not exactly "0",
     * including a card with a null value.
     */
    public List<CardListBean> filterVisibleCards() {
        if (allCards == null || allCards.size() == 0) {
            return null;
        }
        List<CardListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < allCards.size(); i++) {
            CardListBean cardListBean = allCards.get(i);
            if (matchesFilters(cardListBean) && "0".equals(cardListBean.getSimulate_hide())) {
                listBeans.add(cardListBean);
            }
        }
        filteredCards = listBeans;
        return filteredCards;
    }


    /**
     * A card must pass all five checks, and the first failing check ends the test.
     */
    protected boolean matchesFilters(CardListBean cardListBean) {
        if (cardListBean == null) return false;

        if (!matchesFamily(cardListBean)) return false;
        if (!matchesRarity(cardListBean)) return false;
        if (!matchesCost(cardListBean)) return false;
        if (!matchesMultiFilter(cardListBean)) return false;
        if (!matchesSource(cardListBean)) return false;
        return true;
    }

    /**
     * Family option ids come in three forms. "-1" or an empty id passes every card, "2-" plus a
     * family id matches the card's family_id, and "1-" plus a role id goes to matchesRole. For
     * example, "2-15" keeps only cards whose family_id is "15". Any other id passes every card,
     * and so does "2-" with nothing after it.
     */
    private boolean matchesFamily(CardListBean bean) {
        if (familyFilter == null || familyFilter.isEmpty()) {
            return true;
        }
        CardFilterDetail detail = familyFilter.get(familyIndex);
        if (detail == null) {
            return true;
        }
        String id = detail.getId();
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        if ("-1".equals(id)) {
            return true;
        }
        if (id.startsWith("2-")) {
            String value = id.substring("2-".length());
            if (TextUtils.isEmpty(value)) {
                return true;
            }
            String familyId = bean.getFamily_id();
            if (value.equals(familyId)) {
                return true;
            }
            return false;
        } else if (id.startsWith("1-")) {
            String value = id.substring("1-".length());
            return matchesRole(bean, value);
        }


        return true;
    }

    /**
     * Matches a role id against the card's comma list of role ids, so role_id "3,5" matches "5"
     * but not "35". A card whose role_id is "999" is matched on family_role_id instead, and only
     * if it has a family_id. A missing field fails the match.
     */
    protected boolean matchesRole(CardListBean bean, String roleId) {
        String role_ids = bean.getRole_id();
        if ("999".equals(role_ids)) {
            if (TextUtils.isEmpty(bean.getFamily_id())) {
                return false;
            }
            String family_role_id = bean.getFamily_role_id();
            if (TextUtils.isEmpty(family_role_id)) {
                return false;
            }
            String[] split = family_role_id.split(",");
            if (split == null || split.length == 0) {
                return false;
            }
            for (String s : split) {
                if (roleId.equals(s)) {
                    return true;
                }
            }
            return false;
        }

        if (TextUtils.isEmpty(role_ids)) {
            return false;
        }
        String[] split = role_ids.split(",");
        for (String s : split) {
            if (roleId.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A card passes on an exact match of the option id with cost_id, or, for the option equal to
     * costThreshold, on any numeric cost above it. With the threshold at 7, option "7" keeps costs
     * "7" and "9" but not "6". A cost_id that is not a number fails that branch and is logged.
     */
    private boolean matchesCost(CardListBean bean) {
        if (costFilter == null || costFilter.isEmpty()) {
            return true;
        }
        CardFilterDetail detail = costFilter.get(costIndex);
        if (detail == null) {
            return true;
        }
        String id = detail.getId();
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        if ("-1".equals(id)) {
            return true;
        }
        String costId = bean.getCost_id();
        if (id.equals(costId)) {
            return true;
        }
        if (id.equals(String.valueOf(costThreshold))) {
            try {
                int value = Integer.valueOf(costId);
                if (value > costThreshold) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Exact match of the chosen rarity id with rarity_id. An id of "-1", an empty id or no list
     * passes every card.
     */
    private boolean matchesRarity(CardListBean bean) {
        if (rarityFilter == null || rarityFilter.isEmpty()) {
            return true;
        }
        CardFilterDetail detail = rarityFilter.get(rarityIndex);
        if (detail == null) {
            return true;
        }
        String id = detail.getId();
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        if ("-1".equals(id)) {
            return true;
        }
        if (id.equals(bean.getRarity_id())) {
            return true;
        }
        return false;
    }

    /**
     * Exact match of the chosen source id with source_id. An id of "-1", an empty id or no list
     * passes every card.
     */
    private boolean matchesSource(CardListBean bean) {
        if (sourceFilter == null || sourceFilter.isEmpty()) {
            return true;
        }
        CardFilterDetail detail = sourceFilter.get(sourceIndex);
        if (detail == null) {
            return true;
        }
        String id = detail.getId();
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        if ("-1".equals(id)) {
            return true;
        }
        if (id.equals(bean.getSource_id())) {
            return true;
        }
        return false;
    }

    /**
     * Tests the card's comma list of type ids against each chosen type, race and effect entry, and
     * all chosen entries must be met. An entry is met if its id is in the card's list, or if its
     * comma list in sub shares an id with that list. Null, empty and "-1" entries are skipped. For
     * example, ids "4,12" meet an entry with id "9" and sub "12,13". A card with no type ids fails
     * even when nothing is chosen.
     */
    private boolean matchesMultiFilter(CardListBean bean) {
        String id = bean.getMuti_card_type_ids();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String[] split_id = id.split(",");
        if (split_id == null || split_id.length == 0) {
            return false;
        }
        if (selectedDetails == null || selectedDetails.isEmpty()) {
            return true;
        }
        for (int index = 0; index < selectedDetails.size(); index++) {
            CardFilterDetail item = selectedDetails.get(index);
            if (item == null) {
                continue;
            }
            String itemId = item.getId();
            if (TextUtils.isEmpty(itemId)) {
                continue;
            }
            if ("-1".equals(itemId)) {
                continue;
            }
            List<String> strings = new ArrayList<>(Arrays.asList(split_id));
            String equalId = item.getSub();
            boolean match = false;
            if (!TextUtils.isEmpty(equalId)) {
                String[] split_equal_ids = equalId.split(",");
                if (split_equal_ids == null || split_equal_ids.length == 0) {
                    match = false;
                } else {
                    // Keeps only the sub ids that the card also has, and any id left counts as a
                    // match.
                    List<String> equalItems = new ArrayList<>(Arrays.asList(split_equal_ids));
                    equalItems.retainAll(strings);
                    if (equalItems.isEmpty()) {
                        match = false;
                    } else {
                        match = true;
                    }
                }
            }


            if (!strings.contains(itemId) && !match) {
                return false;
            }
        }
        return true;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Keeps the caller's map itself, so later changes to it show in getFilterSelection. The
     * selection is applied at once, so the groups must already be loaded.
     */
    public void setFilterSelection(Map<Integer, Integer> filterSelection) {
        this.filterSelection = filterSelection;
        applyFilterSelection();
    }

    public void clearSelectedDetails() {
        if (selectedDetails == null) return;
        selectedDetails.clear();
    }

    public void clearSelectedMap() {
        if (selectedMap == null) return;
        selectedMap.clear();
    }

    /**
     * Forgets the loaded cards. Until loadCards runs again, filterCards returns null and
     * indexOfCard returns -1.
     */
    public void clearData() {
        allCards = null;
        filteredCards = null;
    }

    public List<CardListBean> getAllCards() {
        return allCards;
    }

    public void setFamilyIndex(int familyIndex) {
        this.familyIndex = familyIndex;
    }

    public void setCostIndex(int costIndex) {
        this.costIndex = costIndex;
    }

    public int getFamilyIndex() {
        return familyIndex;
    }

    public int getCostIndex() {
        return costIndex;
    }

    public List<CardFilterDetail> getFamilyFilter() {
        return familyFilter;
    }

    public List<CardFilterDetail> getCostFilter() {
        return costFilter;
    }

    /**
     * On first read it fills seven zero entries, so every group starts at its first option.
     */
    public Map<Integer, Integer> getFilterSelection() {
        if (filterSelection.size() == 0) {
            resetFilterSelection();
        }
        return filterSelection;
    }

    public List<CardFilterDetail> getGroupDetails() {
        return groupDetails;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<CardFilterDetail> getSelectedDetails() {
        return selectedDetails;
    }

    public void setSelectedDetails(List<CardFilterDetail> selectedDetails) {
        this.selectedDetails = selectedDetails;
    }

    public List<MultiFilterBean> getMultiFilters() {
        return multiFilters;
    }


    public SparseArray<Boolean> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(SparseArray<Boolean> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public List<CardListBean> getFilteredCards() {
        return filteredCards;
    }

    public List<CardFilterDetail> getRarityFilter() {
        return rarityFilter;
    }

    public int getRarityIndex() {
        return rarityIndex;
    }

    public List<CardFilterDetail> getSourceFilter() {
        return sourceFilter;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public void setRarityIndex(int rarityIndex) {
        this.rarityIndex = rarityIndex;
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    /**
     * Returns the position of the card with this id in the last filtered list. It returns -1 when
     * the id is empty, nothing has been filtered, or no card matches.
     */
    public int indexOfCard(String card_id) {
        if (TextUtils.isEmpty(card_id) || filteredCards == null) {
            return -1;
        }
        for (int i = 0; i < filteredCards.size(); i++) {
            CardListBean cardListBean = filteredCards.get(i);
            if (cardListBean == null) continue;
            if (card_id.equals(cardListBean.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets every group back to its first option, then recomputes the index fields and
     * selectedDetails.
     */
    public void resetFilters() {
        resetFilterSelection();
        applyFilterSelection();
    }

    /**
     * Puts one key per group position, 0 to 6.
     */
    public void resetFilterSelection() {
        filterSelection.clear();
        for (int i = 0; i < 7; i++) {
            filterSelection.put(i, 0);
        }
    }

    /**
     * Copies each key into its index field by group position, treating a missing key as 0. Then it
     * rebuilds selectedDetails from groups 3, 5 and 6 at the type, race and effect indexes. The
     * groups must be loaded and each index must be within its value list, or get throws. An
     * existing selectedDetails is cleared in place, so a list held from getSelectedDetails is
     * updated too.
     */
    public void applyFilterSelection() {
        familyIndex = filterSelection.get(0) == null ? 0 : filterSelection.get(0);
        costIndex = filterSelection.get(1) == null ? 0 : filterSelection.get(1);
        rarityIndex = filterSelection.get(2) == null ? 0 : filterSelection.get(2);
        typeIndex = filterSelection.get(3) == null ? 0 : filterSelection.get(3);
        sourceIndex = filterSelection.get(4) == null ? 0 : filterSelection.get(4);
        raceIndex = filterSelection.get(5) == null ? 0 : filterSelection.get(5);
        effectIndex = filterSelection.get(6) == null ? 0 : filterSelection.get(6);
        if (selectedDetails == null) {
            selectedDetails = new ArrayList<>();
        } else {
            selectedDetails.clear();
        }
        selectedDetails.add(groupDetails.get(3).getValues().get(typeIndex));
        selectedDetails.add(groupDetails.get(5).getValues().get(raceIndex));
        selectedDetails.add(groupDetails.get(6).getValues().get(effectIndex));
    }
}
