/*
 * Tests the job-fair screen, which shows one week at a time. The fairs are inserted into the
 * TestEnv store relative to this week's Monday before the screen opens. The previous/next buttons
 * then move between weeks, which changes both the first group's title and the date range header.
 * The refresh action, run after the store is emptied, must still show this week. A child row opens
 * WebViewActivity at the fair's content URL.
 */
package com.ralretec.microcampus.ui.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * There is no per-test setup: each test inserts its own rows into TestEnv.store().
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

    @Test
    public void jobFairsOfThisPreviousAndNextWeek() throws Exception {
        MainTabActivity main = TestEnv.login();
        // with(MONDAY) moves to the Monday of the same ISO week, so a Sunday goes back 6 days. The
        // fairs fall on this Wednesday (+2), last Friday (-3) and next Sunday (+13).
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        fair("本周宣讲会", monday.plusDays(2));
        fair("上周宣讲会", monday.minusDays(3));
        fair("下周宣讲会", monday.plusDays(13));
        RecruitActivity page = TestEnv.openCampusApp(main, "38", RecruitActivity.class);
        ExpandableListView list = page.findViewById(R.id.expandListView_recruit);
        TextView dates = page.findViewById(R.id.textview_recruit_date);
        TestEnv.idleUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals("本周宣讲会", shown(list));
        // The contentUrl carries a Chinese title. toASCIIString percent-encodes it so the page can
        // be requested.
        String fair = CampusApps.page(URI.create(((RecruitItem) list.getExpandableListAdapter().getChild(0, 0)).getContentUrl()).toASCIIString());
        // LocalDate prints as yyyy-MM-dd, the same form fair() stored.
        assertTrue(fair, fair.contains("<dd>" + monday.plusDays(2) + "</dd>"));
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // The header spans Monday to Sunday, each date in yyyy.MM.dd form, for example
        // 2024.03.04-2024.03.10.
        assertEquals(monday.format(f) + "-" + monday.plusDays(6).format(f), dates.getText().toString());

        page.findViewById(R.id.button_recruit_pre_week).performClick();
        TestEnv.idleUntil(() -> "上周宣讲会".equals(shown(list)));
        assertEquals(monday.minusDays(7).format(f) + "-" + monday.minusDays(1).format(f), dates.getText().toString());

        page.findViewById(R.id.button_recruit_next_week).performClick();
        // No idle wait here: going back to this week is expected to show its fair at once.
        assertEquals("本周宣讲会", shown(list));
        page.findViewById(R.id.button_recruit_next_week).performClick();
        TestEnv.idleUntil(() -> "下周宣讲会".equals(shown(list)));
        // Two weeks ahead holds no fair, so the toast appears and the adapter has zero groups.
        page.findViewById(R.id.button_recruit_next_week).performClick();
        TestEnv.idleUntil(() -> "本周暂无招聘信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());

        // a week seen before is shown again from what was kept
        TestEnv.store().remove("recruits", row -> true);
        // The action view sends the screen back to the current week: both the title and the header
        // return to this week.
        page.actionBar.findViewById(R.id.actionbar_action_view).performClick();
        assertEquals("本周宣讲会", shown(list));
        assertEquals(monday.format(f) + "-" + monday.plusDays(6).format(f), dates.getText().toString());

        // Flat position 1 is the row just after the first group's header, which is its first fair.
        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extra is LOCAL_URL followed by the stored contentUrl, unencoded.
        assertEquals(TestEnv.LOCAL_URL + "/web/recruits/本周宣讲会", web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
    }

    /**
     * Inserts one recruits row with fixed campus, time and place. The date is stored as
     * LocalDate.toString (yyyy-MM-dd), and the contentUrl ends in the title so each fair's page
     * can be told apart.
     */
    private static void fair(String title, LocalDate day) {
        JSONObject fair = new JSONObject();
        fair.put("campusCode", "0101082");
        fair.put("title", title);
        fair.put("time", "14:00");
        fair.put("place", "活动中心");
        fair.put("date", day.toString());
        fair.put("contentUrl", "/web/recruits/" + title);
        TestEnv.store().insert("recruits", fair);
    }

    /** The title of the first fair shown, or null when none is. */
    private static String shown(ExpandableListView list) {
        // When the adapter has no groups it returns null, so callers can compare without an index
        // error.
        return list.getExpandableListAdapter().getGroupCount() == 0 ? null
                : ((RecruitItem) list.getExpandableListAdapter().getChild(0, 0)).getTitle();
    }
}
