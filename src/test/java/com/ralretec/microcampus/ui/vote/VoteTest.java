/*
 * Robolectric test of the campus votes app (6702). It pages through the votes from the list footer
 * until the server has no more, opens one vote's web page and casts a ballot through its
 * WebViewClient. The test then checks that a second ballot is refused.
 */
package com.ralretec.microcampus.ui.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.ActivityItem;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.common.WebPagesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** J39: the campus's votes, newest first, more from the footer until the server has none, and a vote's page, where the user votes once. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Test
    public void votesPageOlderFromTheFooterAndOpenTheirPage() throws IOException {
        VoteActivity votes = TestEnv.openCampusApp("6702", VoteActivity.class);
        TestEnv.idleUntil(() -> votes.adapter != null);
        // The first page holds 10 votes, newest first, with 校园投票11 on top, so there are 11 in all.
        assertEquals(10, votes.adapter.getCount());
        assertEquals("校园投票11", votes.adapter.getData().get(0).getArticleTitle());

        votes.loadMoreView.performClick();
        // The footer's second page brings only the single remaining vote, 校园投票1.
        TestEnv.idleUntil(() -> votes.adapter.getCount() == 11);
        assertEquals("校园投票1", votes.adapter.getData().get(10).getArticleTitle());
        votes.loadMoreView.performClick();
        // A further click finds nothing more, shows the "没有更多了" toast and leaves the count at 11.
        TestEnv.idleUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, votes.adapter.getCount());

        // The row is picked by title, not by position.
        CampusApps.clickRow(votes.listView.getRefreshableView(), item -> ((ActivityItem) item).getArticleTitle().equals("校园投票3"));
        VoteWebViewActivity page = TestEnv.follow(votes, VoteWebViewActivity.class);
        String html = CampusApps.loadedPage(page.webView);
        assertTrue(html, html.contains(">选项B</a> 0票</li>"));

        // an option followed in the vote's web view casts the user's ballot, once
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, WebPagesTest.link(html, "选项B"));
        html = CampusApps.loadedPage(page.webView);
        assertTrue(html, html.contains("投票成功") && html.contains(">选项B</a> 1票</li>"));
        // Following option A after voting for B is refused, and both counts stay as they were.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, WebPagesTest.link(html, "选项A"));
        html = CampusApps.loadedPage(page.webView);
        assertTrue(html, html.contains("你已经投过票了") && html.contains(">选项A</a> 0票</li>") && html.contains(">选项B</a> 1票</li>"));
    }
}
