/*
 * An ad view that inflates a news-list layout (cover image, title, logo, ad tag, source mark) and
 * fills it when BaseAdvertView calls bindData2View with its detailBean. Only the first material is
 * read, and only when its type equals AdvertManager.MATERIALS_FEEDS; the first feed of that
 * material supplies the images and text entries. The cover and any image source mark are loaded
 * through Glide into the inflated ImageViews. getCoverLayout and getClickViews expose the cover
 * container and the title/cover views.
 */
package com.evvenix.advert.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.advert.R;
import com.evvenix.advert.activity.AdvertFileUitl;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.FeedsDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.SourceMarkDetail;
import com.evvenix.advert.bean.TxtDetailBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class AdvertNewsListTwo extends BaseAdvertView {
    private ImageView cover;
    private ImageView ivLog;
    private ImageView sourceIv;
    private TextView title;
    private TextView sourceTv;
    private TextView advertTag;
    private ViewGroup coverFrame;
    /**
     * Kept only as the Glide.with(...) context for the cover and source-mark image loads.
     */
    private Context mContext;
    public AdvertNewsListTwo(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AdvertNewsListTwo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdvertNewsListTwo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        // Inflated with attachToRoot false and then added with addView, so the child fields below
        // point into that single added layout.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_news_list_two, this, false);
        cover = (ImageView) inflate.findViewById(R.id.cover);
        ivLog = (ImageView) inflate.findViewById(R.id.ivLog);
        sourceIv = (ImageView) inflate.findViewById(R.id.ad_source_iv);
        title = (TextView) inflate.findViewById(R.id.title);
        sourceTv = (TextView) inflate.findViewById(R.id.ad_source);
        advertTag = (TextView) inflate.findViewById(R.id.advert_tag);
        coverFrame = (ViewGroup) inflate.findViewById(R.id.cover_layout);
        addView(inflate);
    }

    @Override
    protected void bindData2View(){
        super.bindData2View();
        // The logo is cleared when adlog is null, so a view that is bound again does not keep the
        // previous ad's bitmap.
        if (detailBean.adlog != null){
            ivLog.setImageBitmap(detailBean.adlog);
        }else{
            ivLog.setImageBitmap(null);
        }
        List<MaterialsDetailBean> materials = detailBean.getMaterials();
        if (materials != null && !materials.isEmpty()){
            MaterialsDetailBean materialsDetailBean = materials.get(0);
            if (materialsDetailBean != null){
                String materials_type = materialsDetailBean.getType();
                // Stays empty when no image qualifies; the Glide load is then skipped and the
                // cover keeps whatever it showed before.
                String link = "";
                if (AdvertManager.MATERIALS_FEEDS.equals(materials_type)){
                    // Assumes getFeeds() is non-null and non-empty; otherwise get(0) throws out of
                    // bindData2View.
                    List<TxtDetailBean> txts = materialsDetailBean.getFeeds().get(0).getTxts();
                    List<ImageDetailBean> imgs = materialsDetailBean.getFeeds().get(0).getImgs();
                    if(imgs!=null && !imgs.isEmpty()){
                        // With show type "1", two images pick the second and one image picks the
                        // first; three or more leave link empty, so no cover is loaded. Any other
                        // show type always uses the first image.
                        if ("1".equals(materialsDetailBean.getShow_type())){
                            if (imgs.size() == 2){
                                link = AdvertFileUitl.getLocalAdvertUri(imgs.get(1).getUrl());
                            }else if (imgs.size() == 1){
                                link = AdvertFileUitl.getLocalAdvertUri(imgs.get(0).getUrl());
                            }
                        }else {
                            link = AdvertFileUitl.getLocalAdvertUri(imgs.get(0).getUrl());
                        }
                    }
                    if (!TextUtils.isEmpty(link)) {
                        // DiskCacheStrategy.DATA keeps only the original fetched data in Glide's
                        // disk cache, not transformed versions.
                        Glide.with(mContext)
                                .load(link)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(cover);
                    }
                    if(txts!=null && !txts.isEmpty()) {
                        // The first entry named "标题" with non-empty content sets the title and the
                        // loop stops; a matching entry with empty content is skipped and the scan
                        // continues. With no match the title keeps its earlier text.
                        for (TxtDetailBean txtDetailBean : txts) {
                            if ("标题".equals(txtDetailBean.getName())) {
                                String content = txtDetailBean.getContent();
                                if (!TextUtils.isEmpty(content)) {
                                    title.setText(content);
                                    break;
                                }
                            }
                        }
                    }
                    advertTag.setText("广告");
                    SourceMarkDetail mark = materialsDetailBean.getSourceMark();
                    String content = mark != null ? mark.getContent() : null;
                    // Both source views are hidden when there is no mark or its content is empty.
                    if (mark == null || TextUtils.isEmpty(content)){
                        sourceIv.setVisibility(GONE);
                        sourceTv.setVisibility(GONE);
                    }else {
                        // For "img" the content is loaded as an image into sourceIv; for "txt" it
                        // is shown as text. Any other type leaves both visibilities as they were.
                        if ("img".equals(mark.getType())){
                            sourceIv.setVisibility(VISIBLE);
                            sourceTv.setVisibility(GONE);
                            Glide.with(mContext).load(content).into(sourceIv);
                        } else if ("txt".equals(mark.getType())){
                            sourceIv.setVisibility(GONE);
                            sourceTv.setVisibility(VISIBLE);
                            sourceTv.setText(content);
                        }
                    }
                }
            }
        }
    }

    @Override
    public ViewGroup getCoverLayout() {
        return coverFrame;
    }

    @Override
    public List<View> getClickViews() {
        // A new list on each call, holding the title first and then the cover.
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(title);
        clickViews.add(cover);
        return clickViews;
    }
}
