/*
 * Lists roles in a BaseQuickAdapter, which calls convert once per bound row with the matching
 * RoleBean. Each row shows the role icon and name in the lscs_item_list_family_choice layout.
 */
package com.pelrodex.lscs.simulation.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.BasicCardBean;

import java.util.List;

public class ChoiceCardHeroListAdapter extends BaseQuickAdapter<BasicCardBean.RoleBean, BaseViewHolder> {

    public ChoiceCardHeroListAdapter(int layoutResId, @Nullable List<BasicCardBean.RoleBean> data) {
        super(R.layout.lscs_item_list_family_choice, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, BasicCardBean.RoleBean item) {
        ImageView ivHead = helper.getView(R.id.ivHead);
        TextView tvTitle = helper.getView(R.id.tvTitle);

        // The role icon goes through the shared ImageLoader, with the small circular placeholder
        // drawable passed as the fallback image argument.
        ImageLoader.getInstance().loadImage(ivHead,item.getRole_icon(),0,R.drawable.img_placeholder_small_circle);
        tvTitle.setText(item.getName());
    }
}
