/*
 * Robolectric tests load the second-hand trades app (41) newest first, ten per page. Further pages
 * come through the footer until the no-more toast. The tests open a trade in the web view. They
 * also check that a pull after loading more puts only trades newer than the top one above the
 * list.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.activity.CampusApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecTradeTest {

    @Test
    public void tradesNewestFirstWithMoreAndOpenOne() throws Exception {
        SecTradeActivity page = TestEnv.openCampusApp("41", SecTradeActivity.class);
        TestEnv.idleUntil(() -> page.adapter != null);
        // The first page holds ten trades, the newest being S12.
        assertEquals(10, page.adapter.getList().size());
        assertEquals("S12", page.adapter.getList().get(0).getTradeCode());

        more(page, 12);
        // After the second page the oldest, S01, is last of the 12.
        assertEquals("S01", page.adapter.getList().get(11).getTradeCode());
        ListView list = page.listView.getRefreshableView();
        CampusApps.footer(list).performClick();
        // A third press finds nothing, toasts, and leaves the list at 12.
        TestEnv.idleUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, page.adapter.getList().size());

        // Position 1 opens S12, the first trade, so row 0 of the list is not a trade.
        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestEnv.LOCAL_URL + "/web/trades/S12", web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
        assertTrue(CampusApps.page(web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url")).contains("<dd>出售旧手机</dd>"));
    }

    @Test
    public void aPullAfterMorePutsOnlyTheNewTradesOnTop() throws Exception {
        SecTradeActivity page = TestEnv.openCampusApp("41", SecTradeActivity.class);
        TestEnv.idleUntil(() -> page.adapter != null);
        more(page, 12);

        TestEnv.pullDown(page.listView);
        // With nothing new the pull only toasts.
        TestEnv.idleUntil(() -> "暂无新信息".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject trade = new JSONObject();
        // The trade uses the same campus code as the others, so the pull finds it.
        trade.put("campusCode", "0101082");
        trade.put("tradeCode", "S13");
        trade.put("title", "出售滑板");
        trade.put("date", "2015-10-20 10:00");
        TestEnv.store().insert("sec_trades", trade);
        TestEnv.pullDown(page.listView);
        // The pull adds only the new trade, giving 12 + 1 = 13.
        TestEnv.idleUntil(() -> page.adapter.getList().size() == 13);
        assertEquals("S13", page.adapter.getList().get(0).getTradeCode());
        // The older trades stay in place below it, down to S01.
        assertEquals("S01", page.adapter.getList().get(12).getTradeCode());
    }

    /** Taps the list's load-more footer and waits for count trades. */
    private static void more(SecTradeActivity page, int count) {
        // The footer is tapped and the wait runs until the list reaches count; a count the list
        // never reaches leaves the wait to fail.
        CampusApps.footer(page.listView.getRefreshableView()).performClick();
        TestEnv.idleUntil(() -> page.adapter.getList().size() == count);
    }
}
