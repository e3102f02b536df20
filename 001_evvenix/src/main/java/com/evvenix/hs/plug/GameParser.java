/*
 * Loads game data from bundled JSON files under guide/ and caches most of it in static fields: all
 * monsters at the first lookup, battlefields one file per id, rides in a map by id, and the whole
 * card table once, sorted by cost, weight and id. Role and source queries filter that shared
 * sorted list, while single-card and full-table reads go to the file each time. A static list also
 * holds custom card groups queued for deletion. resetAll drops the monster, battlefield and ride
 * caches so they reload, while the cards and the deletion list are kept.
 */
package com.evvenix.hs.plug;

import android.content.Context;
import android.util.SparseArray;

import com.evvenix.BaseGameParser;
import com.evvenix.base.AppEngine;
import com.evvenix.hs.plug.bean.BattleBean;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.CardsIDBean.CardsBean;
import com.evvenix.hs.plug.bean.CustomCardsGroud;
import com.evvenix.hs.plug.bean.MonsterListBean;
import com.evvenix.hs.plug.bean.MonsterListBean.MonsterBean;
import com.evvenix.hs.plug.bean.RideBean;
import com.evvenix.hs.plug.bean.RideBean.RideDetailBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameParser extends BaseGameParser{

	/**
	 * Read from the app engine once, when the class is initialised, and used for every file read
	 * below.
	 */
	protected static Context mContext = AppEngine.getInstance().getApp();

	private static List<CardsIDBean.CardsBean> list;
	
	private static List<CustomCardsGroud> culist;

	private static List<CardsIDBean.CardsBean> cardsBeanslist;

	public static int profession_position;

	private volatile static GameParser instance;

	/**
	 * Double-checked locking on a volatile field: the second check inside the lock stops two
	 * threads that both saw null from creating two instances. Only resetAll needs the instance,
	 * since everything else here is static.
	 */
	public static GameParser getInstance() {
		if (instance == null) {
			synchronized (GameParser.class) {
				if (instance == null) {
					instance = new GameParser();
				}
			}
		}
		return instance;
	}

	/**
	 * 转半角方法
	 * 
	 * @param input
	 * @return
	 */
	public static String ToDBC(String input) {	
		// Full-width to half-width: the ideographic space U+3000 becomes an ASCII space, and
		// U+FF01..U+FF5E shift down by 65248 (0xFEE0) onto ASCII 0x21..0x7E. For example, U+FF21
		// 'Ａ' minus 0xFEE0 gives U+0041 'A'. Other characters are copied unchanged, and input must
		// not be null.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);

			}
		}
		String returnString = new String(c);

		return returnString;
	}

	/**
	 * 怪物数据数组
	 */
	private static SparseArray<MonsterBean> sMonsterBeanArray = null;

	/**
	 * 通过怪物id获取怪物
	 * 
	 * @param monsterId
	 * @return
	 */
	public synchronized static MonsterBean getMonsterBean(final int monsterId) {
		// Built only on the first lookup. If parsing fails, the array already exists but is empty,
		// so later calls return null without rereading the file until resetAll clears it.
		if (sMonsterBeanArray == null) {
			parseMonsters();
		}

		return sMonsterBeanArray.get(monsterId);
	}

	/**
	 * 战场数据数组
	 */
	private static SparseArray<BattleBean> sBattleBeanArray = null;

	/**
	 * 通过战场id获取战场数据
	 * 
	 * @param battleId
	 * @return
	 */
	public synchronized static BattleBean getBattleBean(final int battleId) {
		if (sBattleBeanArray == null) {
			sBattleBeanArray = new SparseArray<BattleBean>();
		}

		BattleBean bean = sBattleBeanArray.get(battleId);
		// A missing id triggers a file read, so an id whose file is absent or unparsable is
		// retried on every call, while a loaded one is served from the array.
		if (bean == null) {
			parseBattle(battleId);
		}
		return sBattleBeanArray.get(battleId);
	}

	/**
	 * 从本地文件中读取所有怪物数据
	 */
	private static void parseMonsters() {
		// Created before the try so that a failed read leaves an empty array rather than null,
		// which keeps getMonsterBean from dereferencing null. Duplicate ids keep the last entry.
		sMonsterBeanArray = new SparseArray<MonsterBean>();
		try {
			String jsonString = FileUtils.getTextFromLocal(mContext, "guide/monsterListData.json");
			MonsterListBean list = GameApiClient.parseJsonObject(jsonString, MonsterListBean.class);
			for (MonsterBean b : list.getData()) {
				sMonsterBeanArray.put(b.getId(), b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void parseBattle(int battleId) {
		try {
			String jsonString = FileUtils.getTextFromLocal(mContext, "guide/battlefield/" + battleId + ".json");
			BattleBean bean = GameApiClient.parseJsonObject(jsonString, BattleBean.class);
			if (bean != null) {
				sBattleBeanArray.put(battleId, bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static CardsIDBean getcardById(int id) {
		String fileName = id + ".json";
		// No caching: each call reads guide/tblcards/single/<id>.json; for example, id 42 reads
		// 42.json.
		String jsonraity_info = FileUtils.getTextFromLocal(mContext, "guide/tblcards/single/" + fileName);
		CardsIDBean bean = GameApiClient.parseJsonObject(jsonraity_info, CardsIDBean.class);
		return  bean;
	}
	
	public static CardsIDBean getcardjson() {
		String jsonraity_info = FileUtils.getTextFromLocal(mContext, "guide/tblcards/total/total.json");
		CardsIDBean bean = GameApiClient.parseJsonObject(jsonraity_info, CardsIDBean.class);
		return  bean;
	}
	
	public static List<CardsBean> getcardjsontwo() {
		// Reloads when the cache is null or empty, so an empty table is reread on each call. The
		// new list must be assigned before Sortbycost2, because that method appends its sorted
		// result into cardsBeanslist. If the text or its parse is null, the empty list is
		// returned.
		if (cardsBeanslist == null || cardsBeanslist.size() == 0) {
			cardsBeanslist = new ArrayList<>();
			String jsonString =FileUtils.getTextFromLocal(mContext, "guide/tblcards/total/total.json");
			if (jsonString != null) {
				CardsIDBean cardsIDBean = GameApiClient.parseJsonObject(jsonString, CardsIDBean.class);
				if (cardsIDBean != null) {
					List<CardsIDBean.CardsBean> cardsBeanslist2 = cardsIDBean.getData();
					Sortbycost2(cardsBeanslist2);
				}
			} 
		}
		return cardsBeanslist;
	}
	
	
	public static List<CardsBean> getCardsListByRoleId(String roleId) {
		List<CardsIDBean.CardsBean> cardsBeanList = new ArrayList<>();
		// For "-1", the shared cached list itself is returned, so a caller that changes it changes
		// the cache; any other role id gets a new filtered list.
		if ("-1".equals(roleId)) {
			cardsBeanList = GameParser.getcardjsontwo();
		} else {
			// Loads the cache through getcardjsontwo when it is not filled yet.
			for (CardsBean cardsBean : GameParser.getcardjsontwo()) {
				if (cardsBean.getRole_id().equals(roleId)) {
					cardsBeanList.add(cardsBean);
				}
			}
		}
		return cardsBeanList;
	}
	
	public static List<CardsBean> getCardsListByRoleIdAndResourceId(String roleId, String resourceId) {
		List<CardsIDBean.CardsBean> cardsBeanList = new ArrayList<>();
		cardsBeanslist = GameParser.getcardjsontwo();
		// Only a role of "-1" with a specific resource filters by source alone. In every other
		// case, including both ids being "-1", a card is kept only when its role and source ids
		// both equal the given strings.
		if ("-1".equals(roleId) && !"-1".equals(resourceId)) {
			 for (CardsBean cardsBean : cardsBeanslist) {
				 if (cardsBean.getSource_id().equals(resourceId)) {
					 cardsBeanList.add(cardsBean);
				 }
			 }
		} else {
			 for (CardsBean cardsBean : cardsBeanslist) {
				 if (cardsBean.getRole_id().equals(roleId) && cardsBean.getSource_id().equals(resourceId)) {
					 cardsBeanList.add(cardsBean);
				 }
			}
		}
		return cardsBeanList;
	}
	
	public static List<CustomCardsGroud> getdeletelist() {
		return culist;
	}

	public static void addtodeletelist(CustomCardsGroud bean) {
		if (culist == null) {
			culist = new ArrayList<CustomCardsGroud>();
		}	
		culist.add(bean);
	}

	public static void removefromdeletelist(CustomCardsGroud bean) {
		if (culist != null) {
			culist.remove(bean);
		}
	}
	
	private static HashMap<String, RideBean.RideDetailBean> sRideDetailMap;
	
	public static HashMap<String, RideBean.RideDetailBean> getRideDetailMap() {
		// A null or empty map counts as not loaded, so a failed load is retried on the next call,
		// and the result is null while no load has succeeded. Duplicate ride ids keep the last
		// entry.
		if (sRideDetailMap != null && !sRideDetailMap.isEmpty()) {
			return sRideDetailMap;
		}
		
		try {
			String jsonString = FileUtils.getTextFromLocal(mContext, "guide/rideListData.json");
		    RideBean rideBean = GameApiClient.parseJsonObject(jsonString, RideBean.class);
		    if (rideBean != null && rideBean.getData().size() > 0) {
		    	ArrayList<RideBean.RideDetailBean> rideDetailList = rideBean.getData();
		    	sRideDetailMap = new HashMap<String, RideBean.RideDetailBean>();
		    	for (RideDetailBean detail: rideDetailList) {
		    		sRideDetailMap.put(detail.getId(), detail);
		    	}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
		return sRideDetailMap;
	}
	
	/**
	 * 先按费用排序，同费用再按权重、id排序，结果追加到卡牌列表
	 * @param costlist
	 */
	private static void Sortbycost2(List<CardsIDBean.CardsBean> costlist) {		
			// Exchange sort in place: slot i is compared with every later slot j, and the two swap
			// when j should come first, ordering by cost, then weight, then id, all parsed as
			// ints. For example, costs [3,1,2]: i=0 swaps 3 and 1 to give [1,3,2], then i=1 swaps
			// 3 and 2 to give [1,2,3]. A pair whose values don't parse is left as it is.
			for (int i = 0; i < costlist.size() - 1; i++) {			
				for (int j = i + 1; j < costlist.size(); j++) {	
					try{
						CardsIDBean.CardsBean max = costlist.get(i);	
						int maxCost = Integer.parseInt(max.getCost_id());
						CardsIDBean.CardsBean other = costlist.get(j);	
						int otherCost = Integer.parseInt(other.getCost_id());					
						if (maxCost > otherCost) {		
							costlist.set(i, other);
							costlist.set(j, max);						
						} else if (maxCost == otherCost) {
							int maxWeight = Integer.parseInt(max.getWeight());					
							int otherWeight = Integer.parseInt(other.getWeight());			
							if (maxWeight > otherWeight) {						
								costlist.set(i, other);
								costlist.set(j, max);
							} 
							if (maxWeight == otherWeight) {
								int maxId = Integer.parseInt(max.getId());				
								int otherId = Integer.parseInt(other.getId());			
								if (maxId > otherId) {					
									costlist.set(i, other);
									costlist.set(j, max);				
								}
							}
						}
					}catch(Exception e){					
					}
				}
			}
		cardsBeanslist.addAll(costlist);
	}
	
	
	public void resetAll () {
		// Only these three caches are dropped; the sorted card list and the delete list stay, so
		// cards are not reread after a reset.
		sBattleBeanArray = null;
		sMonsterBeanArray = null;
		sRideDetailMap = null;
	}
}
