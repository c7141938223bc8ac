package com.ralretec.microcampus.ui.phemptyroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.library.LibraryTest;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** J30: empty rooms (37): date, period and room type picked in turn, then the rooms free then, twenty to a page. */
@RunWith(RobolectricTestRunner.class)
public class PhEmptyRoomTest {

    private PhEmptyRoomActivity filters;

    /** Opens the filter row, picks the option at index from its grid and answers the options offered. */
    private List<String> pick(int row, int index) {
        PhEmptyRoomCustomList list = (PhEmptyRoomCustomList) filters.findViewById(row);
        list.performClick();
        GridView grid = list.gridView;
        List<String> offered = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            offered.add(((EmptyRoomInfo) grid.getAdapter().getItem(i)).getName());
        }
        grid.performItemClick(null, index, index);
        return offered;
    }

    /** Presses 查询: the result screen, or null when the query is refused (its toast then stands). */
    private PhEmptyRoomResultActivity query() {
        ShadowToast.reset();
        filters.findViewById(R.id.actionbar_action_view).performClick();
        return shadowOf(filters).peekNextStartedActivity() == null ? null : TestEnv.follow(filters, PhEmptyRoomResultActivity.class);
    }

    @Test
    public void theRoomsFreeOnADateInAPeriodComeTwentyToAPage() throws Exception {
        filters = TestEnv.openCampusApp("37", PhEmptyRoomActivity.class);
        TestEnv.idleUntil(() -> filters.findViewById(R.id.ph_empty_room_date).getVisibility() == View.VISIBLE);
        assertNull(query());
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // Today and the two days after it.
        List<String> days = pick(R.id.ph_empty_room_date, 1);
        assertEquals(3, days.size());
        assertEquals(String.format("%02d/%02d", LocalDate.now().getMonthValue(), LocalDate.now().getDayOfMonth()), days.get(0).substring(days.get(0).length() - 5));
        assertNull(query());
        assertEquals("请选择节次", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1-2节", "3-4节", "5-6节"), pick(R.id.ph_empty_room_time, 0));
        assertNull(query());
        assertEquals("请选择教室类型", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("普通教室", "机房"), pick(R.id.ph_empty_room_type, 0));

        PhEmptyRoomResultActivity result = query();
        TestEnv.idleUntil(() -> result.roomAdapter != null);
        // 一教101 and 二教101 have classes in periods 1-2 every day: 23 of the 25 rooms are free.
        List<String> rows = LibraryTest.rows(result.listView);
        assertEquals(List.of("一教102 一教103 一教104", "一教105 一教106 一教201"), rows.subList(0, 2));
        assertEquals(List.of("二教105 二教106 二教201", "二教202 二教203", "上拉查看更多数据"), rows.subList(5, 8));
        result.footerView.performClick();
        TestEnv.idleUntil(() -> result.roomAdapter.getmOldList().size() == 23);
        // The rows are laid out anew; the last page is short, so the footer goes.
        assertEquals(List.of("二教105 二教106 二教201", "二教202 二教203 二教204", "二教205 二教206"), LibraryTest.rows(result.listView).subList(5, 8));
        assertEquals(8, result.listView.getAdapter().getCount());
    }
}
