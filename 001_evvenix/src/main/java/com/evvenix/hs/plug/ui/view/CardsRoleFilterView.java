/*
 * Shows the chosen role as an icon plus a name and, when tapped, opens a full-width CardsRoleDlg
 * for picking another role. The dialog reports the pick to roleChooseEventListener, which updates
 * the icon and label and then passes the same occupation on to the listener given to the
 * constructor. getIconResidByRoleName is static, so other code can use the name-to-icon mapping
 * without an instance.
 */
package com.evvenix.hs.plug.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.plug.R;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.ui.game.dialog.CardsRoleDlg;
import com.evvenix.ui.BaseActivity;

public class CardsRoleFilterView extends LinearLayout {

	/**
	 * Listener supplied by the owner. It may be null, in which case a pick only updates this view.
	 */
	private CardsRoleDlg.EventListener eventListener;
	private Context context;
	private LinearLayout rootView;
	
	private LinearLayout role_choose_layout;
	private ImageView iv_role_icon;
	private TextView tv_role_name;
	
	public CardsRoleFilterView(Context context,CardsRoleDlg.EventListener eventListener) {
		super(context);
		this.context = context;
		this.eventListener = eventListener;
		// Inflating with this view as the root attaches the layout's children under this view,
		// which is why findView can look them up with findViewById.
		rootView = (LinearLayout) LinearLayout.inflate(context, R.layout.cards_role_filter_layout, this);
		findView();
	}
	
	private void findView() {
		role_choose_layout = (LinearLayout) findViewById(R.id.role_choose_layout);
		iv_role_icon = (ImageView) findViewById(R.id.iv_role_icon);
		tv_role_name = (TextView) findViewById(R.id.tv_role_name);
		
		// Only the role_choose_layout area opens the dialog; taps elsewhere in this view do
		// nothing.
		role_choose_layout.setOnClickListener(viewOnClickListener);
	}

	private OnClickListener viewOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			/*
			 * show role choose dlg
			 * */
			CardsRoleDlg cardsRoleDlg = new CardsRoleDlg(context, roleChooseEventListener);
			/*
			 * reset dlg layout params
			 * */
			WindowManager wm = BaseActivity.getCurrentActivity().getWindowManager();
			Display display = wm.getDefaultDisplay();
			// The width comes from the current activity's default display, not from the context,
			// so the dialog spans the full screen width when it is shown.
			WindowManager.LayoutParams lp = cardsRoleDlg.getWindow().getAttributes();
			lp.width = display.getWidth();
			cardsRoleDlg.getWindow().setAttributes(lp);
			//show
			cardsRoleDlg.show();
		}
	};
	
	private CardsRoleDlg.EventListener roleChooseEventListener = new CardsRoleDlg.EventListener() {
		
		@Override
		public void onItemClick(OccupationBean.Occupation occupation) {
			// A null occupation is ignored completely: neither the icon, the label nor the outer
			// listener changes.
			if(occupation!=null){
				iv_role_icon.setImageResource(getIconResidByRoleName(occupation.getName()));
				tv_role_name.setText(occupation.getName());
				
				// The view is updated before the pick is forwarded, so the owner's callback
				// already sees the new icon and name.
				if(eventListener!=null){
					eventListener.onItemClick(occupation);
				}
			}
		}
	};
	
	/**
	 * Matches the exact string. A null or empty name, "全部", and any name not listed all give
	 * icon_card_role_all; for example, "猎人" gives icon_card_role_lieren.
	 */
	public static int getIconResidByRoleName(String roleName){
		int resid = R.drawable.icon_card_role_all;
		if(!TextUtils.isEmpty(roleName)){
			if(roleName.equals("德鲁伊")){
				resid = R.drawable.icon_card_role_deluyi;
			}else if(roleName.equals("猎人")){
				resid = R.drawable.icon_card_role_lieren;
			}else if(roleName.equals("法师")){
				resid = R.drawable.icon_card_role_fashi;
			}else if(roleName.equals("圣骑士")){
				resid = R.drawable.icon_card_role_shengqishi;
			}else if(roleName.equals("牧师")){
				resid = R.drawable.icon_card_role_mushi;
			}else if(roleName.equals("潜行者")){
				resid = R.drawable.icon_card_role_qianxingzhe;
			}else if(roleName.equals("萨满")){
				resid = R.drawable.icon_card_role_saman;
			}else if(roleName.equals("术士")){
				resid = R.drawable.icon_card_role_shushi;
			}else if(roleName.equals("战士")){
				resid = R.drawable.icon_card_role_zhanshi;
			}else if(roleName.equals("全部")){
				resid = R.drawable.icon_card_role_all;
			}else if(roleName.equals("中立")){
				resid = R.drawable.icon_card_role_zhongli;
			}else{
				resid = R.drawable.icon_card_role_all;
			}
		}
		return resid;
	}
}
