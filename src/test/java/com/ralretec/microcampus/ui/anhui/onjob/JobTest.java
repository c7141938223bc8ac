/*
 * Checks the job listings app ("54"): the first page of ten jobs, paging through the footer that
 * CampusApps.footer finds, the end-of-list toast, and opening a job in WebViewActivity. The second
 * test taps the footer twice before the first page arrives and expects the added jobs to appear
 * only once.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobTest {

    @Test
    public void jobsNewestFirstPageByPageAndOpenOne() throws Exception {
        JobActivity page = TestEnv.openCampusApp("54", JobActivity.class);
        TestEnv.idleUntil(() -> page.adapter != null);
        assertEquals(10, page.adapter.getData().size());
        // pageNumber is a string and, once page one has loaded, already names the next page to
        // request.
        assertEquals("2", page.pageNumber);

        ListView list = page.findViewById(R.id.job_list_view);
        CampusApps.footer(list).performClick();
        // Page two adds two jobs: 10 + 2 = 12, the last of them at index 11.
        TestEnv.idleUntil(() -> page.adapter.getData().size() == 12);
        assertEquals("项目管理培训班", page.adapter.getData().get(11).getTitle());
        CampusApps.footer(list).performClick();
        TestEnv.idleUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, page.adapter.getData().size());

        // The row at position 0 opens job 12, so the list runs newest first, and that job's page
        // holds its title.
        shadowOf(list).performItemClick(0);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestEnv.LOCAL_URL + "/web/jobs/12", web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
        assertTrue(CampusApps.page(web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url")).contains("<dd>物流管理培训班</dd>"));
    }

    @Test
    public void aSecondTapOnTheFooterWhileThePageLoadsAddsItOnce() throws Exception {
        JobActivity page = TestEnv.openCampusApp("54", JobActivity.class);
        TestEnv.idleUntil(() -> page.adapter != null);
        ListView list = page.findViewById(R.id.job_list_view);
        CampusApps.footer(list).performClick();
        // This second click lands while the first page request is still pending.
        CampusApps.footer(list).performClick();
        // Waits for at least 12 rather than exactly 12, so a page added twice (14 rows) still ends
        // the wait and is caught by the count below.
        TestEnv.idleUntil(() -> page.adapter.getData().size() >= 12);
        CampusApps.footer(list).performClick();
        TestEnv.idleUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, page.adapter.getData().size());
    }
}
