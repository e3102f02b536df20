/*
 * Loads game reference data from JSON files under the "guide" folder and keeps most of it in
 * static caches. Monsters and rides are parsed in one pass and indexed by id, while battles are
 * parsed one file per id on demand. The card table is read once, sorted and held in
 * cardsBeanslist, which the role and source filters scan. resetAll drops the monster, battle and
 * ride caches so the next lookup reads the files again; the card list and the delete list survive
 * it.
 */
package com.evvenix.hs.ui.game.Tool;

import android.content.Context;
import android.util.SparseArray;

import com.evvenix.BaseGameParser;
import com.evvenix.base.AppEngine;
import com.evvenix.hs.bean.BattleBean;
import com.pelrodex.lscs.simulation.entity.CardDriveCard;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.CustomCardsGroud;
import com.evvenix.hs.bean.MonsterListBean;
import com.evvenix.hs.bean.RideBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameParser extends BaseGameParser {
    /**
     * Taken from AppEngine when the class is first initialised, so the app object must exist
     * before any GameParser member is touched.
     */
    protected static Context mContext = AppEngine.getInstance().getApp();
    private static SparseArray<BattleBean> sBattleBeanArray = null;
    private static SparseArray<MonsterListBean.MonsterBean> sMonsterBeanArray = null;
    private static HashMap<String, RideBean.RideDetailBean> sRideDetailMap;

    private static volatile GameParser instance = null;

    public static int profession_position;

    /**
     * The volatile field lets the unlocked first check see a fully built instance. The second
     * check inside the lock stops two threads that both saw null from each creating one.
     */
    public static GameParser getInstance() {
        if (instance == null)
            synchronized (GameParser.class) {
                if (instance == null) {
                    instance = new GameParser();
                }
            }
        return instance;

    }

    /**
     * Works by code value: 12288 becomes 32, and anything strictly between 65280 and 65375 is
     * shifted down by 65248, so 65281 becomes 33 and 65374 becomes 126. Other characters pass
     * through unchanged, and a null input throws.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    /**
     * Shares the class lock with getBattleBean. The monster file is parsed only while the array is
     * null. If parsing fails the array stays empty but non-null, so later calls return null
     * without retrying until resetAll clears it.
     */
    public synchronized static MonsterListBean.MonsterBean getMonsterBean(int monsterId) {
        if (sMonsterBeanArray == null) {
            parseMonsters();
        }
        return sMonsterBeanArray.get(monsterId);
    }

    /**
     * Battles are loaded one id at a time, and a miss is retried on every call because parseBattle
     * stores nothing when reading or parsing fails. Example: getBattleBean(3) reads
     * guide/battlefield/3.json once, then serves the bean from the array.
     */
    public synchronized static BattleBean getBattleBean(int battleId) {
        if (sBattleBeanArray == null) {
            sBattleBeanArray = new SparseArray<BattleBean>();
        }
        if (sBattleBeanArray.get(battleId) == null) {
            parseBattle(battleId);
        }
        return sBattleBeanArray.get(battleId);
    }

    private static void parseMonsters() {
        // The array is created before the read, so an exception partway through still leaves a
        // non-null, possibly partly filled array.
        sMonsterBeanArray = new SparseArray<MonsterListBean.MonsterBean>();

        try {
            String jsonString = FileUtils.getTextFromLocal(mContext, "guide/monsterListData.json");
            MonsterListBean monsterBean = GameApiClient.parseJsonObject(jsonString, MonsterListBean.class);
            List<MonsterListBean.MonsterBean> MonsterbeanList = monsterBean.getData();
            for (MonsterListBean.MonsterBean bean : MonsterbeanList) {
                sMonsterBeanArray.put(bean.getId(), bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void parseBattle(int id) {
        try {
            String jsonString = FileUtils.getTextFromLocal(mContext, "guide/battlefield/" + id + ".json");
            BattleBean bean = GameApiClient.parseJsonObject(jsonString, BattleBean.class);
            if (bean != null) {
                sBattleBeanArray.put(id, bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<CardsIDBean.CardsBean> cardsBeanslist;

    /**
     * Nothing is cached here: each call reads and parses guide/tblcards/single/<id>.json afresh,
     * so id 42 reads 42.json.
     */
    public static CardsIDBean getcardById(int id) {
        String jsonString;
        String name = id + ".json";
        jsonString = FileUtils.getTextFromLocal(mContext, "guide/tblcards/single/" + name);
        return GameApiClient.parseJsonObject(jsonString, CardsIDBean.class);
    }

    public static CardDriveCard getCardDeriveCard() {
        String jsonString;
        String name = "total.json";
        jsonString = FileUtils.getTextFromLocal(mContext, "guide/tblderivecard/total/" + name);
        return GameApiClient
                .parseJsonObject(jsonString, CardDriveCard.class);
    }

    /**
     * Returns the total card table unsorted and uncached. getcardjsontwo reads the same file but
     * keeps a sorted copy.
     */
    public static CardsIDBean getcardjson() {
        String name = "total.json";
        String jsonString = FileUtils.getTextFromLocal(mContext, "guide/tblcards/total/" + name);
        return GameApiClient.parseJsonObject(jsonString, CardsIDBean.class);
    }

    /**
     * The list is reloaded whenever it is null or empty, so a failed or empty load is retried on
     * the next call. The new list must exist before Sortbycost2 runs, because Sortbycost2 appends
     * the sorted cards to it instead of returning them.
     */
    public static List<CardsIDBean.CardsBean> getcardjsontwo() {
        if (cardsBeanslist == null || cardsBeanslist.size() == 0) {
            cardsBeanslist = new ArrayList<CardsIDBean.CardsBean>();

            String name = "total.json";
            String jsonString = FileUtils.getTextFromLocal(mContext, "guide/tblcards/total/" + name);
            if (jsonString != null) {
                CardsIDBean cardsIDBean = GameApiClient.parseJsonObject(jsonString, CardsIDBean.class);
                if (cardsIDBean != null) {
                    List<CardsIDBean.CardsBean> list = cardsIDBean.getData();
                    Sortbycost2(list);
                }
            }
        }
        return cardsBeanslist;
    }

    /**
     * A role of "-1" means every card. Any other role filters the list getcardjsontwo loads.
     */
    public static List<CardsIDBean.CardsBean> getCardsListByRoleId(String role) {
        List<CardsIDBean.CardsBean> list = new ArrayList<CardsIDBean.CardsBean>();
        if ("-1".equals(role)) {
            // For "-1" the shared cached list itself is returned, so a caller that changes it
            // changes what every later call sees.
            list = getcardjsontwo();
        } else {
            for (CardsIDBean.CardsBean bean : getcardjsontwo()) {
                // A bean matches when its role_id equals role exactly, or when role_id holds two
                // or more comma-separated ids and one of them equals role, so "3,5" matches role
                // "5". A single id splits to one element, so the second test cannot add the same
                // bean twice.
                if (bean.getRole_id().equals(role)) {
                    list.add(bean);
                }
                try {
                    String[] roles = bean.getRole_id().split(",");
                    if (roles != null && roles.length > 1) {
                        for (String s : roles) {
                            if (s.equals(role)) {
                                list.add(bean);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        return list;
    }


    public static List<CardsIDBean.CardsBean> getCardsListByRoleIdAndResourceId(String role, String resource_id) {
        List<CardsIDBean.CardsBean> list = new ArrayList();
        // Called only to make sure cardsBeanslist is loaded before the loops below read the field
        // directly.
        getcardjsontwo();
        // With role "-1" and any source other than "-1", only source_id is compared. Every other
        // pair, including "-1" with "-1", takes the exact role-and-source test plus the
        // comma-split role test.
        if ("-1".equals(role) && !"-1".equals(resource_id)) {
            for (CardsIDBean.CardsBean bean : cardsBeanslist) {
                if (bean.getSource_id().equals(resource_id)) {
                    list.add(bean);
                }
            }
        } else {
            for (CardsIDBean.CardsBean bean : cardsBeanslist) {
                if (bean.getRole_id().equals(role) && bean.getSource_id().equals(resource_id)) {
                    list.add(bean);
                }
                try {
                    String[] roles = bean.getRole_id().split(",");
                    if (roles != null && roles.length > 1) {
                        for (String s : roles) {
                            if (s.equals(role)) {
                                list.add(bean);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        return list;
    }

    /**
     * Holds groups queued for deletion. It stays null until the first addtodeletelist call, so
     * getdeletelist can return null.
     */
    private static List<CustomCardsGroud> culist;

    public static List<CustomCardsGroud> getdeletelist() {
        return culist;
    }

    public static void addtodeletelist(CustomCardsGroud ccg) {
        if (culist == null) {
            culist = new ArrayList<CustomCardsGroud>();
        }
        culist.add(ccg);
    }

    public static void removefromdeletelist(CustomCardsGroud ccg) {
        if (culist != null) {
            culist.remove(ccg);
        }
    }


    /**
     * 获取坐骑列表
     */
    public static HashMap<String, RideBean.RideDetailBean> getRideDetailMap() {
        // Reloads when the map is null or empty. If the file yields no rides, the field keeps its
        // old value, so the method can return null. Keys are the ride ids, and a repeated id keeps
        // the last entry.
        if (sRideDetailMap == null || sRideDetailMap.isEmpty()) {
            try {
                String jsonString = FileUtils.getTextFromLocal(mContext, "guide/rideListData.json");
                RideBean rideBean = GameApiClient.parseJsonObject(jsonString, RideBean.class);
                if (rideBean != null && rideBean.getData().size() > 0) {
                    ArrayList<RideBean.RideDetailBean> rideDetailBeanArrayList = rideBean.getData();
                    sRideDetailMap = new HashMap<>();
                    for (RideBean.RideDetailBean bean : rideDetailBeanArrayList) {
                        sRideDetailMap.put(bean.getId(), bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sRideDetailMap;
    }

    /**
     * Sorts in place by comparing each position i with every later position and swapping when the
     * later card should come first. The order is by cost_id, then weight, then id, each parsed as
     * an integer. Example: costs 3,1,2 become 1,3,2 after i=0 and 1,2,3 after i=1. A pair whose
     * fields fail to parse is not swapped.
     */
    private static void Sortbycost2(List<CardsIDBean.CardsBean> carbean) {
        for (int i = 0; i < carbean.size() - 1; i++) {
            for (int a = i + 1; a < carbean.size(); a++) {
                try {
                    CardsIDBean.CardsBean g = carbean.get(i);
                    int one = Integer.parseInt(g.getCost_id());
                    CardsIDBean.CardsBean o = carbean.get(a);
                    int two = Integer.parseInt(o.getCost_id());
                    if (one > two) {
                        carbean.set(i, o);
                        carbean.set(a, g);
                    } else if (one == two) {
                        one = Integer.parseInt(g.getWeight());
                        two = Integer.parseInt(o.getWeight());

                        if (one > two) {
                            carbean.set(i, o);
                            carbean.set(a, g);
                        }
                        if (one == two && Integer.parseInt(g.getId()) > Integer.parseInt(o.getId())) {
                            carbean.set(i, o);
                            carbean.set(a, g);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        cardsBeanslist.addAll(carbean);
    }

    @Override
    public void resetAll() {
        // Only these three caches are cleared; cardsBeanslist and culist keep their contents.
        sBattleBeanArray = null;
        sMonsterBeanArray = null;
        sRideDetailMap = null;
    }
}
