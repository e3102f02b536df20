/*
 * Tapping the banner title of the video page must open the offline download list.
 */
package com.evvenix.hs;

import android.app.Activity;

import com.evvenix.hs.activity.OfflineManagerActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class DownloadPageTest extends AppTest {

    @Test
    public void theVideoPagesDownloadButtonOpensTheOfflineList() {
        Activity videos = openThroughTransfer("com.evvenix.video.activity.VideoActivity");

        videos.findViewById(R.id.banner_title_tv).performClick();
        assertTrue(ScreenDriver.follow(videos, 1000) instanceof OfflineManagerActivity);
    }
}
