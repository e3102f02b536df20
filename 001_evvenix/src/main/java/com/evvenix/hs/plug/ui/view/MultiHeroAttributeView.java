/*
 * A selectable tile for one hero among several, made of a BorderImageView and a name label
 * inflated from role_intro_attribute_multi. Callers set the name, image URL and click listener.
 * They toggle selection with setMultiHeroSelected, which draws the image border in the theme's t_7
 * color when selected and in transparent when not.
 */
package com.evvenix.hs.plug.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.custom.widget.BorderImageView;
import com.evvenix.hs.plug.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MultiHeroAttributeView extends LinearLayout {
	private BorderImageView mMultiRoleIv;
    private TextView mMultiRoleNameTv;

	private Context mContext;
	public MultiHeroAttributeView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	
	/**
     * 初始化多职业英雄view
     */
    private void initView() {
        // The layout is inflated without a parent, and removeAllViews then makes it the only child
        // of this view.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout itemLayout = (LinearLayout) inflater
                .inflate(R.layout.role_intro_attribute_multi, null);
        mMultiRoleIv = (BorderImageView) itemLayout
                .findViewById(R.id.multi_role_iv);
        mMultiRoleNameTv = (TextView) itemLayout
                .findViewById(R.id.multi_role_name_tv);
        this.removeAllViews();
        this.addView(itemLayout);
    }
    
    public void setMultiHeroClickListener(View.OnClickListener listener){
        // The listener goes on the image only, so taps on the name label do not trigger it.
        this.mMultiRoleIv.setOnClickListener(listener);
    }
    
    /**
     * 标签选中时颜色变化
     * @param isSelected
     */
    public void setMultiHeroSelected(boolean isSelected){
        // t_7 is resolved from the context's current theme, so the selected border color follows
        // the active theme.
        TypedArray dayAttr = mContext.obtainStyledAttributes(new int[] {
            R.attr.t_7
    });
        if(isSelected){
            mMultiRoleIv.setColor(dayAttr.getColor(0, R.color.t_7));
        }else{
            mMultiRoleIv.setColor(Color.TRANSPARENT);
        }
        // Setting the selected state as well lets state-based drawables on the image react, in
        // addition to the border color.
        mMultiRoleIv.setSelected(isSelected);
    }

    public void setMultiHeroName(String name){
        mMultiRoleNameTv.setText(name);
    }
    
    public void setMultiHeroPic(String imageUrl){
        // The image loads asynchronously with gloablImageWhiteOption.
        ImageLoader.getInstance().displayImage(imageUrl, mMultiRoleIv, GlobalDefine.gloablImageWhiteOption);
    }
}
