/*
 * Tests the announcement app ("39"), whose account list shows unread counts that AnnouncementDao
 * keeps in the local database. Opening an account resets its stored count to zero, and the
 * account's announcements page by a footer. The second test inserts a new announcement into the
 * TestEnv store and pulls the list down to refresh. It then expects the new unread count, the
 * visible badge and the today label. storedUnread reads the database side and row builds the view
 * side for the asserts.
 */
package com.ralretec.microcampus.ui.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.AnnouncementDao;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** J36: announcement accounts with unread counts kept in the local database, an account's announcements. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    /**
     * The probe starts at -1 and the count is read back from it after loadUnread, so a -1 result
     * means the call left it unset.
     */
    static long storedUnread(AnnounceMentMainNewActivity accounts, long accountId) {
        AnnouncementAccount probe = new AnnouncementAccount();
        probe.setAccountId(accountId);
        probe.setUnread(-1);
        AnnouncementDao.getInstance(accounts).loadUnread(probe);
        return probe.getUnread();
    }

    /**
     * Builds a fresh row for the position against the pull-to-refresh list's inner ListView, so
     * the asserts see what the adapter shows now.
     */
    static View row(AnnounceMentMainNewActivity accounts, int index) {
        return accounts.adapter.getView(index, null, accounts.listView.getRefreshableView());
    }

    @Test
    public void readingAnAccountClearsItsStoredUnreadCount() throws IOException {
        AnnounceMentMainNewActivity accounts = TestEnv.openCampusApp("39", AnnounceMentMainNewActivity.class);
        TestEnv.idleUntil(() -> accounts.adapter != null);
        assertEquals("教务处", accounts.messages.get(0).getAccountName());
        assertEquals("11", ((TextView) row(accounts, 0).findViewById(R.id.textview_unread_num)).getText().toString());
        // The second account has no unread announcements, so its badge is hidden rather than
        // showing 0.
        assertEquals(View.GONE, row(accounts, 1).findViewById(R.id.textview_unread_num).getVisibility());
        assertEquals(11, storedUnread(accounts, 1));

        CampusApps.clickRow(accounts.listView.getRefreshableView(), item -> ((AnnouncementAccount) item).getAccountId() == 1);
        AnnouncMentDetailListActivity detail = TestEnv.follow(accounts, AnnouncMentDetailListActivity.class);
        // The stored count is already zero as soon as the detail screen starts, before its
        // announcements load.
        assertEquals(0, storedUnread(accounts, 1));
        TestEnv.idleUntil(() -> detail.adapter != null);
        assertEquals("教务通知（第11号）", detail.adapter.getData().get(0).getTitle());
        assertEquals(10, detail.adapter.getCount());
        // footerText sits inside the footer row, so its parent is the view that takes the click.
        View footer = (View) detail.footerText.getParent();
        footer.performClick();
        // Page two adds one announcement: 10 + 1 = 11.
        TestEnv.idleUntil(() -> detail.adapter.getCount() == 11);
        footer.performClick();
        TestEnv.idleUntil(() -> "没有更多公告了".equals(ShadowToast.getTextOfLatestToast()));
        // The empty third request leaves pageNo at 2, the last page that returned data.
        assertEquals(2, detail.pageNo);

        CampusApps.clickRow(detail.listView.getRefreshableView(), item -> ((Announcement) item).getId() == 1);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url").endsWith("/campusinfo/announcement/1/1"));

        // Called by hand to stand for coming back to the list; afterwards the first account's
        // badge matches its stored count of zero.
        accounts.onResume(); // back on the account list
        assertEquals(View.GONE, row(accounts, 0).findViewById(R.id.textview_unread_num).getVisibility());
    }

    /** A new announcement after the stored one counts as unread on the next refresh, and today's shows as today. */
    @Test
    public void aNewAnnouncementIsCountedOnRefresh() throws IOException {
        AnnounceMentMainNewActivity accounts = TestEnv.openCampusApp("39", AnnounceMentMainNewActivity.class);
        TestEnv.idleUntil(() -> accounts.adapter != null);
        assertEquals(View.GONE, row(accounts, 1).findViewById(R.id.textview_unread_num).getVisibility());
        JSONObject posted = new JSONObject();
        posted.put("accountId", 2);
        posted.put("id", 3);
        posted.put("title", "补考安排");
        posted.put("describeMsg", "补考于开学第一周进行");
        // The current time as createTime is what makes the row's date read as today.
        posted.put("createTime", System.currentTimeMillis());
        TestEnv.store().insert("announcements", posted);

        // The old adapter is kept so the wait below can tell that the refresh has replaced it.
        AccountAdapter before = accounts.adapter;
        TestEnv.pullDown(accounts.listView);
        TestEnv.idleUntil(() -> accounts.adapter != before);
        View row = row(accounts, 1);
        assertEquals("1", ((TextView) row.findViewById(R.id.textview_unread_num)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.textview_unread_num).getVisibility());
        assertEquals("今天", ((TextView) row.findViewById(R.id.textview_message_createtime)).getText().toString());
        assertEquals(1, storedUnread(accounts, 2));
    }
}
