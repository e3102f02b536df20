/*
 * Shows one occupation's profile and its cards in a grid inside RaidersActivity, and keeps the
 * user's favourite flags in step. onActivityCreated sets up the grid and the tap handler, adds a
 * header for name, faction, race, description and skill, and parses every card from a local
 * total.json. It then calls ReadJson. ReadJson finds the occupation whose id equals the activity's
 * ID and fills the header from it. Next it collects the cards whose role_id contains that id,
 * sorts them by cost, weight and id, and shows them through CardsListAdapter. Tapping a card opens
 * CardDetailActivity and registers an observer that flips that card's favourite flag. Favourites
 * are reloaded on resume and written to SharedPreferences on stop.
 */
package com.evvenix.hs.ui.game.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CardsListAdapter;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.ForCollectBean;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.ui.game.CardDetailActivity;
import com.evvenix.hs.ui.game.GameObserverManager;
import com.evvenix.hs.ui.game.RaidersActivity;
import com.evvenix.hs.ui.game.Tool.DisplayImage;
import com.evvenix.hs.ui.game.Tool.GameObserverListener;
import com.evvenix.hs.ui.view.HeaderGridView;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailedFragment extends BaseFragment {

    private HeaderGridView rolegrid;
    /**
     * The host activity supplies ID, name and occupationBean. The cast in onActivityCreated ties
     * this fragment to RaidersActivity.
     */
    private RaidersActivity mainActivity;
    private CardsListAdapter adpter;
    private TextView desc;
    private TextView name;
    private TextView faction;
    private TextView race;
    private TextView skill;
    private ImageView iv;
    private List<Map<String, String>> cardList = new ArrayList<Map<String, String>>();
    /**
     * Cards shown in the grid. ReadJson clears and refills this same list object, then calls
     * notifyDataSetChanged.
     */
    private List<CardsIDBean.CardsBean> listCardsBeans;
    /**
     * Scratch list used for filtering and sorting. It is emptied again once its contents are
     * copied to listCardsBeans.
     */
    private List<CardsIDBean.CardsBean> listCardsBeansSort;
    /**
     * Id of the matched occupation, used as the card filter. It stays "" when no occupation
     * matches the activity's ID.
     */
    private String id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.guide_intro, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        listCardsBeans = new ArrayList<CardsIDBean.CardsBean>();
        listCardsBeansSort = new ArrayList<CardsIDBean.CardsBean>();
        mainActivity = (RaidersActivity) getActivity();
        rolegrid = (HeaderGridView) mView.findViewById(R.id.card_grid);

        rolegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A tap within 500 ms of the last accepted one is ignored, so a double tap opens
                // the detail screen only once.
                if (System.currentTimeMillis() - lastClick > 500) {
                    lastClick = System.currentTimeMillis();
                    // This code treats grid positions 0 to 2 as the header. Position 3 therefore
                    // maps to listCardsBeans index 0, and position 7 maps to index 4.
                    int index = position - 3;
                    // Any exception from the lookup or the launch is swallowed, and the tap then
                    // does nothing.
                    try {
                        if (index <= listCardsBeans.size() && position - 3 >= 0) {
                            // The card's isclick favourite flag is passed to the detail screen
                            // under the extra "is_name".
                            Boolean is_name = listCardsBeans.get(position - 3).isIsclick();
                            Intent intent = new Intent();
                            intent.putExtra("id", listCardsBeans.get(position - 3).getId());
                            intent.putExtra("name", mainActivity.name);
                            intent.putExtra("is_name", is_name);
                            intent.setClass(getActivity(), CardDetailActivity.class);

                            // The observer captures this tap's position. When GameObserverManager
                            // notifies it, it sets or clears the favourite flag of that same
                            // adapter item, then asks the adapter to request the favourite list
                            // again.
                            GameObserverListener observerListener = new GameObserverListener() {
                                @Override
                                public void addCollect() {
                                    Object object = adpter.getItem(position - 3);
                                    if (object != null) {
                                        ((CardsIDBean.CardsBean) object).setIsclick(true);
                                        adpter.requestGetCollectList();
                                    }
                                }

                                @Override
                                public void deleteCollect() {
                                    Object object = adpter.getItem(position - 3);
                                    if (object != null) {
                                        ((CardsIDBean.CardsBean) object).setIsclick(false);
                                        adpter.requestGetCollectList();
                                    }
                                }
                            };

                            GameObserverManager.getInstance().add(observerListener);

                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });


        // The header layout is inflated here with no parent. ReadJson fills its text views and
        // skill image later.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.guide_cell_header, null, true);
        desc = (TextView) v.findViewById(R.id.desc);
        name = (TextView) v.findViewById(R.id.name);
        faction = (TextView) v.findViewById(R.id.faction);
        race = (TextView) v.findViewById(R.id.race);
        skill = (TextView) v.findViewById(R.id.skill);
        iv = (ImageView) v.findViewById(R.id.skill_iv);
        rolegrid.addHeaderView(v);

        adpter = new CardsListAdapter(getActivity(), listCardsBeans);
        rolegrid.setAdapter(adpter);
        // Parses every card from the local file guide/tblcards/total/total.json. ReadJson filters
        // this data, so it must be set before the call below.
        cardsIDbean = GameApiClient.parseJsonObject(
                (FileUtils.getTextFromLocal(mainActivity, "guide/tblcards/total/total.json")), CardsIDBean.class);
        ReadJson();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Time of the last accepted grid tap, used by the 500 ms guard.
     */
    private long lastClick = 0;

    /**
     * Rebuilds the header and the grid for mainActivity.ID. The first occupation with that id
     * fills the header, and every loaded card for it is filtered, sorted and copied into
     * listCardsBeans.
     */
    public void ReadJson() {
        int i = 0;
        for (i = 0; i < mainActivity.occupationBean.getData().size(); i++) {
            if (mainActivity.ID.equals(mainActivity.occupationBean.getData().get(i).getId())) {

                // descs is split on '#': part 0 is the name, 1 the faction, 2 the race and 3 the
                // description. Extra parts are ignored, and a missing part leaves its view
                // unchanged, so "A#B#C" sets no description.
                String[] mStringsShengshuUpper = mainActivity.occupationBean.getData().get(i).getDescs().split("#");
                for (int j = 0; j < mStringsShengshuUpper.length; j++) {

                    switch (j) {
                        case 0:
                            name.setText(mStringsShengshuUpper[j]);
                            break;
                        case 1:
                            faction.setText(mStringsShengshuUpper[j]);
                            break;
                        case 2:
                            race.setText(mStringsShengshuUpper[j]);
                            break;
                        case 3:
                            desc.setText(mStringsShengshuUpper[j]);
                            break;

                        default:
                            break;
                    }
                }

                skill.setText(mainActivity.occupationBean.getData().get(i).getKill_description());
                kill_pic_ossdata = mainActivity.occupationBean.getData().get(i).getKill_pic_ossdata();
                ImageLoader.getInstance().displayImage(kill_pic_ossdata, iv, GlobalDefine.gloablImageWhiteOption);
                // Keeps the matched id for the card filter below, and break stops the search at
                // the first match.
                id = mainActivity.occupationBean.getData().get(i).getId();
                break;

            }
        }


        if (listCardsBeans != null) {
            listCardsBeans.clear();
        }

        if (listCardsBeansSort != null) {
            listCardsBeansSort.clear();
        }

        if (cardsIDbean != null) {
            for (int j = 0; j < cardsIDbean.getData().size(); j++) {

                // A card is kept when role_id equals id exactly, or when role_id is a comma list
                // of two or more entries and one of them equals id. With id "3", both "3" and
                // "2,3" match. A single-entry role_id never reaches the second check, so it is not
                // added twice.
                if (cardsIDbean.getData().get(j).getRole_id().equals(id)) {

                    listCardsBeansSort.add(cardsIDbean.getData().get(j));
                }

                // The comma-list check catches exceptions per card, so one bad entry does not stop
                // the loop.
                try {
                    String[] array = cardsIDbean.getData().get(j).getRole_id().split(",");
                    if (array != null && array.length > 1) {
                        for (String roleId : array) {
                            if (roleId.equals(id)) {

                                listCardsBeansSort.add(cardsIDbean.getData().get(j));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        // Exchange sort: for each pair with m before n, the two cards swap when m should come
        // later. The order is numeric cost_id, then weight, then id, all ascending. Costs 2 and 1
        // swap to 1, 2. Equal costs with weights 5 and 3 swap to 3, 5. A pair whose fields fail to
        // parse stays in place.
        for (int m = 0; m < listCardsBeansSort.size() - 1; m++) {
            for (int n = m + 1; n < listCardsBeansSort.size(); n++) {
                try {
                    int cost1 = Integer.parseInt(listCardsBeansSort.get(m).getCost_id());
                    int cost2 = Integer.parseInt(listCardsBeansSort.get(n).getCost_id());
                    if (cost1 > cost2) {
                        CardsIDBean.CardsBean temp = listCardsBeansSort.get(m);
                        listCardsBeansSort.set(m, listCardsBeansSort.get(n));
                        listCardsBeansSort.set(n, temp);
                    } else if (cost1 == cost2) {
                        int weight1 = Integer.parseInt(listCardsBeansSort.get(m).getWeight());
                        int weight2 = Integer.parseInt(listCardsBeansSort.get(n).getWeight());
                        if (weight1 > weight2) {
                            CardsIDBean.CardsBean temp = listCardsBeansSort.get(m);
                            listCardsBeansSort.set(m, listCardsBeansSort.get(n));
                            listCardsBeansSort.set(n, temp);
                        }
                        if (weight1 == weight2) {
                            int id1 = Integer.parseInt(listCardsBeansSort.get(m).getId());
                            int id2 = Integer.parseInt(listCardsBeansSort.get(n).getId());
                            if (id1 > id2) {
                                CardsIDBean.CardsBean temp = listCardsBeansSort.get(m);
                                listCardsBeansSort.set(m, listCardsBeansSort.get(n));
                                listCardsBeansSort.set(n, temp);
                            }
                        }
                    }
                } catch (Exception e) {


                }
            }
        }
        // Copies the sorted cards into the shown list, then clears the scratch list.
        listCardsBeans.addAll(listCardsBeansSort);

        if (listCardsBeansSort != null) {
            listCardsBeansSort.clear();
        }
        // Tells the adapter to redraw from the refilled listCardsBeans.
        adpter.notifyDataSetChanged();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Favourites are saved each time the page stops, not only when it is destroyed.
        saveCollectListToLocal();
    }

    /**
     * Joins the adapter's favourite target ids with '-', so 12, 40 and 7 become "12-40-7" and an
     * empty list gives "". The result is stored under "collecttwo" in the private "UserCollecttwo"
     * preferences, and commit writes it synchronously.
     */
    private void saveCollectListToLocal() {
        if (adpter != null) {
            ForCollectBean forCollectBean = adpter.getForCollectBean();
            if (forCollectBean != null) {
                List<ForCollectBean.Collectbean> list = forCollectBean.getData();
                if (list != null) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        if (i != list.size() - 1) {
                            sb.append(list.get(i).getTarget_id() + "-");
                        } else {
                            sb.append(list.get(i).getTarget_id() + "");
                        }
                    }
                    SharedPreferences sp = getActivity().getSharedPreferences("UserCollecttwo", 0);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("collecttwo", sb.toString());
                    ed.commit();
                }
            }
        }
    }

    private class GridViewAdapter extends BaseAdapter {

        public class ViewHolder {
            public TextView cn_tv;
            public ImageView img;
        }

        @Override
        public int getCount() {
            if (listCardsBeans == null) {
                return 0;
            } else {
                LogTool.i("wtu098", "listCardsBeans.size=====" + listCardsBeans.size());
                return listCardsBeans.size();
            }
        }


        @Override
        public Object getItem(int position) {
            if (listCardsBeans == null) {
                return 0;
            } else {
                return listCardsBeans.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // A new cell is inflated only when no recycled view is offered. A recycled cell reuses
            // the holder stored in its tag.
            if (convertView == null) {
                mHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.card_cell, parent, false);
                mHolder.img = (ImageView) convertView.findViewById(R.id.iv);
                mHolder.cn_tv = (TextView) convertView.findViewById(R.id.cn_name);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.cn_tv.setText(listCardsBeans.get(position).getName());

            ImageLoader.getInstance().displayImage(
                    listCardsBeans.get(position).getPic_url_ossdata(), mHolder.img,
                    DisplayImage.squareimageOption);

            return convertView;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records an analytics event each time the page resumes and refreshes the user info. It
        // then calls the adapter's getLocalCollectList followed by requestGetCollectList to reload
        // favourite state.
        MobclickAgent.onEvent(mainActivity, "CardGroupRaiders_Detailed");
        AppEngine.getInstance().updateUserInfoHelper(getActivity());
        if (adpter != null) {
            adpter.getLocalCollectList();
            adpter.requestGetCollectList();
        }
    }

    /**
     * Skill image address of the matched occupation. ReadJson sets it and passes it to
     * ImageLoader.
     */
    private String kill_pic_ossdata;
    private CardsIDBean cardsIDbean;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardsIDbean != null) {
            cardsIDbean.getData().clear();
        }
        cardsIDbean = null;
        if (listCardsBeans != null) {
            listCardsBeans.clear();
        }
        listCardsBeans = null;
        if (listCardsBeansSort != null) {
            listCardsBeansSort.clear();
        }
        listCardsBeansSort = null;
        System.gc();
    }
}
