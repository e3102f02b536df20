/*
 * Adapts a list of card-library entries into rows of a list view. The list comes from the
 * constructor or from setCardData and is read by getCount, getItem and getView. getView inflates
 * each row once, caches its views in a ViewHolder stored as the view's tag, and refills them from
 * the entry at the given position. Role and mode codes pick drawables, text fields are copied or
 * cleared, and a creation time in seconds is shown as a date through formatTime.
 */
package com.evvenix.hs.plug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.hs.plug.bean.CardLibraryAllBean;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class CardLibraryListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CardLibraryAllBean.CardLibraryBean> cardLibraryBean;
    private long tiemNew=0;


    public CardLibraryListAdapter(Context context,List<CardLibraryAllBean.CardLibraryBean> cardLibraryBean) {
        this.mInflater=LayoutInflater.from(context);
        this.cardLibraryBean=cardLibraryBean;
        // Records the construction time in milliseconds.
        tiemNew=System.currentTimeMillis();

    }

    /**
     * Replaces only the list reference; the list view shows the new data after the caller invokes
     * notifyDataSetChanged.
     */
    public void setCardData(List<CardLibraryAllBean.CardLibraryBean> been){

        this.cardLibraryBean=been;
    }

    public int getCount()
    {
        // A null list counts as zero rows, so getView is not asked for rows before data arrives.
        return cardLibraryBean != null ? cardLibraryBean.size() : 0;
    }

    public Object getItem(int position)
    {
        return cardLibraryBean != null ? cardLibraryBean.get(position) : null;
    }

    public long getItemId( int position)
    {
        return 0L;
    }

    /**
     * A recycled convertView already carries its ViewHolder as a tag, so findViewById runs only
     * when a row is first inflated.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CardLibraryListAdapter.ViewHolder holder;
        if (convertView == null) {
            holder=  new CardLibraryListAdapter.ViewHolder();

            convertView = mInflater.inflate(R.layout.cardlibraru_adpter_item, parent, false);
            holder.big_iamge = (ImageView) convertView.findViewById(R.id.big_image);
            holder.title_iamge = (ImageView) convertView.findViewById(R.id.title_iamge);

            holder.title_content = (TextView) convertView.findViewById(R.id.title_content);
            holder.rate_content = (TextView) convertView.findViewById(R.id.rate_content);
            holder.hot_content = (TextView) convertView.findViewById(R.id.hot_content);


            holder.rarity_blue_tv= (TextView) convertView.findViewById(R.id.rarity_blue_tv);
            holder.rarity_purple_tv= (TextView) convertView.findViewById(R.id.rarity_purple_tv);
            holder.rarity_orange_tv= (TextView) convertView.findViewById(R.id.rarity_orange_tv);
            holder.cost_total_tv= (TextView) convertView.findViewById(R.id.cost_total_tv);
            holder.time_tv= (TextView) convertView.findViewById(R.id.time_tv);

            convertView.setTag(holder);
        }else {
            holder = (CardLibraryListAdapter.ViewHolder) convertView.getTag();
        }
        // When a text field is null, its view is cleared. When a role or mode id is null, its image
        // is left untouched, so a recycled row keeps the image it last showed.
        CardLibraryAllBean.CardLibraryBean bean=cardLibraryBean.get(position);

        // Role ids "2" to "9" each choose their own picture; any other non-null id, such as "1" or
        // "", falls back to list_zhanshi.
        if(bean.getRole_id()!=null){
            if(bean.getRole_id().equals("2")){
                holder.big_iamge.setImageResource(R.drawable.list_deluyi);
            }else if(bean.getRole_id().equals("3")){
                holder.big_iamge.setImageResource(R.drawable.list_lieren);
            }else if(bean.getRole_id().equals("4")){
                holder.big_iamge.setImageResource(R.drawable.list_fashi);
            }else if(bean.getRole_id().equals("5")){
                holder.big_iamge.setImageResource(R.drawable.list_shengqishi);
            }else if(bean.getRole_id().equals("6")){
                holder.big_iamge.setImageResource(R.drawable.list_mushi);
            }else if(bean.getRole_id().equals("7")){
                holder.big_iamge.setImageResource(R.drawable.list_qianxingzhe);
            }else if(bean.getRole_id().equals("8")){
                holder.big_iamge.setImageResource(R.drawable.list_saman);
            }else if(bean.getRole_id().equals("9")){
                holder.big_iamge.setImageResource(R.drawable.list_shushi);
            }else {
                holder.big_iamge.setImageResource(R.drawable.list_zhanshi);
            }
        }
        // Mode "5" and every unmatched non-null mode, such as "7", both show the sai drawable.
        if(bean.getGroup_mode()!=null){
            if (bean.getGroup_mode().equals("1")){
                holder.title_iamge.setImageResource(R.drawable.biao);
            }else if(bean.getGroup_mode().equals("2")){
                holder.title_iamge.setImageResource(R.drawable.kuang);
            }else if(bean.getGroup_mode().equals("3")){
                holder.title_iamge.setImageResource(R.drawable.luan);
            }else if(bean.getGroup_mode().equals("4")){
                holder.title_iamge.setImageResource(R.drawable.mao);
            }else if(bean.getGroup_mode().equals("5")){
                holder.title_iamge.setImageResource(R.drawable.sai);
            }else if(bean.getGroup_mode().equals("6")){
                holder.title_iamge.setImageResource(R.drawable.bo);
            }else {
                holder.title_iamge.setImageResource(R.drawable.sai);
            }

        }
        if(bean.getTitle()!=null){
            holder.title_content.setText(bean.getTitle());
        }else {
            holder.title_content.setText("");
        }
        if(bean.getWin_rate()!=null){
            // The raw rate gets a percent sign appended, so "55" is shown as "55%".
            holder.rate_content.setText(bean.getWin_rate()+"%");
        }else {
            holder.rate_content.setText("");
        }
        if(bean.getHot()!=null){
            holder.hot_content.setText(bean.getHot());
        }else {
            holder.hot_content.setText("");
        }
        if(bean.getCard_level_3_num()!=null){
            holder.rarity_blue_tv.setText(bean.getCard_level_3_num());
        }else {
            holder.rarity_blue_tv.setText("");
        }
        if(bean.getCard_level_4_num()!=null){
            holder.rarity_purple_tv.setText(bean.getCard_level_4_num());
        }else {
            holder.rarity_purple_tv.setText("");
        }

        if(bean.getCard_level_5_num()!=null){
            holder.rarity_orange_tv.setText(bean.getCard_level_5_num());
        }else {
            holder.rarity_orange_tv.setText("");
        }

        if(bean.getTotal_cost()!=null){
            holder.cost_total_tv.setText(bean.getTotal_cost());
        }else {
            holder.cost_total_tv.setText("");
        }

        // The creation time is stored as a string of seconds since the epoch and is shown as a
        // date only.
        if(bean.getCreate_time()!=null){
            holder.time_tv.setText(formatTime(bean.getCreate_time()));
        }else {
            holder.time_tv.setText("");
        }
        return convertView;
    }


    /**
     * Multiplies seconds by 1000 to get milliseconds; for example, "86400" becomes 86400000 ms,
     * shown as "1970-01-02" in a UTC time zone. Long.parseLong throws NumberFormatException for
     * text that is not a plain integer, and the date uses the device's default time zone.
     */
    public String formatTime(String createTime){
        long msgCreateTime=Long.parseLong(createTime)*1000;

        DateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(msgCreateTime));
    }



    /**
     * Holds one row's views, so they are looked up once per inflated row instead of on every bind.
     */
    public  class ViewHolder {
        private ImageView big_iamge;
        private ImageView title_iamge;

        private TextView title_content;
        private TextView rate_content;
        private TextView hot_content;
        private TextView rarity_blue_tv;
        private TextView rarity_purple_tv;
        private TextView rarity_orange_tv;
        private TextView cost_total_tv;
        private TextView time_tv;

    }


}
