/*
 * Checks that sharing an article to QZone from its detail page is reported to the test server,
 * which counts shares per article id in its "news.shares" map. The article is opened with the
 * extras the news list passes. The share page gets a comment and is sent, and the count for that
 * id is polled until it reaches 1.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.activity.SnsShareActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertTrue;

public class ShareTest extends DrawerTest {

    @SuppressWarnings("unchecked")
    private Integer shares(String item) {
        Map<String, Integer> shares = (Map<String, Integer>) server.state.get("news.shares");
        return shares == null ? null : shares.get(item);
    }

    @Test
    public void aSharedArticleIsReportedToTheServer() throws Exception {
        SlidingActivity main = openMain();
        // an article of the news page, opened as its list opens it
        Bundle article = new Bundle();
        article.putString("SNS_INTENT_TITLE", "新版本平衡性调整");
        article.putString("SNS_INTENT_DESC", "本次调整涉及六张卡牌。");
        ActivityLauncher.openInfoDetail(main, "5001", article);
        Activity detail = next();

        detail.findViewById(R.id.sns_qzone_layout).performClick();
        Activity share = next();
        assertTrue(share instanceof SnsShareActivity);
        EditText comment = (EditText) share.findViewById(R.id.sns_content_et);
        comment.setText("推荐一下");
        share.findViewById(R.id.send).performClick();

        assertTrue(ScreenDriver.runUntil(() -> Integer.valueOf(1).equals(shares("5001"))));
    }
}
