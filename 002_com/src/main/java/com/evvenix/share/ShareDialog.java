package com.evvenix.share;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.share.entity.PlatformDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Share panel of a page: a row of share platforms (shown when a share listener is set; a click
 * shares through ShareManager) and a row of the page's own items (setPlatforms; a click names the
 * item to the item or platform click listener). Every click closes the panel.
 */
public class ShareDialog {

    private static final String[] SHARE_PLATFORMS = {"微信", "朋友圈", "QQ", "QQ空间", "微博", "复制链接"};

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    public interface OnPlatformClickListener {
        void onPlatformClick(String name);
    }

    private final Context context;
    private List<PlatformDetailBean> platforms = new ArrayList<>();
    private final List<TextView> platformViews = new ArrayList<>();
    private ShareListener shareListener;
    private OnItemClickListener onItemClickListener;
    private OnPlatformClickListener onPlatformClickListener;
    private SharePanel panel;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public void setPlatforms(List<PlatformDetailBean> platforms) {
        this.platforms = platforms == null ? new ArrayList<PlatformDetailBean>() : platforms;
        panel = null;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        panel = null;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        setShareListener(shareCallback);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPlatformClickListener(OnPlatformClickListener onPlatformClickListener) {
        this.onPlatformClickListener = onPlatformClickListener;
    }

    public void show() {
        if (panel == null) {
            build();
        }
        panel.getDialog().show();
    }

    public void showDialog() {
        show();
    }

    /**
     * Shows the icons the page's items hold now (e.g. a changed collect state).
     */
    public void refresh() {
        if (panel == null) {
            return;
        }
        for (int i = 0; i < platformViews.size() && i < platforms.size(); i++) {
            panel.setIcon(platformViews.get(i), platforms.get(i).getPlatformIcon());
        }
    }

    private void build() {
        panel = new SharePanel(context);
        platformViews.clear();
        if (shareListener != null) {
            LinearLayout shareRow = panel.addRow();
            for (final String name : SHARE_PLATFORMS) {
                panel.addItem(shareRow, name, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        panel.getDialog().dismiss();
                        PlatformDetailBean bean = new PlatformDetailBean();
                        bean.setNameCh(name);
                        ShareManager manager = new ShareManager(context);
                        manager.setShareListener(shareListener);
                        manager.share(bean);
                    }
                });
            }
        }
        if (!platforms.isEmpty()) {
            LinearLayout itemRow = panel.addRow();
            for (final PlatformDetailBean bean : platforms) {
                platformViews.add(panel.addItem(itemRow, bean.getNameCh(), bean.getPlatformIcon(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                panel.getDialog().dismiss();
                                if (onPlatformClickListener != null) {
                                    onPlatformClickListener.onPlatformClick(bean.getNameCh());
                                }
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(bean.getNameCh());
                                }
                            }
                        }));
            }
        }
    }
}
