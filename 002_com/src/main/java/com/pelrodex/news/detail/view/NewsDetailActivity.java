/*
 * Fills in CommonNewsDetailActivity's hooks: the layout, a page set-up that reads the extras, and
 * the favourite type. The set-up also builds the item address and loads it into a WebView added to
 * webRoot, and the remaining hooks supply the share sheet's items and their handling. The sheet
 * offers favourite and refresh, and refresh reloads the WebView and asks viewModel again for the
 * info and the recommendations.
 */
package com.pelrodex.news.detail.view;

import android.webkit.WebView;

import com.evvenix.base.InitHelper;
import com.evvenix.share.entity.PlatformDetailBean;
import com.pelrodex.news.R;

import java.util.Arrays;
import java.util.List;

/**
 * A guide or news item of the lscs pages (extras "topic_id", "game_alias", "business"): the article, loaded
 * from the back end's address in the page's WebView, above the detail page's counts, comment input and
 * comments.
 */
public class NewsDetailActivity extends CommonNewsDetailActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.commentnewsdetail;
    }

    @Override
    protected void setupPage() {
        newsId = getIntent().getStringExtra("topic_id");
        gameAlias = getIntent().getStringExtra("game_alias");
        business = getIntent().getStringExtra("business");
        // One address serves both as the page loaded in the WebView and as the share address; for
        // example, topic 42 gives SERVER_URL + "/mobiles/item/42".
        shareUrl = InitHelper.SERVER_URL + "/mobiles/item/" + newsId;
        webView = new WebView(this);
        webRoot.addView(webView);
        webView.loadUrl(shareUrl);
        loadDetail();
    }

    @Override
    protected String getFavType() {
        // news items
        return "1";
    }

    @Override
    protected void doShareWechat() {
        initShare();
        shareDialog.show();
    }

    @Override
    protected List<PlatformDetailBean> getShareItems() {
        PlatformDetailBean refresh = new PlatformDetailBean();
        refresh.setNameCh("刷新");
        refresh.setPlatformIcon(R.drawable.news_zf_shuaxin_ic);
        return Arrays.asList(collectPlatform, refresh);
    }

    @Override
    protected void onShareSelected(String share) {
        // Items are told apart by their shown name, so these strings must match the names of the
        // share items.
        if ("收藏".equals(share)) {
            collect();
        } else if ("刷新".equals(share)) {
            webView.reload();
            viewModel.fetchInfo(newsId, gameAlias);
            viewModel.getRecommendInfo(newsId, gameAlias);
        }
    }
}
