package com.ralretec.microcampus.ui.jdemptyroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** J29: empty rooms (40): campus, day, periods and room type picked in turn, then the rooms free then. */
@RunWith(RobolectricTestRunner.class)
public class JdEmptyRoomTest {

    private JdEmptyRoomActivity filters;

    /** Opens the filter row, picks the option named name from its grid and answers the options offered. */
    private List<String> pick(int row, String name) {
        JdEmptyRoomCustomList list = (JdEmptyRoomCustomList) filters.findViewById(row);
        list.performClick();
        GridView grid = list.gridView;
        List<String> offered = names(grid);
        grid.performItemClick(null, offered.indexOf(name), offered.indexOf(name));
        return offered;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(grid.getAdapter().getItem(i) instanceof FilterItem ? ((FilterItem) grid.getAdapter().getItem(i)).getName()
                    : ((EmptyRoom) grid.getAdapter().getItem(i)).getRoomName());
        }
        return names;
    }

    /** Presses 查询 and answers the rooms the result screen shows (null when the query is refused, its toast then stands). */
    private List<String> query() {
        ShadowToast.reset();
        filters.findViewById(R.id.actionbar_action_view).performClick();
        if (shadowOf(filters).peekNextStartedActivity() == null) {
            return null;
        }
        JdEmptyRoomResultActivity result = TestEnv.follow(filters, JdEmptyRoomResultActivity.class);
        GridView grid = (GridView) result.findViewById(R.id.jd_empty_gridview);
        TestEnv.idleUntil(() -> grid.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return grid.getAdapter() == null ? List.of() : names(grid);
    }

    @Test
    public void theRoomsFreeInAPeriodOfTheChosenCampusAndType() throws Exception {
        filters = TestEnv.openCampusApp("40", JdEmptyRoomActivity.class);
        TestEnv.idleUntil(() -> filters.findViewById(R.id.jd_empty_room_campus).getVisibility() == View.VISIBLE);
        pick(R.id.jd_empty_room_campus, "长安校区");
        pick(R.id.jd_empty_room_time, "今天");
        pick(R.id.jd_empty_room_jieci, "1-2节");
        pick(R.id.jd_empty_room_type, "普通教室");
        // A101 has a class in periods 1-2 every day; B202 is a multimedia room.
        assertEquals(List.of("A102", "B201"), query());
    }

    @Test
    public void eachStepWaitsForTheOneBeforeTomorrowIsWholeDaysAndACampusHasItsOwnOptions() throws Exception {
        filters = TestEnv.openCampusApp("40", JdEmptyRoomActivity.class);
        TestEnv.idleUntil(() -> filters.findViewById(R.id.jd_empty_room_campus).getVisibility() == View.VISIBLE);
        assertNull(query());
        assertEquals("请选择校区", ShadowToast.getTextOfLatestToast());
        // No day grid opens before a campus is picked.
        filters.findViewById(R.id.jd_empty_room_time).performClick();
        assertEquals(View.GONE, ((JdEmptyRoomCustomList) filters.findViewById(R.id.jd_empty_room_time)).gridView.getVisibility());

        pick(R.id.jd_empty_room_campus, "长安校区");
        assertNull(query());
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        pick(R.id.jd_empty_room_time, "今天");
        assertNull(query());
        assertEquals("请选择节次", ShadowToast.getTextOfLatestToast());
        // Tomorrow offers the whole day only: rooms with no class at all that day.
        pick(R.id.jd_empty_room_time, "明天");
        pick(R.id.jd_empty_room_jieci, "全天");
        assertNull(query());
        assertEquals("请选择教室类型", ShadowToast.getTextOfLatestToast());
        pick(R.id.jd_empty_room_type, "普通教室");
        assertEquals(List.of("B201"), query());

        // Another campus: its own periods and room types, and its own rooms.
        pick(R.id.jd_empty_room_campus, "雁塔校区");
        assertEquals("时间选择", ((JdEmptyRoomCustomList) filters.findViewById(R.id.jd_empty_room_time)).getTitle());
        pick(R.id.jd_empty_room_time, "今天");
        assertEquals(List.of("1-2节", "3-4节"), pick(R.id.jd_empty_room_jieci, "3-4节"));
        assertEquals(List.of("普通教室"), pick(R.id.jd_empty_room_type, "普通教室"));
        assertEquals(List.of("D101"), query());
    }

    @Test
    public void afterAnotherCampusThePeriodsWaitForItsDay() throws Exception {
        filters = TestEnv.openCampusApp("40", JdEmptyRoomActivity.class);
        TestEnv.idleUntil(() -> filters.findViewById(R.id.jd_empty_room_campus).getVisibility() == View.VISIBLE);
        pick(R.id.jd_empty_room_campus, "长安校区");
        pick(R.id.jd_empty_room_time, "今天");
        pick(R.id.jd_empty_room_jieci, "1-2节");
        pick(R.id.jd_empty_room_campus, "雁塔校区");
        // The periods of 长安校区 are not offered for 雁塔校区.
        JdEmptyRoomCustomList sections = (JdEmptyRoomCustomList) filters.findViewById(R.id.jd_empty_room_jieci);
        sections.performClick();
        assertEquals(View.GONE, sections.gridView.getVisibility());
    }
}
