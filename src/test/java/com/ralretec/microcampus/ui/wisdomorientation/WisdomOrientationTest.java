/*
 * Tests the orientation screen opened as campus module "71". loaded() waits until both the notices
 * and the days-left value have arrived. The tests check those along with the bar code, the
 * verification a not-yet-verified freshman must pass, the three states of the check-in dates,
 * notice paging in the drawer, and the check-in query list. Some tests edit the campus row in the
 * store and then build a new activity so the changed data is fetched.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.coursetable.CampusModules;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

/** J31: the orientation screen (notices, days left, bar code) and its check-in query. */
@RunWith(RobolectricTestRunner.class)
public class WisdomOrientationTest {

    static WisdomOrientationActivity loaded(WisdomOrientationActivity a) {
        // The two loads are independent and asynchronous, so waiting on only one could read the
        // screen before the other lands.
        TestEnv.idleUntil(() -> a.noticeAdapter.getDatas().size() > 0 && a.remainDays != null);
        return a;
    }

    @Test
    public void campusTabOpensNoticesDaysLeftAndBarCode() throws Exception {
        WisdomOrientationActivity a = loaded(CampusTab.open("71", WisdomOrientationActivity.class));
        // Days left is counted from today, so the expected text is derived the same way. For
        // example, on 2030-08-30 it is "距离报道还有2天".
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2030-09-01"));
        List<String> texts = TestEnv.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("张三同学", "您被录取到西安邮电大学", "距离报道还有" + days + "天",
                "新生报到须知", "入学体检安排")));
        assertFalse("two rows until the drawer opens", texts.contains("军训物品领取"));

        a.barCodeButton.performClick();
        // The code is requested on the click; barCode stays empty until the answer, which is also
        // saved in UserPreferences.
        TestEnv.idleUntil(() -> !a.barCode.isEmpty());
        assertTrue(a.barCode, a.barCode.endsWith("/orientation/barcode/2013210001.png"));
        assertEquals(a.barCode, UserPreferences.getInstance().getWisdomOrientationBarCode());
    }

    @Test
    public void unverifiedFreshmanGetsInWithTheRightTicketOnly() throws Exception {
        // A second account not yet verified for the module, so tapping "71" asks for ticket number
        // and password first.
        Activity main = TestEnv.login("13800138001", "654321");
        TestEnv.tapCampusApp(main, "71");
        // stu001 is the wrong password for ticket 2013210002, so the module stays closed with the
        // error toast. stu002 is accepted and ties that ticket's progress row to user 10002.
        CampusModules.verify("2013210002", "stu001");
        TestEnv.idleUntil(() -> "准考证号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        TestEnv.tapCampusApp(main, "71");
        CampusModules.verify("2013210002", "stu002");
        TestEnv.await(main, WisdomOrientationActivity.class);
        assertEquals("10002", TestEnv.store().find("orientation_progress", "studentCode", "2013210002").getString("userId"));
    }

    @Test
    public void daysLeftTellsCheckInUnderWayAndEnded() throws Exception {
        loaded(CampusTab.open("71", WisdomOrientationActivity.class));
        JSONObject campus = TestEnv.store().find("orientation_campuses", "campusCode", "0101082");
        // A start of yesterday and an end of tomorrow put today inside check-in, and moving the
        // end to yesterday puts today after it. A new activity is built each time because the
        // first one read the old dates.
        campus.put("checkInStart", LocalDate.now().minusDays(1).toString());
        campus.put("checkInEnd", LocalDate.now().plusDays(1).toString());
        WisdomOrientationActivity under = loaded(Robolectric.buildActivity(WisdomOrientationActivity.class).setup().get());
        assertEquals("报到正在进行", ((TextView) under.findViewById(R.id.time_cut_text)).getText().toString());
        campus.put("checkInEnd", LocalDate.now().minusDays(1).toString());
        WisdomOrientationActivity ended = loaded(Robolectric.buildActivity(WisdomOrientationActivity.class).setup().get());
        assertEquals("报到已结束", ((TextView) ended.findViewById(R.id.time_cut_text)).getText().toString());
    }

    @Test
    public void moreNoticesPageOnAfterTheLastAndOpenTheirPage() throws Exception {
        WisdomOrientationActivity a = loaded(CampusTab.open("71", WisdomOrientationActivity.class));
        assertEquals(10, a.noticeAdapter.getDatas().size());
        // The drawer's first child is its handle. A down and up pair just below its top opens it,
        // after which all ten first-page notices show instead of two.
        View handle = a.drawer.getChildAt(0);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.drawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, handle.getTop() + 1, 0));
        }
        TestEnv.idleUntil(() -> a.noticeAdapter.getCount() == 10);
        ListView list = (ListView) a.listView.getRefreshableView();
        assertEquals("the full list pages on with the footer", 2, list.getFooterViewsCount());
        a.loadMoreView.performClick();
        TestEnv.idleUntil(() -> a.noticeAdapter.getDatas().size() > 10);
        // After the first ten, the next page starts with ids 12 and 13, and the adapter then shows
        // all twelve.
        assertEquals(List.of(12L, 13L), List.of(a.noticeAdapter.getDatas().get(10).getId(), a.noticeAdapter.getDatas().get(11).getId()));
        assertEquals("the list shows every notice once paged on", 12, a.noticeAdapter.getCount());

        // Clicking position 1 opens notice 1; its title and URL go to the web page screen as
        // extras.
        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewBaseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新生报到须知", page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title"));
        assertEquals(TestEnv.LOCAL_URL + "/orientation/notices/1", page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
    }

    @Test
    public void queryShowsWhichCheckInStepsAreDone() throws Exception {
        WisdomOrientationActivity a = loaded(CampusTab.open("71", WisdomOrientationActivity.class));
        a.findViewById(R.id.query_layout).performClick();
        OrientationQueryActivity q = TestEnv.follow(a, OrientationQueryActivity.class);
        // Four check-in steps are listed. Row 1 is a finished step and row 2 an unfinished one,
        // and each answers with its own toast.
        TestEnv.idleUntil(() -> q.adapter.getCount() == 4);
        assertTrue(TestEnv.texts(q.getWindow().getDecorView()).containsAll(List.of("1", "网上报到确认", "4", "现场报到")));
        ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) q.findViewById(R.id.list_integral_my_exchange)).getRefreshableView();
        shadowOf(list).performItemClick(1);
        assertEquals("您已完成该流程.", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(2);
        assertEquals("请继续到web平台完成相应报到流程.", ShadowToast.getTextOfLatestToast());
    }
}
