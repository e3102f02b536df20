/*
 * Shows one occupation's guide page: a header with its name, faction, race, description, skill
 * text and skill image, above a grid of that occupation's cards sorted by cost. onActivityCreated
 * wires the grid, header and CardsListAdapter, parses the card JSON and calls ReadJson. ReadJson
 * fills the header from the host RaidersActivity's occupation data and refills the card list.
 * Tapping a card opens a detail dialog whose collect and uncollect callbacks update that card and
 * ask the adapter to refresh collections. Collected ids are reloaded on each resume and written to
 * SharedPreferences on stop.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.CardsListAdapter;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.ForCollectBean;
import com.evvenix.hs.plug.ui.game.RaidersActivity;
import com.evvenix.hs.plug.ui.game.Tool.DisplayImage;
import com.evvenix.hs.plug.ui.game.dialog.Cards_info_Dlg;
import com.evvenix.hs.plug.ui.view.HeaderGridView;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailedFragment extends BaseFragment{
	private RaidersActivity mainActivity;//主activity
	private HeaderGridView rolegrid;//列表
	private TextView desc;//职业简介
	private TextView name;//职业名称
	private TextView faction;//阵营
	private TextView race;//种族
	private TextView skill;//技能描述
	private ImageView iv;
	private String kill_pic_ossdata;//技能大图

	// 适配器
	private CardsListAdapter adpter;

	/**
	 * listCardsBeans is the list handed to the adapter. listCardsBeansSort is scratch space where
	 * ReadJson filters and sorts the cards before copying them over.
	 */
	private List<CardsIDBean.CardsBean> listCardsBeans;
	private List<CardsIDBean.CardsBean> listCardsBeansSort;

	private List<Map<String, String>> cardList= new ArrayList<Map<String, String>>();
	private CardsIDBean cardsIDbean;
	/**
	 * Id of the occupation matched in ReadJson; cards are kept when their role id equals it.
	 */
	private String id = "";

	private long lastClick = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.guide_intro, container,false);
		return mView;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		listCardsBeans = new ArrayList<CardsIDBean.CardsBean>();
		listCardsBeansSort = new ArrayList<CardsIDBean.CardsBean>();
    	mainActivity = (RaidersActivity)getActivity();
		rolegrid = (HeaderGridView)mView.findViewById(R.id.card_grid);

		rolegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Taps closer than 500 ms to the last accepted one are ignored. A tap at 1000 ms
				// followed by one at 1400 ms opens one dialog, while a second tap at 1600 ms would
				// open another.
				if (System.currentTimeMillis() - lastClick > 500) {
					lastClick = System.currentTimeMillis();
					// Grid positions are shifted by 3 to index listCardsBeans, so position 3 maps
					// to the first card and positions 0 to 2 open nothing. Exceptions from the
					// lookup are swallowed by the catch below.
					int a = position - 3;
					try{
						if (a <= listCardsBeans.size() && position - 3 >= 0) {

							Boolean isCollect = listCardsBeans.get(position - 3).isIsclick();
							Cards_info_Dlg cardinfoDlg = new Cards_info_Dlg(mainActivity, listCardsBeans.get(position - 3).getId(), mainActivity.name,isCollect);

							cardinfoDlg.setCancelable(true);
							cardinfoDlg.setCanceledOnTouchOutside(true);
							cardinfoDlg.show();
							WindowManager windowManager = mainActivity.getWindowManager();
							Display display = windowManager.getDefaultDisplay();
							WindowManager.LayoutParams lp = cardinfoDlg.getWindow().getAttributes();
							lp.width = display.getWidth(); //设置宽度
							cardinfoDlg.getWindow().setAttributes(lp);

							// Both callbacks set the isclick flag on the adapter item at the same
							// shifted index, then ask the adapter to reload the collect list.
							cardinfoDlg.setEventListener(new Cards_info_Dlg.EventListener() {
								@Override
								public void addCollect() {
									((CardsIDBean.CardsBean) adpter.getItem(position - 3)).setIsclick(true);
									adpter.requestGetCollectList();
								}

								@Override
								public void deleteCollect() {
									((CardsIDBean.CardsBean) adpter.getItem(position - 3)).setIsclick(false);
									adpter.requestGetCollectList();
								}
							});
						}
					}catch (Exception e){
						
					}
				}

			}
		});
		LayoutInflater itemLayoutInflater = LayoutInflater.from(getActivity());
		View headerView = itemLayoutInflater.inflate(R.layout.guide_cell_header,null,true);
		desc = (TextView)headerView.findViewById(R.id.desc);
		name = (TextView)headerView.findViewById(R.id.name);

		faction = (TextView)headerView.findViewById(R.id.faction);
		race = (TextView)headerView.findViewById(R.id.race);
		skill = (TextView)headerView.findViewById(R.id.skill);
		iv = (ImageView)headerView.findViewById(R.id.skill_iv);
		rolegrid.addHeaderView(headerView);
		//卡牌适配器
		adpter = new CardsListAdapter(getActivity(), listCardsBeans);
		rolegrid.setAdapter(adpter);
		// 解析卡牌的json文档
		String jsonCard_id = FileUtils.getTextFromLocal(mainActivity,"guide/tblcards/total/total.json");
		cardsIDbean = (CardsIDBean) GameApiClient.parseJsonObject(jsonCard_id, CardsIDBean.class);
		ReadJson();
		super.onActivityCreated(savedInstanceState);
	}


	/**
	 * 读取解析json文档,并且对数据进行排序
	 */
	public void ReadJson(){

		// 解析职业的js
		for (int i = 0; i < mainActivity.occupationBean.getData().size(); i++) {
			// Only the first occupation whose id equals the activity's ID is used. Its descs
			// string is split on '#' into name, faction, race and description, in that order.
			if(mainActivity.ID.equals(mainActivity.occupationBean.getData().get(i).getId())){
				String[] nameInfo= mainActivity.occupationBean.getData().get(i).getDescs().split("#");
				for(int j=0;j<nameInfo.length;j++){
					// Fields past the fourth are ignored, and missing ones leave their views
					// unchanged: "A#B#C" sets only name, faction and race.
					switch(j){
						case 0:
							name.setText(nameInfo[j]);
							break;
						case 1:
							faction.setText(nameInfo[j]);
							break;
						case 2:
							race.setText(nameInfo[j]);
							break;
						case 3:
							desc.setText(nameInfo[j]);
							break;
					}
				}
				skill.setText(mainActivity.occupationBean.getData().get(i).getKill_description());
				kill_pic_ossdata= mainActivity.occupationBean.getData().get(i).getKill_pic_ossdata();
				ImageLoader.getInstance().displayImage(kill_pic_ossdata,iv, GlobalDefine.gloablImageWhiteOption);
				// If no occupation matches, id keeps its previous value.
				id = mainActivity.occupationBean.getData().get(i).getId();
				break;
			}
		}
		// 解析卡牌的JSON
		if (listCardsBeans != null)
			listCardsBeans.clear();
		if (listCardsBeansSort != null)
			listCardsBeansSort.clear();
		// Keeps only cards whose role id equals the matched occupation id; a null cardsIDbean
		// leaves the list empty.
		for (int j = 0; cardsIDbean != null && j < cardsIDbean.getData().size(); j++) {
			if (cardsIDbean.getData().get(j).getRole_id().equals(id)) {
				listCardsBeansSort.add(cardsIDbean.getData().get(j));
			}
		}

		// 数据排序
		for (int i = 0; i < listCardsBeansSort.size() - 1; i++) {
			for (int j = i + 1; j < listCardsBeansSort.size(); j++) {

				try {
					int c_i = Integer.parseInt(listCardsBeansSort.get(
							i).getCost_id());
					int c_j = Integer.parseInt(listCardsBeansSort.get(
							j).getCost_id());

					if (c_i > c_j) {
						CardsIDBean.CardsBean temp;
						temp = listCardsBeansSort.get(i);
						listCardsBeansSort.set(i, listCardsBeansSort.get(j));
						listCardsBeansSort.set(j, temp);

					} else if (c_i == c_j) {
						int b_i = Integer.parseInt(listCardsBeansSort.get(
								i).getWeight());

						int b_j = Integer.parseInt(listCardsBeansSort.get(
								j).getWeight());

						if (b_i > b_j) {
							CardsIDBean.CardsBean temp;
							temp = listCardsBeansSort.get(i);
							listCardsBeansSort.set(i, listCardsBeansSort.get(j));
							listCardsBeansSort.set(j, temp);
						}

						if (b_i == b_j) {
							int id_i = Integer.parseInt(listCardsBeansSort.get(
									i).getId());
							int id_j = Integer.parseInt(listCardsBeansSort.get(
									j).getId());
							if (id_i > id_j) {
								CardsIDBean.CardsBean temp;
								temp = listCardsBeansSort.get(i);
								listCardsBeansSort.set(i,
										listCardsBeansSort.get(j));
								listCardsBeansSort.set(j, temp);
							}
						}
					}
				} catch (Exception e) {
				}

			}
		}

		// Refills in place the list object that was handed to CardsListAdapter, then notifies the
		// adapter.
		listCardsBeans.addAll(listCardsBeansSort);
		if (listCardsBeansSort != null)
			listCardsBeansSort.clear();
		
		adpter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
		saveCollectListToLocal();
	}

	/**
	 * Joins the adapter's collected target ids with '-' (for example, 12, 7 and 30 give "12-7-30")
	 * and stores the string under collecttwo in the private UserCollecttwo preferences. Nothing is
	 * written when the adapter, its bean or its list is null.
	 */
	private void saveCollectListToLocal() {
		if (adpter != null) {
			ForCollectBean forCollectBean = adpter.getForCollectBean();
			if (forCollectBean != null) {
				List<ForCollectBean.Collectbean> collectbeanList = forCollectBean.getData();
				if (collectbeanList != null) {
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < collectbeanList.size(); i++) {
						if (i != collectbeanList.size() - 1) {
							buffer.append(collectbeanList.get(i).getTarget_id() + "-");
						} else {
							buffer.append("" + collectbeanList.get(i).getTarget_id());
						}
					}
					SharedPreferences sharePre = getActivity().getSharedPreferences(
							"UserCollecttwo", 0);// 存放格式（ID用-号分割）
					SharedPreferences.Editor editor = sharePre.edit();
					editor.putString("collecttwo", buffer.toString());
					editor.commit();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
    	MobclickAgent.onEvent(mainActivity, "CardGroupRaiders_Detailed");
		AppEngine.getInstance().updateUserInfoHelper(getActivity());
		// The adapter exists only after onActivityCreated. On each resume it reloads the locally
		// stored collection, then requests the collect list.
		if (adpter != null) {
			adpter.getLocalCollectList();
			adpter.requestGetCollectList();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears and drops the card data and both lists so they are released with the fragment,
		// then requests a garbage collection.
		if (cardsIDbean != null)
			cardsIDbean.getData().clear();
		cardsIDbean = null;
		if (listCardsBeans != null)
			listCardsBeans.clear();
		listCardsBeans = null;
		if (listCardsBeansSort != null)
			listCardsBeansSort.clear();
		listCardsBeansSort = null;
		System.gc();
	}
	
	/**
	 * Grid adapter over listCardsBeans that shows each card's name and the image from its pic URL.
	 * getCount reports 0 and getItem returns 0 while the list is null.
	 */
	private class GridViewAdapter extends BaseAdapter {
    	@Override
    	public int getCount() {
			int size = 0;
			if(null == listCardsBeans){
				size= 0;
			}else{
				LogTool.i("wtu098","listCardsBeans.size====="+ listCardsBeans.size());
				size= listCardsBeans.size();
			}
    		return size;
    	}
    	
    	@Override
    	public Object getItem(int position) {
			return listCardsBeans==null ? 0 : listCardsBeans.get(position);
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return 0;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ViewHolder holder;
    		// Recycled cells reuse the ViewHolder stored in their tag instead of looking up the
    		// views again.
    		if (convertView == null) {
    			holder = new ViewHolder();
    			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell, parent, false);
    			holder.img = (ImageView) convertView.findViewById(R.id.iv);
    			holder.cn_tv = (TextView) convertView.findViewById(R.id.cn_name);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
    		//显示卡牌的名称 
			holder.cn_tv.setText(listCardsBeans.get(position).getName());
			String iconURL = listCardsBeans.get(position).getPic_url_ossdata();
			ImageLoader.getInstance().displayImage(iconURL, holder.img, DisplayImage.squareimageOption);
    		return convertView;
    	}
    	
    	public class ViewHolder {
    		public ImageView img;
    		public TextView cn_tv;
    	}

	}
}
