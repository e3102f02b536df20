/*
 * CollectionGardsInfo builds a caller-owned list of card beans from local JSON files. The
 * constructor maps role ids to family ids. init, initNew and initNew1 store the target list, the
 * Handler, the role and the owned-card counts, then load each card's single JSON file. The code
 * copies the fields of matching cards, adds owned counts, sorts the list by cost and then id, and
 * signals completion with a Handler message whose what is 4. init loads on a new thread, while
 * initNew and initNew1 load on the calling thread. An exception on one card skips only that card.
 */
package com.evvenix.hs.ui.game.Tool;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.hs.bean.CollectionBean;
import com.pelrodex.lscs.simulation.entity.FamilyBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionGardsInfo {
	private CollectionBean topicListBean;
	private CardsIDBean cardsIDbean, cardsIDBean2 ;
	private Handler  mHandler;
	private CardsInfoBean cardsIDBeanleft;
	private Activity activity;
	private String role_id,modeltype;
	/**
	 * Maps each role id to the id of the family whose role_ids list contains it. It is filled once
	 * in the constructor.
	 */
	private Map<String, String> familyMap = new HashMap<String, String>();

	
	public CollectionGardsInfo() {
		try {
			String familyJson = FileUtils.getTextFromLocal(BaseApplication.mContext, "guide/tblfamily/total/total.json");
			FamilyBean bean = GameApiClient.parseJsonObject(familyJson, FamilyBean.class);
			if (bean != null && bean.getData() != null) {
				for (FamilyBean.FamilyMasterBean data : bean.getData()) {
					// role_ids is comma-separated, so "3,7" maps both "3" and "7" to this family.
					// A role listed under two families keeps the later one.
					String[] roles = data.getRole_ids().split(",");
					if (roles != null) {
						for (String roleid : roles) {
							familyMap.put(roleid, data.getId());
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public void init(Activity activity,CollectionBean topicListBean, CardsIDBean cardsIDbean, Handler mHandler, String role_id, CardsInfoBean cardsIDBeanleft){
		this.topicListBean=topicListBean;
		this.cardsIDbean=cardsIDbean;
		this.mHandler=mHandler;
		this.activity=activity;
		this.role_id=role_id;
		this.cardsIDBeanleft= cardsIDBeanleft;
		// Every field is assigned before the worker thread starts, because getCardsInfo reads them
		// all from that thread.
		getInfoThread();  
	}
	
	/**
	 * 获得卡牌详细信息
	 */
	private void getCardsInfo(){
		if (cardsIDbean != null) {
			cardsIDbean.getData().clear();
		}
		// Because cardsIDbean is cleared first and filled only after the loop, setSort finds it
		// empty here and appends each kept card to this holder.
		cardsIDBean2 = new CardsIDBean();
		for(int j=0;j<topicListBean.getData().size();j++){
			try {
				String id = topicListBean.getData().get(j).getTarget_id();
				CardsInfoBean cardsIDBean = GameApiClient.parseJsonObject(
						FileUtils.getTextFromLocal(activity, "guide/tblcards/single/" + id + ".json"),
						CardsInfoBean.class);
				CardsIDBean.CardsBean bean = new CardsIDBean.CardsBean();
				if(cardsIDBean.getData().size()>0){
					boolean iscard=false;
					// A card with role "999" is kept only when its family_id equals the family
					// mapped from role_id. Any other card is kept when its role equals role_id or
					// is "0". For example, with role_id "3", a card with role "0" is kept and a
					// card with role "5" is not.
					if (cardsIDBean.getData().get(0).getRole_id() != null && "999".equals(cardsIDBean.getData().get(0).getRole_id())) {
						String familyid = familyMap.get(role_id);
						iscard = cardsIDBean.getData().get(0).getFamily_id().equals(familyid);
					} else {
						iscard = role_id.equals(cardsIDBean.getData().get(0).getRole_id())
								|| "0".equals(cardsIDBean.getData().get(0).getRole_id());
					}
					if(iscard){
						bean.setId(cardsIDBean.getData().get(0).getId());
						bean.setRarity_id(cardsIDBean.getData().get(0).getRarity_id());
						bean.setRole_id(cardsIDBean.getData().get(0).getRole_id());
						bean.setCost_id(cardsIDBean.getData().get(0).getCost_id());
						bean.setCard_type_id(cardsIDBean.getData().get(0).getCard_type_id());
						bean.setPic_url_ossdata(cardsIDBean.getData().get(0).getPic_url_ossdata());
						bean.setName(cardsIDBean.getData().get(0).getName());
						bean.setSource_id(cardsIDBean.getData().get(0).getSource_id());
						bean.setFamily_id(cardsIDBean.getData().get(0).getFamily_id());
						bean.setCard_type_id2(cardsIDBean.getData().get(0).getCard_type_id2());
						bean.setMuti_card_type_ids(cardsIDBean.getData().get(0).getMuti_card_type_ids());
						//有数量的赋值于有请求的bean中
						for(int i=0;i<cardsIDBeanleft.getData().size();i++){
							if(cardsIDBean.getData().get(0).getId().equals(cardsIDBeanleft.getData().get(i).getId())){
								bean.setCount(cardsIDBeanleft.getData().get(i).getCount());
								break;
							}
						}
						setSort(bean);
					}
				}
			} catch (Exception e) {
			}
		}
		// This list is the caller's object, so its contents are replaced in place and then sorted
		// before the caller is notified.
		cardsIDbean.getData().addAll(cardsIDBean2.getData());
		//默认初始排序
		Sortbycost2(cardsIDbean.getData());
		// what = 4 tells the caller's Handler that the list is ready. For init this is sent from
		// the worker thread and delivered on the Handler's Looper.
		Message msg1 = new Message();
		msg1.what = 4;
		mHandler.sendMessage(msg1);
	}
	
	/**
	 * 插入到第一张费用更高的卡牌之前，没有则加入cardsIDBean2
	 * @param bean
	 */
	private void setSort(CardsIDBean.CardsBean bean){
		// Inserts the bean before the first card in cardsIDbean with a strictly higher cost, and
		// appends it to cardsIDBean2 when no such card exists. An empty cost counts as 0. For
		// example, with costs [1,3,5], a new card of cost 3 goes to index 2, after the equal card,
		// and a card of cost 7 goes to cardsIDBean2. A cost that is not numeric throws, and that
		// position is skipped.
		boolean isAdd = true;
		for (int j = 0; j < cardsIDbean.getData().size(); j++) {
			try {
				String costString = cardsIDbean.getData().get(j).getCost_id();
				if (TextUtils.isEmpty(costString)) {
					costString = "0";
				}
				int cost1 = Integer.parseInt(costString);
				String costStirng2 = bean.getCost_id();
				if (TextUtils.isEmpty(costStirng2)) {
					costStirng2 = "0";
				}
				int cost2 = Integer.parseInt(costStirng2);
				if (cost2 < cost1) {
					cardsIDbean.getData().add(j, bean);
					isAdd = false;
					break;
				}
			} catch (Exception e) {

			}
		}
		if (isAdd) {
			cardsIDBean2.getData().add(bean);
		}
	}
	

	
	public void getInfoThread(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				getCardsInfo();
			}
		}).start();
	}
	
	/**
	 * 比较卡牌ID是否一致，如果一致，赋值卡牌数目于卡牌总信息集合中
	 * @param cardsIDBeanTotal 卡牌总信息
	 * @param cardsIDBeanleft 有收集的卡牌信息
	 */
	public void updata_cardsIDBeanTotal(CardsIDBean cardsIDBeanTotal,CardsInfoBean cardsIDBeanleft){
		for(int i=0;i<cardsIDBeanleft.getData().size();i++){
			try {
				for(int j=0;j<cardsIDBeanTotal.getData().size();j++){
					if(cardsIDBeanleft.getData().get(i).getId().equals(cardsIDBeanTotal.getData().get(j).getId())){
						int count=cardsIDBeanleft.getData().get(i).getCount();
						cardsIDBeanTotal.getData().get(j).setCount(count);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	 /**
	  * An exchange sort: each position i is compared with every later j, and the two swap when j
	  * costs less, or costs the same with a smaller numeric id. For example, (cost, id) pairs
	  * [(2,5),(1,9),(1,4)] become [(1,4),(1,9),(2,5)]. A pair whose cost or id is not numeric is
	  * left unswapped, so such cards can stay out of order.
	  */
	 private void Sortbycost2(List<CardsIDBean.CardsBean> cardslist) {
	       for (int i = 0; i < cardslist.size() - 1; i++) {
	            for (int j = i + 1; j < cardslist.size(); j++) {
	                try {
	                	CardsIDBean.CardsBean temp =cardslist.get(i);
	                    int cost1 = Integer.parseInt(temp.getCost_id());
	                    CardsIDBean.CardsBean temp1 = cardslist.get(j);
	                    int cost2 = Integer.parseInt(temp1.getCost_id());
	                    if (cost1 > cost2) {
	                        cardslist.set(i, temp1);
	                        cardslist.set(j, temp);
	                    }else if(cost1==cost2){
	                    	int id1 = Integer.parseInt(temp.getId());
	                    	int id2 = Integer.parseInt(temp1.getId());
	                    	if(id1>id2){
	                    		 cardslist.set(i, temp1);
	                             cardslist.set(j, temp);
	                    	}
	                    }
	                } catch (Exception e) {
	                	
	                }
	            }
	        }
	 }
	 /**
	  * Unlike init, this loads on the calling thread and returns only after the message has been
	  * sent.
	  */
	 public void initNew(Activity activity, String myCards, CardsIDBean cardsIDbean, Handler mHandler, String role_id, CardsInfoBean cardsIDBeanleft, String modeltype){
		this.cardsIDbean=cardsIDbean;
		this.mHandler=mHandler;
		this.activity=activity;
		this.role_id=role_id;
		this.cardsIDBeanleft= cardsIDBeanleft;
		this.modeltype = modeltype;
		getCardsInfo(myCards);
	}
	
	/**
	 * 根据myCards中的卡牌ID获取卡牌详细信息
	 * @param myCards 以"-"分隔的卡牌ID字符串
	 */
	private void getCardsInfo(String myCards){
		if (cardsIDbean != null) {
			cardsIDbean.getData().clear();
		}
		cardsIDBean2 = new CardsIDBean();
		// Each "-"-separated piece is one card id whose file is guide/tblcards/single/<id>.json.
		// For example, "12-34" loads two files.
		String ids[] = myCards.split("-");
		for(int j=0;j<ids.length;j++){
			try {
				String id = ids[j];
				CardsInfoBean cardsIDBean = GameApiClient.parseJsonObject(
						FileUtils.getTextFromLocal(activity, "guide/tblcards/single/" + id + ".json"),
						CardsInfoBean.class);
				CardsIDBean.CardsBean bean = new CardsIDBean.CardsBean();
				if(cardsIDBean.getData().size()>0){
					boolean iscard=false;
					if (cardsIDBean.getData().get(0).getRole_id() != null && "999".equals(cardsIDBean.getData().get(0).getRole_id())) {
						String familyid = familyMap.get(role_id);
						iscard = cardsIDBean.getData().get(0).getFamily_id().equals(familyid);
					} else {
						iscard = role_id.equals(cardsIDBean.getData().get(0).getRole_id())
								|| "0".equals(cardsIDBean.getData().get(0).getRole_id());
					}
					if(iscard){
						bean.setId(cardsIDBean.getData().get(0).getId());
						bean.setRarity_id(cardsIDBean.getData().get(0).getRarity_id());
						bean.setRole_id(cardsIDBean.getData().get(0).getRole_id());
						bean.setCost_id(cardsIDBean.getData().get(0).getCost_id());
						bean.setCard_type_id(cardsIDBean.getData().get(0).getCard_type_id());
						bean.setPic_url_ossdata(cardsIDBean.getData().get(0).getPic_url_ossdata());
						bean.setName(cardsIDBean.getData().get(0).getName());
						bean.setSource_id(cardsIDBean.getData().get(0).getSource_id());
						bean.setFamily_id(cardsIDBean.getData().get(0).getFamily_id());
						bean.setCard_type_id2(cardsIDBean.getData().get(0).getCard_type_id2());
						bean.setMuti_card_type_ids(cardsIDBean.getData().get(0).getMuti_card_type_ids());
						//有数量的赋值于有请求的bean中
						for(int i=0;i<cardsIDBeanleft.getData().size();i++){
							if(cardsIDBean.getData().get(0).getId().equals(cardsIDBeanleft.getData().get(i).getId())){
								bean.setCount(cardsIDBeanleft.getData().get(i).getCount());
								break;
							}
						}
						setSort(bean);
					}
				}

			} catch (Exception e) {
			}
		}
		//查看详情甄选卡牌
		if("normal".equals(modeltype)){
			// In "normal" mode, only cards whose card_type_id2 is "2" or whose role is "999" reach
			// the caller's list. Any other mode keeps every loaded card.
			for (int i = 0; i < cardsIDBean2.getData().size(); i++) {
				if (cardsIDBean2.getData().get(i).getCard_type_id2() != null && "2".equals(cardsIDBean2.getData().get(i).getCard_type_id2())
						|| "999".equals(cardsIDBean2.getData().get(i).getRole_id())) {
					cardsIDbean.getData().add(cardsIDBean2.getData().get(i));
				}
			}
		}else{
			cardsIDbean.getData().addAll(cardsIDBean2.getData());
		}

		//默认初始排序
		Sortbycost2(cardsIDbean.getData());
		// what = 4 again marks completion, sent here from the calling thread.
		Message msg1 = new Message();
		msg1.what = 4;
		mHandler.sendMessage(msg1);
	}

	/**
	 * Same as initNew, except that the loading step skips the role and family check.
	 */
	public void initNew1(Activity activity, String myCards, CardsIDBean cardsIDbean, Handler mHandler, String role_id, CardsInfoBean cardsIDBeanleft, String modeltype) {
		this.cardsIDbean = cardsIDbean;
		this.mHandler = mHandler;
		this.activity = activity;
		this.role_id = role_id;
		this.cardsIDBeanleft = cardsIDBeanleft;
		this.modeltype = modeltype;
		getCardsInfo1(myCards);
	}

	/**
	 * Keeps every card whose file has data, whatever its role, and still copies the owned counts.
	 */
	private void getCardsInfo1(String myCards) {
		if (cardsIDbean != null) {
			cardsIDbean.getData().clear();
		}
		cardsIDBean2 = new CardsIDBean();
		String ids[] = myCards.split("-");
		for (int j = 0; j < ids.length; j++) {
			try {
				String id = ids[j];
				CardsInfoBean cardsIDBean = GameApiClient.parseJsonObject(
						FileUtils.getTextFromLocal(activity, "guide/tblcards/single/" + id + ".json"),
						CardsInfoBean.class);
				CardsIDBean.CardsBean bean = new CardsIDBean.CardsBean();
				if (cardsIDBean.getData().size() > 0) {
					bean.setId(cardsIDBean.getData().get(0).getId());
					bean.setRarity_id(cardsIDBean.getData().get(0).getRarity_id());
					bean.setRole_id(cardsIDBean.getData().get(0).getRole_id());
					bean.setCost_id(cardsIDBean.getData().get(0).getCost_id());
					bean.setCard_type_id(cardsIDBean.getData().get(0).getCard_type_id());
					bean.setPic_url_ossdata(cardsIDBean.getData().get(0).getPic_url_ossdata());
					bean.setName(cardsIDBean.getData().get(0).getName());
					bean.setSource_id(cardsIDBean.getData().get(0).getSource_id());
					bean.setCard_type_id2(cardsIDBean.getData().get(0).getCard_type_id2());
					bean.setFamily_id(cardsIDBean.getData().get(0).getFamily_id());
					bean.setCard_type_id2(cardsIDBean.getData().get(0).getCard_type_id2());
					bean.setMuti_card_type_ids(cardsIDBean.getData().get(0).getMuti_card_type_ids());
					//有数量的赋值于有请求的bean中
					for (int i = 0; i < cardsIDBeanleft.getData().size(); i++) {
						if (cardsIDBean.getData().get(0).getId().equals(cardsIDBeanleft.getData().get(i).getId())) {
							bean.setCount(cardsIDBeanleft.getData().get(i).getCount());
							break;
						}
					}
					setSort(bean);
				}

			} catch (Exception e) {
			}
		}
		//查看详情甄选卡牌
		if ("normal".equals(modeltype)) {
			// In "normal" mode, only cards whose card_type_id2 is "2" are kept. Role "999" cards
			// get no exception here.
			for (int i = 0; i < cardsIDBean2.getData().size(); i++) {
				if (cardsIDBean2.getData().get(i).getCard_type_id2() != null && "2".equals(cardsIDBean2.getData().get(i).getCard_type_id2())) {
					cardsIDbean.getData().add(cardsIDBean2.getData().get(i));
				}
			}
		} else {
			cardsIDbean.getData().addAll(cardsIDBean2.getData());
		}

		//默认初始排序
		Sortbycost2(cardsIDbean.getData());
		// Sends the same completion message, what = 4, from the calling thread.
		Message msg1 = new Message();
		msg1.what = 4;
		mHandler.sendMessage(msg1);
	}
}
