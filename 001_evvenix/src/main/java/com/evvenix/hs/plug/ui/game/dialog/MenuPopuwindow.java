/*
 * Full-screen popup menu with a picture entry and a share entry. The constructor inflates the
 * layout, sizes the popup to match its parent, makes it focusable and closable by an outside
 * touch, and sends clicks from all three views to onClick. Each entry notifies EventListener and
 * then closes the popup.
 */
package com.evvenix.hs.plug.ui.game.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.hs.plug.R;
import com.evvenix.support.component.util.AndroidApiUtils;

public class MenuPopuwindow extends PopupWindow implements View.OnClickListener {

    Activity mContext;
    TextView picture_tv, share_tv;
    RelativeLayout all_pop;
    EventListener eventListener;

    public MenuPopuwindow(Activity context, EventListener eventListener) {
        super();
        this.mContext = context;
        this.eventListener = eventListener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set together with setOutsideTouchable so that outside touches
        // and the back key can dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        View rootview = LayoutInflater.from(context).inflate(R.layout.menupop_layout, null);
        setContentView(rootview);
        picture_tv = (TextView) rootview.findViewById(R.id.pic);
        share_tv = (TextView) rootview.findViewById(R.id.share);
        picture_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        all_pop = (RelativeLayout) rootview.findViewById(R.id.all_pop);
        all_pop.setOnClickListener(this);
    }


    //监听回调
    public interface EventListener {
        void onClickpictrue();

        void onClicksShare();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic:
                if (null != eventListener) {
                    eventListener.onClickpictrue();
                }
                dismiss();
                break;
            case R.id.share:
                if (null != eventListener) {
                    eventListener.onClicksShare();
                }
                dismiss();
                break;
            // all_pop is the full-size container, so a tap outside the two entries lands here. It
            // calls hideSystemUI on the activity before closing and does not call the listener.
            case R.id.all_pop:
                //增加隐藏虚拟按键&全屏的解决方案
                AndroidApiUtils.hideSystemUI(mContext);
                dismiss();
                break;
        }

    }


}
