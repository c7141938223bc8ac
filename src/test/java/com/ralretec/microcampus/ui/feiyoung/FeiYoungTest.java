/*
 * Tests campus app 30's item list: the two seeded items are listed newest first, an item inserted
 * into the stub store appears at the top after a pull-to-refresh, and tapping it opens a web page
 * whose URL is the local server plus the item's details path.
 */
package com.ralretec.microcampus.ui.feiyoung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeiYoungTest {

    @Test
    public void itemsOfTheCampusNewestFirstRefreshAndOpenOne() throws Exception {
        FeiYoungActivity page = TestEnv.openCampusApp("30", FeiYoungActivity.class);
        // The adapter is set only after the first load, so its presence means the seeded items are
        // in.
        TestEnv.idleUntil(() -> page.adapter != null);
        assertEquals("校园宽带半价", page.adapter.getList().get(0).getTitle());
        assertEquals(2, page.adapter.getCount());

        JSONObject gift = new JSONObject();
        gift.put("campusCode", "0101082");
        gift.put("title", "流量翻倍");
        gift.put("detailsUrl", "/web/feiyoung/9");
        TestEnv.store().insert("feiyoung_items", gift);
        // A pull-down reloads from the store, and the count reaching 3 shows the reload finished.
        TestEnv.pullDown(page.refreshListView);
        TestEnv.idleUntil(() -> page.adapter.getCount() == 3);
        assertEquals("流量翻倍", page.adapter.getList().get(0).getTitle());

        ListView list = page.refreshListView.getRefreshableView();
        // List position 1 opens the item at adapter index 0, so the list holds one row before the
        // items.
        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewBaseActivity.class.getName(), web.getComponent().getClassName());
        // The item's relative details path is joined to the local server address.
        assertEquals(TestEnv.LOCAL_URL + "/web/feiyoung/9", web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
        assertTrue(CampusApps.page(web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url")).contains("<dd>流量翻倍</dd>"));
    }
}
