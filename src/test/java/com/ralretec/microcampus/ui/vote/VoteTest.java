package com.ralretec.microcampus.ui.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.ActivityItem;
import com.ralretec.microcampus.ui.activity.CampusApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** J39: the campus's votes, newest first, more from the footer until the server has none, and a vote's page. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Test
    public void votesPageOlderFromTheFooterAndOpenTheirPage() throws IOException {
        VoteActivity votes = TestEnv.openCampusApp("6702", VoteActivity.class);
        TestEnv.idleUntil(() -> votes.adapter != null);
        assertEquals(10, votes.adapter.getCount());
        assertEquals("校园投票11", votes.adapter.getData().get(0).getArticleTitle());

        votes.loadMoreView.performClick();
        TestEnv.idleUntil(() -> votes.adapter.getCount() == 11);
        assertEquals("校园投票1", votes.adapter.getData().get(10).getArticleTitle());
        votes.loadMoreView.performClick();
        TestEnv.idleUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, votes.adapter.getCount());

        CampusApps.clickRow(votes.listView.getRefreshableView(), item -> ((ActivityItem) item).getArticleTitle().equals("校园投票3"));
        VoteWebViewActivity page = TestEnv.follow(votes, VoteWebViewActivity.class);
        assertTrue(CampusApps.loadedPage(page.webView).contains("<li>选项B</li>"));
    }
}
