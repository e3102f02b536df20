/*
 * Shows a list of cards with name, picture and a favourite toggle. The user's favourites are kept
 * locally in forCollectBean so each row's toggle icon can be drawn without a request. That copy is
 * first loaded from a dash-separated string in shared preferences, can be replaced wholesale by
 * the server list via requestGetCollectList, and is patched in place when an add or delete request
 * succeeds. All requests go through one CollectDao whose listener switches on the request tag. Add
 * and delete send the row position as a string, which comes back as the bean's arg1, and every
 * change ends in notifyDataSetChanged so getView redraws each toggle.
 */
package com.evvenix.hs.plug.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.ForCollectBean;
import com.evvenix.hs.plug.ui.game.Tool.CollectDao;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardsListAdapter extends BaseAdapter {
    private List<CardsIDBean.CardsBean> list;
    private Context context;
    /**
     * Reassigned on each getView call, so it only refers to the row being bound at that moment.
     */
    private ViewHolder holder;

    /**
     * Time in milliseconds of the last accepted favourite click. It is shared by all rows, so two
     * quick taps on different rows also count as one.
     */
    private long lastClick = 0;

    /**
     * Request tags passed to CollectDao and handed back to onSuccess to tell the three requests
     * apart.
     */
    private static final int REQUEST_GET_COLLECT_LIST = 10100;
    private static final int REQUEST_ADD_COLLECT = 10101;
    private static final int REQUEST_DELETE_COLLECT = 10102;
    /**
     * Action codes for updateCollectBean, kept apart from the request tags.
     */
    private static final int ADD_COLLECT = 10110;
    private static final int DELETE_COLLECT = 10111;
    private CollectDao collectDao;

    /**
     * Local favourites list. Its entries' target ids are compared with card ids; it stays null
     * until preferences or the server fill it.
     */
    private ForCollectBean forCollectBean;

    /**
     * The local favourites are loaded here so the very first bind already shows the correct toggle
     * icons.
     */
    public CardsListAdapter(Context context, List<CardsIDBean.CardsBean> list) {
        this.context = context;
        this.list = list;
        initCollectDao();
        getLocalCollectList();

    }

    /**
     * Only the card list is replaced; the favourites stay, and each new card's icon is recomputed
     * from them on redraw.
     */
    public void setData(List<CardsIDBean.CardsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private void initCollectDao() {
        collectDao = new CollectDao();
        // onStart and onError do nothing, so a failed request leaves the local list and every icon
        // unchanged.
        collectDao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int tag) {

            }


            @Override
            public void onSuccess(int tag, BaseBean bean) {
                switch (tag) {
                    case REQUEST_GET_COLLECT_LIST:
                        // The server result replaces the whole local list, including anything
                        // loaded from preferences.
                        forCollectBean = (ForCollectBean) bean;
                        notifyDataSetChanged();
                        break;
                    case REQUEST_ADD_COLLECT:
                        //添加收藏成功后，将在本地维护的收藏列表中添加对应数据
                        try {
                            // The position comes back as arg1 and is checked against the current
                            // list size. A non-numeric arg1 throws inside the try and is ignored,
                            // leaving the list unchanged.
                            if (bean.getArg1() != null) {
                                int position = Integer.valueOf(bean.getArg1());
                                if (list != null && position < list.size()) {
                                    updateCollectBean(ADD_COLLECT, list.get(position));
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case REQUEST_DELETE_COLLECT:
                        //删除收藏成功后，将在本地维护的收藏列表删除数据
                        try {
                            // Same recovery of the row position as for an add, but the card's
                            // entry is removed from the local list instead.
                            if (bean.getArg1() != null) {
                                int position = Integer.valueOf(bean.getArg1());
                                if (list != null && position < list.size()) {
                                    updateCollectBean(DELETE_COLLECT, list.get(position));
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
            }

            @Override
            public void onError(VolleyError error, int tag) {

            }
        });
    }


    /**
     * 更新收藏列表
     * @param handelCollect
     * @param bean
     */
    private void updateCollectBean(int handelCollect, CardsIDBean.CardsBean bean) {
        if (bean == null) {
            return;
        }
        if (DELETE_COLLECT == handelCollect) {
            if (forCollectBean == null || forCollectBean.getData() == null) {
                return;
            }
            // An index loop is used so the match can be removed by index. It returns right away so
            // iteration never continues over the shifted list.
            for (int i = 0; i < forCollectBean.getData().size(); i++) {
                if (forCollectBean.getData().get(i).getTarget_id().equals(bean.getId())) {
                    forCollectBean.getData().remove(i);
                    return;
                }
            }
        } else if (ADD_COLLECT == handelCollect){
            if (forCollectBean == null) {
                forCollectBean = new ForCollectBean();
            }
            if (forCollectBean.getData() == null) {
                forCollectBean.setData(new ArrayList<ForCollectBean.Collectbean>());
            }
            ForCollectBean.Collectbean collectbean = new ForCollectBean.Collectbean();
            collectbean.setTarget_id(bean.getId());
            forCollectBean.getData().add(collectbean);
        }
    }

    /**
     * Returns the adapter's own object, so a caller's changes to it show up on the next redraw.
     */
    public ForCollectBean getForCollectBean() {
        return forCollectBean;
    }

    //获取本地的收藏列表数据
    public void getLocalCollectList () {
        // When not logged in, nothing is read and the list is not redrawn.
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            // Reads key "collecttwo" from preferences file "UserCollecttwo" in mode 0. Card ids
            // are joined by "-", so "12-30-7" yields three entries with target ids "12", "30" and
            // "7".
            String recentsContent = context.getSharedPreferences("UserCollecttwo", 0).getString("collecttwo", "");
            String[] collectTwolist = null;
            if (recentsContent != null && recentsContent != "") {
                collectTwolist = recentsContent.split("-");
            }
            List<ForCollectBean.Collectbean> temp = new ArrayList<>();
            if (collectTwolist != null && collectTwolist.length > 0) {
                if (forCollectBean == null) {
                    forCollectBean = new ForCollectBean();
                }
                for (int i = 0; i < collectTwolist.length; i++) {
                    ForCollectBean.Collectbean collectbean = new ForCollectBean.Collectbean();
                    collectbean.setTarget_id(collectTwolist[i]);
                    temp.add(collectbean);
                }
                // The stored ids replace the whole local list rather than being merged with it.
                forCollectBean.setData(temp);
            }
            // Redraws even if nothing was stored, so the icons always reflect the current
            // forCollectBean.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row gets its child views cached in a holder; a recycled row takes its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.card_cell, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            holder.textView = (TextView) convertView.findViewById(R.id.cn_name);
            holder.ivCollect = (ImageView) convertView.findViewById(R.id.iv_collect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(list.get(position).getName());
        // tag_first holds the image URL last requested for this ImageView. If a recycled view
        // already asked for the same URL, the load is skipped. Otherwise the load_img placeholder
        // is shown first, so the old card's picture does not stay visible while the new one loads.
        String object = (String) holder.imageView.getTag(R.id.tag_first);
        if (!TextUtils.isEmpty(object)) {
            if (!object.equals(list.get(position).getPic_url_ossdata())) {
                holder.imageView.setImageResource(R.drawable.load_img);
                //防止加载图片时，图片错乱
                ImageLoader.getInstance().displayImage(
                        context, list.get(position).getPic_url_ossdata(),
                        holder.imageView, GlobalDefine.gloablImageWhiteOption);
            }
        } else {
            ImageLoader.getInstance().displayImage(
                    context, list.get(position).getPic_url_ossdata(),
                    holder.imageView, GlobalDefine.gloablImageWhiteOption);
        }
        // The URL is recorded after starting the load so the next bind of this view can compare
        // against it.
        holder.imageView.setTag(R.id.tag_first, list.get(position).getPic_url_ossdata());
        /*****************
         * 收藏功能
         ***************/
        filterIsCollected(holder, list.get(position));
        // A new listener is attached on every bind, replacing the recycled view's old one, so the
        // captured position always matches this row.
        holder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟统计 点击收藏功能的事件
                MobclickAgent.onEvent(context, "Card_collection");
                // Clicks within 500 ms of the last accepted one are dropped. With lastClick 10000,
                // a click at 10300 gives 300, which is not above 500, so it is ignored; a click at
                // 10600 is accepted. The analytics event above fires before this check.
                if (System.currentTimeMillis() - lastClick > 500) {
                    lastClick = System.currentTimeMillis();
                } else {
                    return;
                }
                // isclick reflects the state at the last bind, so a click toggles: a favourited
                // card is deleted and any other card is added.
                if (list.get(position).isIsclick()) {
                    requestDeleteCollect(position);
                } else {
                    requestAddCollect(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView ivCollect;
    }



    /**
     * 获取收藏列表
     */
    public void requestGetCollectList() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("params[itemType]", "1000");
                params.put("params[queryAll]", "1");
            collectDao.getCollectList(params, REQUEST_GET_COLLECT_LIST, false);
        }
    }


    /**
     * 判断当前卡牌是否被收藏
     * @param holder
     * @param item
     */
    private void filterIsCollected(ViewHolder holder, CardsIDBean.CardsBean item) {
        // The flag is reset first so a card never keeps an earlier favourite state. Only a
        // matching target id in the local list sets the filled icon cardcollectt; otherwise
        // cardcollectf is shown.
        item.setIsclick(false);
        if (forCollectBean == null || forCollectBean.getData() == null) {
            if (!item.isIsclick()) {
                holder.ivCollect.setImageResource(R.drawable.cardcollectf);
            }
            return;
        }
        // Stops at the first entry whose target id equals this card's id; duplicates make no
        // difference here.
        for (ForCollectBean.Collectbean bean : forCollectBean.getData()) {
            if (bean.getTarget_id().equals(item.getId())) {
                holder.ivCollect.setImageResource(R.drawable.cardcollectt);
                item.setIsclick(true);
                break;
            }
        }
        if (!item.isIsclick()) {
            holder.ivCollect.setImageResource(R.drawable.cardcollectf);
        }
    }



    /**
     * 请求添加收藏(请求失败原因：未登录)
     * 
     * @param position
     *            收藏的点击卡片在现表中的位置
     */
    public void requestAddCollect(int position) {
        // When not logged in, the login screen is opened for result with request code 806. This
        // casts the context to Activity, so the adapter must be built with an Activity.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            PlugActivityUtils.goLoginActivityForResult ((Activity)context, 806);
            return;

        }
        // Position must be within the list, since list.get throws for an index out of range; this
        // check only covers a null list or a null element.
        if (list == null || list.get(position) == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[itemId]", list.get(position).getId());
        params.put("params[itemType]", "1000");
        params.put("params[userid]",
                AppEngine.getInstance().getUserInfoHelper().getUserId());
        // The position goes along as a string so the success handler can find which card to add;
        // the icon changes only after that success.
        collectDao.goadd(params, REQUEST_ADD_COLLECT, false,
                String.valueOf(position));
    }

    /**
     * 删除收藏
     * 
     * @param position
     *            收藏的点击卡片在现表中的位置
     */
    public void requestDeleteCollect(int position) {
        // Unlike adding, deleting while logged out returns silently without opening the login
        // screen.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            return;
        }
        if (list == null || list.get(position) == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[itemId]", list.get(position).getId());
        params.put("params[itemType]", "1000");
        params.put("params[userid]",
                AppEngine.getInstance().getUserInfoHelper().getUserId());
        // The position travels with the request so the success handler removes the right card's
        // entry from the local list.
        collectDao.godelete(params, REQUEST_DELETE_COLLECT, false,
                String.valueOf(position));
    }
}
