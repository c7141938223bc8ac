/*
 * Tests the "my prizes" list opened from the me tab. Loading goes in pages: the first holds 10
 * prizes, a pull-up adds the remaining 2, and a further pull-up only raises a toast. A prize row
 * opens WebViewBaseActivity, and its page is fetched through CampusApps.page. A second student
 * with no prizes sees the empty layout instead of the list.
 */
package com.ralretec.microcampus.ui.presentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.MeSteps;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J35: my prizes, from the me tab, newest first; pulling up loads the older ones until the server has no more; a prize's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPresentTest {

    @Test
    public void prizesPullUpForOlderOnesAndOpenTheirPage() throws Exception {
        MyPresentActivity prizes = MeSteps.open(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD, R.id.layout_present, MyPresentActivity.class);
        // The first page is complete when the adapter holds 10 prizes. Its first row has id "12",
        // the newest.
        TestEnv.idleUntil(() -> prizes.adapter.getCount() == 10);
        assertEquals("12", prizes.adapter.getData().get(0).getPrizeId());

        TestEnv.pullUp(prizes.listView);
        // The second pull-up brings the count to 12, and the oldest prize, id "1", ends up last at
        // index 11.
        TestEnv.idleUntil(() -> prizes.adapter.getCount() == 12);
        assertEquals("1", prizes.adapter.getData().get(11).getPrizeId());
        TestEnv.pullUp(prizes.listView);
        // Once the server has nothing more, only the toast appears and the count stays at 12.
        TestEnv.idleUntil(() -> "没有更多奖品信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, prizes.adapter.getCount());

        // clickRow picks the row whose item is the Prize with id "3".
        CampusApps.clickRow(prizes.listView.getRefreshableView(), prize -> ((Prize) prize).getPrizeId().equals("3"));
        Intent page = shadowOf(prizes).getNextStartedActivity();
        assertEquals(WebViewBaseActivity.class.getName(), page.getComponent().getClassName());
        // The URL travels in the extra named with the WebViewActivity_Url key. The page served at
        // that URL is fetched to check the prize's title.
        assertTrue(CampusApps.page(page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url")).contains("<h3>图书一本</h3>"));
    }

    @Test
    public void noPrizesShowsTheEmptyView() throws Exception {
        MyPresentActivity prizes = MeSteps.open("13800138001", "654321", R.id.layout_present, MyPresentActivity.class);
        // With no prizes, the empty layout becomes visible and the list itself is GONE.
        TestEnv.idleUntil(() -> prizes.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, prizes.listView.getVisibility());
    }
}
