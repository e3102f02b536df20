/*
 * Shows a card gallery in which each row has an image, a name and a collect toggle. A card's
 * collected state comes from the server list fetched through CollectDao when the device is online,
 * and from a dash-separated id string in SharedPreferences when it is offline. A tap while logged
 * in sends an add or delete request and flips the card's flag. Success of either request
 * re-fetches the collection list, and its arrival refreshes the rows. When logged out, a tap opens
 * login for a result instead. onDestroy hands cleanup to the DAO.
 */
package com.evvenix.hs.plug.adapter;

import android.app.Activity;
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
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.CardsIDBean;
import com.evvenix.hs.plug.bean.ForCollectBean;
import com.evvenix.hs.plug.ui.game.Tool.CollectDao;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class FieldguidePicAdapter extends BaseAdapter {
    ViewHolder holder;
    Activity context;
    List<CardsIDBean.CardsBean> list;
    ForCollectBean forCollectBean;
    CollectDao collectDao;
    /**
     * Filled only if the user is logged in when the adapter is built; otherwise it stays null and
     * the offline check finds nothing.
     */
    String[] locallist;
    String[] localisttwo;

    int num = 0;
    /**
     * These codes route each response in requestListener to its handling.
     */
    private static final int REQUEST_CODE_ONE = 100;
    private static final int REQUEST_CODE_TWO = 101;
    private static final int REQUEST_CODE_THREE = 102;
    /**
     * Holds the firstboolean flag in the firstbooleanfile preferences, so the first-collect hint
     * is shown only once.
     */
    SharedPreferences spboolean;
    private boolean isfirst;

    public FieldguidePicAdapter(Activity context1, List<CardsIDBean.CardsBean> cardlist) {
        context = context1;
        list = cardlist;
        collectDao = new CollectDao();
        spboolean = context.getSharedPreferences("firstbooleanfile", 0);
        // The listener field is initialized before the constructor body runs, so it is already set
        // here.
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
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int flag, View convertView, ViewGroup arg2) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.card_cell, arg2, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            holder.imgicon = (ImageView) convertView.findViewById(R.id.iv_collect);
            holder.textView = (TextView) convertView.findViewById(R.id.cn_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(list.get(flag).getName());

        // The tag holds the URL last loaded into this ImageView. If the URL is the same, loading
        // is skipped; if it differs, a placeholder is shown before the new load. A fresh view has
        // no tag and loads directly.
        String tag = (String) holder.imageView.getTag(R.id.tag_first);
        if (!TextUtils.isEmpty(tag)) {
            if (!tag.equals(list.get(flag).getPic_url_ossdata())) {
                holder.imageView.setImageResource(R.drawable.load_img);
                ImageLoader.getInstance().displayImage(list.get(flag).getPic_url_ossdata(), holder.imageView, GlobalDefine.gloablImageWhiteOption);
            }
        } else {
            ImageLoader.getInstance().displayImage(context, list.get(flag).getPic_url_ossdata(), holder.imageView, GlobalDefine.gloablImageWhiteOption);
        }
        holder.imageView.setTag(R.id.tag_first, list.get(flag).getPic_url_ossdata());

        // filteriscollected below recomputes both this flag and the icon.
        if (list.get(flag).isIsclick()) {
            holder.imgicon.setImageResource(R.drawable.cardcollectt);
        } else {
            holder.imgicon.setImageResource(R.drawable.cardcollectf);
        }
        CardsIDBean.CardsBean beancards = list.get(flag);
        if (beancards != null) {
            filteriscollected(holder, beancards);
            holder.imgicon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    MobclickAgent.onEvent(context, "Card_collection");
                    if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        // The flag is flipped right after the request is sent, without waiting for
                        // the response.
                        if (!list.get(flag).isIsclick()) {
                            AddRequst(flag);
                            list.get(flag).setIsclick(true);
                        } else {
                            deleteRequst(flag);
                            list.get(flag).setIsclick(false);
                        }
                    } else {
                        // 806 is the request code the activity receives back from the login
                        // screen.
                        PlugActivityUtils.goLoginActivityForResult(context, 806);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 从本地获取收藏的卡牌
     */
    private void getlocalcollectlist() {
        SharedPreferences sp = context.getSharedPreferences("UserCollecttwo", context.MODE_PRIVATE);
        String allcollects = sp.getString("collecttwo", "");
        // For example, "12-34-56" yields the ids "12", "34" and "56".
        if (allcollects != null && allcollects != "") {
            locallist = allcollects.split("-");
        }
    }

    public List<ForCollectBean.Collectbean> getcollectlist() {
        if (forCollectBean != null) {
            return forCollectBean.getData();
        }
        // Null until the first list response has arrived.
        return null;
    }

    /**
     * 获取个人收藏列表
     */
    public void initcollectlist() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The same fixed itemType, 1000, is sent with the list, add and delete requests.
        params.put("params[itemType]", "1000");
        params.put("params[queryAll]", "1");
        collectDao.getCollectList(params, REQUEST_CODE_ONE, false);
    }

    /**
     * 添加卡牌收藏
     */
    public void AddRequst(int pos) {
        if (list != null && list.get(pos) != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[itemId]", list.get(pos).getId());
            params.put("params[itemType]", "1000");
            params.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
            collectDao.goadd(params, REQUEST_CODE_TWO, false, null);
        }
    }

    /**
     * 取消卡牌收藏
     */
    public void deleteRequst(int pos) {
        if (list != null && list.get(pos) != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[itemId]", list.get(pos).getId());
            params.put("params[itemType]", "1000");
            params.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
            collectDao.godelete(params, REQUEST_CODE_THREE, false, null);
        }
    }

    private IRequestStatusListener requestListener = new IRequestStatusListener() {
        @Override
        public void onStart(int requestCode) {

        }

        @Override
        public void onSuccess(int requestCode, BaseBean bean) {
            // Any exception thrown while handling a response is swallowed.
            try {
                switch (requestCode) {
                    // The list is stored, and the rows refresh only when it has data. The refresh
                    // runs filteriscollected again for each visible card.
                    case REQUEST_CODE_ONE:
                        forCollectBean = (ForCollectBean) bean;
                        if (forCollectBean != null && forCollectBean.getData() != null) {
                            notifyDataSetChanged();
                        }
                        break;
                    case REQUEST_CODE_TWO:
                        // The hint appears after the first successful add only; commit writes the
                        // flag at once.
                        if (!spboolean.getBoolean("firstboolean", false)) {
                            Toast.makeText(context, "收藏的卡牌可以在卡牌模拟器中单独使用哦", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = spboolean.edit();
                            editor.putBoolean("firstboolean", true);
                            editor.commit();
                        }
                        // Re-fetching after an add or delete keeps the icons in line with the
                        // server.
                        initcollectlist();
                        break;
                    case REQUEST_CODE_THREE:
                        initcollectlist();
                        break;

                }
            } catch (Exception mE) {

            }

        }

        @Override
        public void onError(VolleyError volleyError, int requestCode) {

        }
    };

    /**
     * 筛选卡牌是否已经被收藏了
     */
    private void filteriscollected(ViewHolder holder, CardsIDBean.CardsBean bean) {
        // Resetting first stops a recycled holder or a reused bean from carrying an earlier state.
        holder.iscollect = false;
        bean.setIsclick(false);
        // While online, the server list decides; until it arrives, every card shows as not
        // collected. While offline, the stored ids decide. For example, card "34" against
        // {"12","34"} is marked collected.
        if (NetworkUtils.isConnect(context)) {
            if (forCollectBean != null && forCollectBean.getData() != null) {
                for (ForCollectBean.Collectbean beans : forCollectBean.getData()) {
                    if (beans.getTarget_id().equals(bean.getId())) {
                        holder.iscollect = true;
                        holder.imgicon.setImageResource(R.drawable.cardcollectt);
                        bean.setIsclick(true);
                        break;
                    }
                }
            }
        } else {
            if (locallist != null) {
                for (int i = 0; i < locallist.length; i++) {
                    if (bean.getId().equals(locallist[i])) {
                        holder.iscollect = true;
                        holder.imgicon.setImageResource(R.drawable.cardcollectt);
                        bean.setIsclick(true);
                        break;
                    }
                }
            }
        }

        // Sets the empty icon when no match was found in either source.
        if (!holder.iscollect) {
            holder.imgicon.setImageResource(R.drawable.cardcollectf);
        }

    }

    public void onDestroy() {
        collectDao.onDestroy();
    }

    /**
     * iscollect records, per row, whether the last bind found the card collected.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView imgicon;
        boolean iscollect;
    }
}
