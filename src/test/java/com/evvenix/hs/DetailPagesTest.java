/*
 * Opens three detail pages, a card combination, a monster and a ride, and checks text from their
 * data. It also checks that a ride id missing from the ride data still opens the page, with its
 * title, 不可购买 as the value and an empty description.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.hs.ui.game.GroupKillActivity;
import com.evvenix.hs.ui.game.MonsterDetailActivity;
import com.evvenix.hs.ui.game.RideDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailPagesTest extends AppTest {

    @Test
    public void combinationMonsterAndRidePagesShowTheirData() throws Exception {
        // The combination id is passed as a string extra; its page lists three cards in the grid.
        final Activity combo = openByIntent(GroupKillActivity.class, "id", "2");
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(combo).contains("冰火两重天")));
        String shown = ScreenDriver.describe(combo);
        assertTrue(shown, shown.contains("水元素冻结对方的主力随从") && shown.contains("火球术直接打脸或解场"));
        assertEquals(3, ((GridView) combo.findViewById(R.id.group_kill_grid)).getAdapter().getCount());

        // The monster id is passed as an int extra under MONSTER_ID, and the page is read after
        // 500 ms.
        Activity monster = ScreenDriver.start(new Intent(RuntimeEnvironment.getApplication(), MonsterDetailActivity.class)
                .putExtra(MonsterDetailActivity.MONSTER_ID, 2), 500);
        shown = ScreenDriver.describe(monster);
        assertTrue(shown, shown.contains("死亡之翼之子") && shown.contains("黑石山·黑翼之巢") && shown.contains("火元素"));

        Activity ride = openThroughTransfer("com.evvenix.hs.ui.game.RideDetailActivity",
                "VIEWTEMPLET_PARAM_TITLE", "冰霜巨龙", "VIEWTEMPLET_PARAM_ID", "2");
        assertTrue(ride instanceof RideDetailActivity);
        shown = ScreenDriver.describe(ride);
        assertTrue(shown, shown.contains("从纳克萨玛斯带回的骸骨巨龙。"));
        // The ride's value is shown as a decimal number, 68.0.
        assertEquals("68.0", ((TextView) ride.findViewById(R.id.value_text)).getText().toString());
    }

    @Test
    public void ridePageForAnIdTheRideDataLacksShowsWithoutDetail() throws Exception {
        // Id 9 has no entry in the ride data, so the page falls back to the title extra and shows
        // no detail.
        Activity ride = openThroughTransfer("com.evvenix.hs.ui.game.RideDetailActivity",
                "VIEWTEMPLET_PARAM_TITLE", "冰霜巨龙", "VIEWTEMPLET_PARAM_ID", "9");
        assertTrue(ride instanceof RideDetailActivity);
        assertEquals("冰霜巨龙", ride.getTitle().toString());
        assertEquals("不可购买", ((TextView) ride.findViewById(R.id.value_text)).getText().toString());
        assertEquals("描述：", ((TextView) ride.findViewById(R.id.ridedetail_bg_tv)).getText().toString());
    }
}
