/*
 * Builds a role's card list. Card ids are resolved to locally stored card JSON, the cards the role
 * may use are kept, and counts are copied from a separate selection. The result is sorted by cost
 * then id, and a Handler gets message what = 4. The constructor first loads a role-to-family map
 * for family-restricted cards. init runs this on a new thread from a topic list; initNew and
 * initNew1 run it on the calling thread from a dash-separated id string, and initNew1 skips the
 * role filter. Each run clears and refills the caller's cardsIDbean in place, with cardsIDBean2 as
 * scratch.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.CardsInfoBean;
import com.evvenix.hs.plug.bean.CollectionBean;
import com.evvenix.hs.plug.bean.FamilyBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionGardsInfo {

    /**
     * Source of card ids (each entry's target_id); only set and read by the threaded init path.
     */
    private CollectionBean topicListBean;

    /**
     * Caller-owned output; its list is cleared and refilled in place by every load, and setSort
     * inserts into it.
     */
    private CardsIDBean cardsIDbean;
    /**
     * Scratch buffer recreated at the start of each load; it collects cards before they are merged
     * into cardsIDbean.
     */
    private CardsIDBean cardsIDBean2;

    private Handler mHandler;

    private Activity activity;

    private String role_id;

    private String modeltype;

    /**
     * Already-selected cards; only their ids and counts are read, to fill in each loaded card's
     * count.
     */
    private CardsInfoBean cardsIDBeanleft;

    /**
     * Maps each role id to the id of the family that lists it; filled once by the constructor. If
     * a role appears in several families, the last one read wins.
     */
    private Map<String, String> familyMap = new HashMap<>();
    
    public CollectionGardsInfo() {
        // Any failure here (missing file, bad JSON, null role_ids) is swallowed, leaving the map
        // empty or partly filled; family-restricted cards then stay hidden for roles without an
        // entry.
        try {
            String jsonString = FileUtils.getTextFromLocal(BaseApplication.mContext, "guide/tblfamily/total/total.json");
            FamilyBean familyBean = (FamilyBean) GameApiClient.parseJsonObject(jsonString, FamilyBean.class);
            if (familyBean != null && familyBean.getData() != null) {
                for (FamilyBean.FamilyMasterBean bean : familyBean.getData()) {
                    // role_ids is a comma-separated list, e.g. "3,7" maps both "3" and "7" to this
                    // family's id.
                    String[] role_ids = bean.getRole_ids().split(",");
                    if (role_ids != null) {
                        for (String id : role_ids) {
                            familyMap.put(id, bean.getId());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Stores the inputs and returns at once; the list is filled on a worker thread and the handler
     * learns of it through message what = 4, so cardsIDbean should not be read before that
     * message.
     */
    public void init(Activity activity, CollectionBean topicListBean, CardsIDBean cardsIDbean, Handler mHandler, String role_id, CardsInfoBean cardsIDBeanleft) {
        this.topicListBean = topicListBean;
        this.cardsIDbean = cardsIDbean;
        this.mHandler = mHandler;
        this.activity = activity;
        this.role_id = role_id;
        this.cardsIDBeanleft = cardsIDBeanleft;
        getInfoThread();
    }

    private void getCardsInfo() {
        if (cardsIDbean != null) {
            cardsIDbean.getData().clear();
        }

        // A fresh buffer per run, so cards from an earlier load are not merged again.
        cardsIDBean2 = new CardsIDBean();
        for (int i = 0; i < topicListBean.getData().size(); i++) {
            // Each card is handled in its own try, so a missing file, bad JSON or null field skips
            // only that card.
            try {

                String id = topicListBean.getData().get(i).getTarget_id();
                String jsonCard_info = FileUtils.getTextFromLocal(activity, "guide/tblcards/single/" + id + ".json");
                CardsInfoBean cardsIDBean_CardsIDBean = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info, CardsInfoBean.class);
                boolean show = false;
                CardsIDBean.CardsBean cardsBean = new CardsIDBean.CardsBean();
                // Only the first data entry of a card file is used; a file with no entries
                // contributes nothing.
                if (cardsIDBean_CardsIDBean.getData().size() > 0) {
                    // Role "999" cards are shown only when their family_id equals the family
                    // mapped for role_id; e.g. with familyMap {"5":"F2"} and role_id "5", a card
                    // of family "F2" shows. A role with no map entry gives null, so the comparison
                    // fails and the card is hidden.
                    if (null != cardsIDBean_CardsIDBean.getData().get(0).getRole_id() && "999".equals(cardsIDBean_CardsIDBean.getData().get(0).getRole_id())) {
                        String family_id = familyMap.get(role_id);
                        show = cardsIDBean_CardsIDBean.getData().get(0).getFamily_id().equals(family_id);
                    } else if (role_id.equals(cardsIDBean_CardsIDBean.getData().get(0).getRole_id()) || "0".equals(cardsIDBean_CardsIDBean.getData().get(0).getRole_id())) {
                        show = true;
                    }
                    if (show) {
                        cardsBean.setId(cardsIDBean_CardsIDBean.getData().get(0).getId());
                        cardsBean.setRarity_id(cardsIDBean_CardsIDBean.getData().get(0).getRarity_id());
                        cardsBean.setRole_id(cardsIDBean_CardsIDBean.getData().get(0).getRole_id());
                        cardsBean.setCost_id(cardsIDBean_CardsIDBean.getData().get(0).getCost_id());
                        cardsBean.setCard_type_id(cardsIDBean_CardsIDBean.getData().get(0).getCard_type_id());
                        cardsBean.setPic_url_ossdata(cardsIDBean_CardsIDBean.getData().get(0).getPic_url_ossdata());
                        cardsBean.setName(cardsIDBean_CardsIDBean.getData().get(0).getName());
                        cardsBean.setSource_id(cardsIDBean_CardsIDBean.getData().get(0).getSource_id());
                        cardsBean.setFamily_id(cardsIDBean_CardsIDBean.getData().get(0).getFamily_id());
                        cardsBean.setCard_type_id2(cardsIDBean_CardsIDBean.getData().get(0).getCard_type_id2());
                        cardsBean.setMuti_card_type_ids(cardsIDBean_CardsIDBean.getData().get(0).getMuti_card_type_ids());
                        // The count comes from the first selected card with the same id; without a
                        // match, count is left unset on the new bean.
                        for (int j = 0; j < cardsIDBeanleft.getData().size(); j++) {
                            if (cardsIDBean_CardsIDBean.getData().get(0).getId().equals(cardsIDBeanleft.getData().get(j).getId())) {
                                cardsBean.setCount(cardsIDBeanleft.getData().get(j).getCount());
                                break;
                            }
                        }
                        setSort(cardsBean);
                    }
                }
            } catch (Exception e) {
            }

        }
        // Every card setSort did not insert directly is appended here; the full sort below sets
        // the final order.
        cardsIDbean.getData().addAll(cardsIDBean2.getData());

        Sortbycost2(cardsIDbean.getData());

        // Sent from whichever thread ran the load; the Handler delivers it on its own looper
        // thread.
        Message meg = new Message();
        meg.what = 4;
        mHandler.sendMessage(meg);
    }

    /**
     * Inserts cardsBean before the first card in cardsIDbean whose cost is strictly greater,
     * treating an empty cost as 0; if there is none, it parks the card in cardsIDBean2. Example:
     * costs [1,3,5] and a new cost of 3 insert before 5, giving [1,3,3,5]. While cardsIDbean's
     * list is empty, as right after a load's clear, the loop body never runs and each card goes to
     * cardsIDBean2.
     */
    private void setSort(CardsIDBean.CardsBean cardsBean) {
        boolean is_add = true;
        for (int j = 0; j < cardsIDbean.getData().size(); j++) {
            // A non-numeric cost throws here and skips only this comparison, so the card may be
            // inserted further along or parked.
            try {
                String max_str1 = cardsIDbean.getData().get(j).getCost_id();
                if (TextUtils.isEmpty(max_str1)) {
                    max_str1 = "0";
                }
                int max = Integer.parseInt(max_str1);
                String cost_ID_str = cardsBean.getCost_id();
                if (TextUtils.isEmpty(cost_ID_str)) {
                    cost_ID_str = "0";
                }
                int cost_id = Integer.parseInt(cost_ID_str);
                if (cost_id < max) {
                    cardsIDbean.getData().add(j, cardsBean);
                    is_add = false;
                    break;
                }
            } catch (Exception e) {
            }
        }
        if (is_add) {
            cardsIDBean2.getData().add(cardsBean);
        }
    }

    /**
     * Each call starts a new plain thread, and the load runs there against this instance's fields.
     */
    public void getInfoThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getCardsInfo();
            }
        });

        thread.start();
    }

    /**
     * @param cardsIDBeanTotal 总的list
     * @param cardsIDBeanLeft  选出来的list
     */
    public void updata_cardsIDBeanTotal(CardsIDBean cardsIDBeanTotal, CardsInfoBean cardsIDBeanLeft) {
        // For each selected card, copies its count onto the first card in the total list with the
        // same id; total cards with no selected match keep their count. An exception on one
        // selected card skips only that card.
        for (int i = 0; i < cardsIDBeanLeft.getData().size(); i++) {
            try {
                for (int j = 0; j < cardsIDBeanTotal.getData().size(); j++) {

                    if ((cardsIDBeanLeft.getData().get(i).getId()).equals(cardsIDBeanTotal.getData().get(j).getId())) {
                        int n = cardsIDBeanLeft.getData().get(i).getCount();
                        cardsIDBeanTotal.getData().get(j).setCount(n);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Exchange sort, in place, into ascending cost_id with ties broken by ascending numeric id.
     * Example: costs [3,1,2] become [1,3,2] after i = 0 and [1,2,3] after i = 1. A null or
     * non-numeric cost or id throws, which skips only that pair, so such cards can end up
     * anywhere; unlike setSort, an empty cost is not read as 0.
     */
    private void Sortbycost2(List<CardsIDBean.CardsBean> costlist) {
        for (int i = 0; i < costlist.size() - 1; i++) {
            for (int j = i + 1; j < costlist.size(); j++) {
                try {
                    CardsIDBean.CardsBean max = costlist.get(i);
                    int maxCost = Integer.parseInt(max.getCost_id());
                    CardsIDBean.CardsBean aa = costlist.get(j);
                    int a2 = Integer.parseInt(aa.getCost_id());
                    if (maxCost > a2) {
                        costlist.set(i, aa);
                        costlist.set(j, max);
                    } else if (maxCost == a2) {
                        int maxId = Integer.parseInt(max.getId());
                        int aaId = Integer.parseInt(aa.getId());
                        if (maxId > aaId) {
                            costlist.set(i, aa);
                            costlist.set(j, max);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Synchronous variant: runs the load on the calling thread and sends message what = 4 before
     * returning; topicListBean is not used.
     */
    public void initNew(Activity activity, String culling_ID, CardsIDBean cardsIDbean, Handler mHandler, String role_id, CardsInfoBean cardsIDBeanleft, String modeltype) {
        this.cardsIDbean = cardsIDbean;
        this.mHandler = mHandler;
        this.activity = activity;
        this.role_id = role_id;
        this.cardsIDBeanleft = cardsIDBeanleft;
        this.modeltype = modeltype;
        getCardsInfo(culling_ID);
    }

    private void getCardsInfo(String culling_ID) {
        if (cardsIDbean != null) {
            cardsIDbean.getData().clear();
        }
        cardsIDBean2 = new CardsIDBean();
        // Ids come from a dash-separated string, e.g. "12-40-7" loads three card files in that
        // order.
        String[] culling = culling_ID.split("-");
        for (int i = 0; i < culling.length; i++) {
            try {
                boolean show = false;
                String id = culling[i];
                String jsonCard_info = FileUtils.getTextFromLocal(activity, "guide/tblcards/single/" + id + ".json");
                CardsInfoBean cardsIDBean_CardsIDBean = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info, CardsInfoBean.class);
                CardsIDBean.CardsBean cardsBean = new CardsIDBean.CardsBean();
                if (cardsIDBean_CardsIDBean.getData().size() > 0) {
                    if (null != cardsIDBean_CardsIDBean.getData().get(0).getRole_id() && "999".equals(cardsIDBean_CardsIDBean.getData().get(0).getRole_id())) {
                        String family_id = familyMap.get(role_id);
                        show = cardsIDBean_CardsIDBean.getData().get(0).getFamily_id().equals(family_id);
                    } else if (role_id.equals(cardsIDBean_CardsIDBean.getData().get(0).getRole_id()) || "0".equals(cardsIDBean_CardsIDBean.getData().get(0).getRole_id())) {
                        show = true;
                    }
                    if (show) {
                        cardsBean.setId(cardsIDBean_CardsIDBean.getData().get(0).getId());
                        cardsBean.setRarity_id(cardsIDBean_CardsIDBean.getData().get(0).getRarity_id());
                        cardsBean.setRole_id(cardsIDBean_CardsIDBean.getData().get(0).getRole_id());
                        cardsBean.setCost_id(cardsIDBean_CardsIDBean.getData().get(0).getCost_id());
                        cardsBean.setCard_type_id(cardsIDBean_CardsIDBean.getData().get(0).getCard_type_id());
                        cardsBean.setPic_url_ossdata(cardsIDBean_CardsIDBean.getData().get(0).getPic_url_ossdata());
                        cardsBean.setName(cardsIDBean_CardsIDBean.getData().get(0).getName());
                        cardsBean.setSource_id(cardsIDBean_CardsIDBean.getData().get(0).getSource_id());
                        cardsBean.setFamily_id(cardsIDBean_CardsIDBean.getData().get(0).getFamily_id());
                        cardsBean.setCard_type_id2(cardsIDBean_CardsIDBean.getData().get(0).getCard_type_id2());
                        cardsBean.setMuti_card_type_ids(cardsIDBean_CardsIDBean.getData().get(0).getMuti_card_type_ids());
                        for (int j = 0; j < cardsIDBeanleft.getData().size(); j++) {
                            if (cardsIDBean_CardsIDBean.getData().get(0).getId().equals(cardsIDBeanleft.getData().get(j).getId())) {
                                cardsBean.setCount(cardsIDBeanleft.getData().get(j).getCount());
                                break;
                            }
                        }
                        setSort(cardsBean);
                    }
                }
            } catch (Exception e) {
            }
        }
        // In "normal" mode only cards with card_type_id2 "2" or role "999" are kept; any other
        // mode keeps all loaded cards.
        if ("normal".equals(modeltype)) {
            for (int x = 0; x < cardsIDBean2.getData().size(); x++) {
                if ((cardsIDBean2.getData().get(x).getCard_type_id2() != null && "2".equals(cardsIDBean2.getData().get(x).getCard_type_id2())) || "999".equals(cardsIDBean2.getData().get(x).getRole_id())) {
                    cardsIDbean.getData().add(cardsIDBean2.getData().get(x));
                }
            }
        } else {
            cardsIDbean.getData().addAll(cardsIDBean2.getData());
        }
        Sortbycost2(cardsIDbean.getData());

        Message meg = new Message();
        meg.what = 4;
        mHandler.sendMessage(meg);
    }

    /**
     * Same as initNew, but the load applies no role or family filter, so every card found is
     * included.
     */
    public void initNew1(Activity activity, String culling_ID, CardsIDBean cardsIDbean, Handler mHandler, String role_id, CardsInfoBean cardsIDBeanleft, String modeltype) {
        this.cardsIDbean = cardsIDbean;
        this.mHandler = mHandler;
        this.activity = activity;
        this.role_id = role_id;
        this.cardsIDBeanleft = cardsIDBeanleft;
        this.modeltype = modeltype;
        getCardsInfo1(culling_ID);
    }

    private void getCardsInfo1(String culling_ID) {
        if (cardsIDbean != null) {
            cardsIDbean.getData().clear();
        }
        cardsIDBean2 = new CardsIDBean();
        String[] culling = culling_ID.split("-");
        for (int i = 0; i < culling.length; i++) {
            try {
                String id = culling[i];
                String jsonCard_info = FileUtils.getTextFromLocal(activity, "guide/tblcards/single/" + id + ".json");
                CardsInfoBean cardsIDBean_CardsIDBean = (CardsInfoBean) GameApiClient.parseJsonObject(jsonCard_info, CardsInfoBean.class);
                CardsIDBean.CardsBean cardsBean = new CardsIDBean.CardsBean();
                // There is no show check here: every card with data is copied and placed, whatever
                // its role.
                if (cardsIDBean_CardsIDBean.getData().size() > 0) {
                    cardsBean.setId(cardsIDBean_CardsIDBean.getData().get(0).getId());
                    cardsBean.setRarity_id(cardsIDBean_CardsIDBean.getData().get(0).getRarity_id());
                    cardsBean.setRole_id(cardsIDBean_CardsIDBean.getData().get(0).getRole_id());
                    cardsBean.setCost_id(cardsIDBean_CardsIDBean.getData().get(0).getCost_id());
                    cardsBean.setCard_type_id(cardsIDBean_CardsIDBean.getData().get(0).getCard_type_id());
                    cardsBean.setPic_url_ossdata(cardsIDBean_CardsIDBean.getData().get(0).getPic_url_ossdata());
                    cardsBean.setName(cardsIDBean_CardsIDBean.getData().get(0).getName());
                    cardsBean.setSource_id(cardsIDBean_CardsIDBean.getData().get(0).getSource_id());
                    cardsBean.setCard_type_id2(cardsIDBean_CardsIDBean.getData().get(0).getCard_type_id2());
                    cardsBean.setFamily_id(cardsIDBean_CardsIDBean.getData().get(0).getFamily_id());
                    cardsBean.setCard_type_id2(cardsIDBean_CardsIDBean.getData().get(0).getCard_type_id2());
                    cardsBean.setMuti_card_type_ids(cardsIDBean_CardsIDBean.getData().get(0).getMuti_card_type_ids());
                    for (int j = 0; j < cardsIDBeanleft.getData().size(); j++) {
                        if (cardsIDBean_CardsIDBean.getData().get(0).getId().equals(cardsIDBeanleft.getData().get(j).getId())) {
                            cardsBean.setCount(cardsIDBeanleft.getData().get(j).getCount());
                            break;
                        }
                    }
                    setSort(cardsBean);
                }
            } catch (Exception e) {
            }
        }
        // In "normal" mode only cards with card_type_id2 "2" are kept; role "999" cards get no
        // exception here.
        if ("normal".equals(modeltype)) {
            for (int x = 0; x < cardsIDBean2.getData().size(); x++) {
                if ((cardsIDBean2.getData().get(x).getCard_type_id2() != null && "2".equals(cardsIDBean2.getData().get(x).getCard_type_id2()))) {
                    cardsIDbean.getData().add(cardsIDBean2.getData().get(x));
                }
            }
        } else {
            cardsIDbean.getData().addAll(cardsIDBean2.getData());
        }
        Sortbycost2(cardsIDbean.getData());

        Message meg = new Message();
        meg.what = 4;
        mHandler.sendMessage(meg);
    }
}
