/*
 * Shows a full-screen popup with share and picture actions over a tappable background. The
 * constructor sets the size, background, outside touch and focus, inflates the layout, and sends
 * all three views to onClick. Share and picture notify the listener and dismiss. A tap on the
 * background area hides the system UI through AndroidApiUtils and dismisses without any callback.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.support.component.util.AndroidApiUtils;

public class MenuPopuwindow extends PopupWindow implements View.OnClickListener {

	/**
	 * The owning activity, kept so a background tap can hide its system UI.
	 */
	Activity mContext;
	EventListener eventListener;
	TextView picture_tv;
	TextView share_tv;
	RelativeLayout all_pop;

	public interface EventListener {
		void onClicksShare();

		void onClickpictrue();
	}

	public MenuPopuwindow(Activity context, EventListener eventListener) {
		mContext = context;
		this.eventListener = eventListener;
		// 设置弹出窗体的宽高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置背景图片
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置可触
		this.setOutsideTouchable(true);
		// 设置弹出窗体可点
		this.setFocusable(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		View mMenuView = inflater.inflate(R.layout.menupop_layout, null);
		this.setContentView(mMenuView);

		picture_tv = (TextView) mMenuView.findViewById(R.id.pic);
		share_tv = (TextView) mMenuView.findViewById(R.id.share);
		picture_tv.setOnClickListener(this);
		share_tv.setOnClickListener(this);
		all_pop = (RelativeLayout) mMenuView.findViewById(R.id.all_pop);
		all_pop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup dismisses even when no listener was supplied.
		case R.id.share:
			if (eventListener != null) {
				eventListener.onClicksShare();
			}
			dismiss();
			break;
		case R.id.pic:
			if (eventListener != null) {
				eventListener.onClickpictrue();
			}
			dismiss();
			break;
		// The all_pop container fills the popup, so a tap outside the two actions lands here.
		case R.id.all_pop:
			AndroidApiUtils.hideSystemUI(mContext);
			dismiss();
			break;
		}
	}
}
