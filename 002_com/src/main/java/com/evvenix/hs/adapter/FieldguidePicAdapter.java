/*
 * Shows cards, each with a name, a picture and a collect icon, and lets a logged-in user collect
 * or uncollect a card by tapping the icon. As each row is bound, filteriscollected decides its
 * collected state. Online it uses the collect list fetched from the server. Offline it uses a
 * dash-separated id string stored in the "UserCollecttwo" preferences. A tap sends an add or
 * delete request through CollectDao, and on success either one refetches the full list, whose
 * reply is stored and triggers a redraw. forCollectBean stays null until a fetch through
 * initcollectlist succeeds.
 */
package com.evvenix.hs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.bean.ForCollectBean;
import com.evvenix.hs.dao.CollectDao;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class FieldguidePicAdapter extends BaseAdapter {
    Activity context;
    List<CardsIDBean.CardsBean> list;
    /**
     * Shared by all getView calls and overwritten on each bind.
     */
    ViewHolder holder;
    private boolean isfirst;
    SharedPreferences spboolean;
    int num=0;
    CollectDao collectDao;
    /**
     * These request codes route replies through the single listener: ONE is the list fetch, TWO is
     * an add and THREE is a delete.
     */
    private static final int REQUEST_CODE_THREE = 102;
    private static final int REQUEST_CODE_TWO = 101;
    private static final int REQUEST_CODE_ONE = 100;
    /**
     * Last collect-list reply from the server; null until the first fetch succeeds.
     */
    ForCollectBean forCollectBean;
    /**
     * Card ids read from preferences once, in the constructor, and only if the user was logged in
     * at that time.
     */
    String[] locallist;
    String[] localisttwo;

    public FieldguidePicAdapter(Activity context, List<CardsIDBean.CardsBean> list) {
        super();
        this.context = context;
        this.list = list;
        collectDao = new CollectDao();
        // Its "firstboolean" key records whether the collect hint toast has already been shown.
        spboolean= context.getSharedPreferences("firstbooleanfile", Context.MODE_PRIVATE);
        collectDao.setListener(requestListener);
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            getlocalcollectlist();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        return position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position beyond the list gets a bare View with no holder tag.
        if (position >= list.size()) {
            convertView = new View(context);
        } else {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.card_cell, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
                holder.imgicon = (ImageView) convertView.findViewById(R.id.iv_collect);
                holder.textView = (TextView) convertView.findViewById(R.id.cn_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(list.get(position).getName());

            // The URL last loaded into this ImageView is kept under tag_first. If a recycled view
            // already shows the same URL, no new load starts. If the URL differs, the load_img
            // placeholder is set first so the previous card's picture is not shown while the new
            // one loads.
            String url = (String) holder.imageView.getTag(R.id.tag_first);
            if (!TextUtils.isEmpty(url)) {
                if (!url.equals(list.get(position).getPic_url_ossdata())) {
                    holder.imageView.setImageResource(R.drawable.load_img);
                    ImageLoader.getInstance().displayImage(
                            list.get(position).getPic_url_ossdata(), holder.imageView,
                            GlobalDefine.gloablImageWhiteOption);
                }
            } else {
                // A newly inflated view has no stored URL, so it always starts a load.
                ImageLoader.getInstance().displayImage(
                        list.get(position).getPic_url_ossdata(), holder.imageView,
                        GlobalDefine.gloablImageWhiteOption);
            }
            holder.imageView.setTag(R.id.tag_first, list.get(position).getPic_url_ossdata());

            if (list.get(position).isIsclick()) {
                holder.imgicon.setImageResource(R.drawable.cardcollectt);
            } else {
                holder.imgicon.setImageResource(R.drawable.cardcollectf);
            }

            final CardsIDBean.CardsBean cardsBean = list.get(position);
            if (cardsBean != null) {
                // The collected flag is recomputed from the collect data on every bind. A flag
                // flipped by a tap therefore lasts only until the row is next bound, which
                // normally happens when the refetched list arrives.
                filteriscollected(holder, cardsBean);
                holder.imgicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "Card_collection");
                        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                            // The request is sent before the flag flips. The flag decides whether
                            // the next tap sends an add or a delete. The icon is not changed here;
                            // it changes on the redraw that follows the refetch.
                            if (!list.get(position).isIsclick()) {

                                AddRequst(position);
                                list.get(position).setIsclick(true);
                            } else {/** 取消收藏请求 */
                                deleteRequst(position);
                                list.get(position).setIsclick(false);
                            }
                        } else {
                            // Without a login no request is sent, and control goes to the topic
                            // helper's external page with request code 806.
                            AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(
                                    context, 0, null, 806);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    // 本地缓存的收藏信息
    private void getlocalcollectlist() {
        SharedPreferences collect = context.getSharedPreferences("UserCollecttwo",
                context.MODE_PRIVATE);
        // A missing key yields "", which leaves locallist unset.
        String str = collect.getString("collecttwo", "");
        if (str != null && str != "") {
            // Ids are separated by '-', so "12-40-7" gives ["12", "40", "7"].
            locallist = str.split("-");
        }
    }

    /**
     * Returns the server list from the last successful fetch, or null before any fetch has
     * succeeded.
     */
    public List<ForCollectBean.Collectbean> getcollectlist() {

        return forCollectBean != null ? forCollectBean.getData() : null;
    }

    /**
     * onStart and onError do nothing, so a failed add or delete triggers no refetch.
     */
    private IRequestStatusListener requestListener = new IRequestStatusListener() {

        @Override
        public void onStart(int requestCode) {
        }

        @Override
        public void onSuccess(int requestCode, BaseBean baseBean) {
            switch (requestCode) {
                case REQUEST_CODE_ONE:
                    try {
                        // Any exception here, including a failed cast, is swallowed. The reply is
                        // stored even when its data is null, but a redraw happens only when data
                        // is present.
                        forCollectBean = (ForCollectBean) baseBean;
                        if (forCollectBean != null && forCollectBean.getData() != null) {
                            FieldguidePicAdapter.this.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case REQUEST_CODE_TWO:
                    try {
                        // The hint shows only once per preferences file, on the first successful
                        // add. commit writes the flag synchronously.
                        if (!spboolean.getBoolean("firstboolean", false)) {
                            Toast.makeText(context, "收藏的卡牌可以在卡牌模拟器中单独使用哦", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = spboolean.edit();
                            editor.putBoolean("firstboolean", true);
                            editor.commit();
                        }
                        // After an add, the whole list is refetched instead of being patched
                        // locally, and its reply redraws the rows.
                        initcollectlist();
                    } catch (Exception e) {
                    }
                    break;
                case REQUEST_CODE_THREE:
                    try {
                        initcollectlist();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        @Override
        public void onError(VolleyError error, int requestCode) {
        }
    };

    /**
     * Requests every collected item of type "1000"; the reply comes back under REQUEST_CODE_ONE.
     */
    public void initcollectlist() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params[itemType]", "1000");
        map.put("params[queryAll]", "1");
        collectDao.getCollectList(map, REQUEST_CODE_ONE, false);
    }

    /**
     * The position must be within the list, since list.get is called before the null check on the
     * element.
     */
    public void AddRequst(int position) {
        if (list != null && list.get(position) != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("params[itemId]", list.get(position).getId());
            map.put("params[itemType]", "1000");
            map.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
            collectDao.goadd(map, REQUEST_CODE_TWO, false, null);
        }
    }

    /**
     * Sends the same parameters as AddRequst; only the DAO call and the request code differ.
     */
    public void deleteRequst(int position) {
        if (list != null && list.get(position) != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("params[itemId]", list.get(position).getId());
            map.put("params[itemType]", "1000");
            map.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
            collectDao.godelete(map, REQUEST_CODE_THREE, false, null);
        }
    }

    /**
     * First resets the holder and bean flags to false, then sets both true on the first id match.
     * Online it compares against target ids in the server list, and offline against locallist. For
     * example, offline with ["12", "40"], card "40" gets cardcollectt. Online with no list fetched
     * yet, every card gets cardcollectf.
     */
    private void filteriscollected(ViewHolder holder, CardsIDBean.CardsBean cardsBean) {
        holder.iscollect = false;
        cardsBean.setIsclick(false);
        if (NetworkUtils.isConnect(context)) {
            if (forCollectBean != null) {
                if (forCollectBean.getData() != null) {
                    for (ForCollectBean.Collectbean bean : forCollectBean.getData()) {
                        if (bean.getTarget_id().equals(cardsBean.getId())) {
                            holder.iscollect = true;
                            holder.imgicon.setImageResource(R.drawable.cardcollectt);
                            cardsBean.setIsclick(true);
                            break;
                        }
                    }
                }
            }
        } else {
            if (locallist != null) {
                for (int i = 0; i < locallist.length; i++) {
                    if (cardsBean.getId().equals(locallist[i])) {
                        holder.iscollect = true;
                        holder.imgicon.setImageResource(R.drawable.cardcollectt);
                        cardsBean.setIsclick(true);
                        break;
                    }
                }
            }
        }
        if (!holder.iscollect) {
            holder.imgicon.setImageResource(R.drawable.cardcollectf);
        }
    }

    /**
     * Forwards destruction to the DAO; the owner calls this when done with the adapter.
     */
    public void onDestroy() {
        collectDao.onDestroy();
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView imgicon;
        /**
         * Scratch flag written by filteriscollected during each bind to choose the final icon.
         */
        boolean iscollect;
    }
}
