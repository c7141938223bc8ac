/*
 * Drives the course table module under Robolectric from login to the week pages. Each test logs in
 * through CampusModules, builds CourseListActivity from the intent the campus tab starts, and
 * reads the seven day pages through the activity's dayAdapters. The helpers share the controller
 * and list fields that open sets, so open must run first in every test. Edits made on other
 * screens (courses, lessons, the term) reach the list only after back pauses and resumes it. Both
 * back and turn know a new week has loaded once dayAdapters[0] is a different object. The tests
 * check what is shown against rows of TestEnv's stub store.
 */
package com.ralretec.microcampus.ui.coursetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.DuplicateCourseTableException;
import com.ralretec.microcampus.view.WheelView;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.CourseCommands;

/** J24: the course table, from the campus tab's 45 (the school's table) and 1 (the student's own). */
@RunWith(RobolectricTestRunner.class)
public class CourseTableTest {

    /**
     * Kept beside the activity so back can pause and resume the same list instance.
     */
    private ActivityController<CourseListActivity> controller;
    private CourseListActivity list;

    /** Logs in, opens the course table of the item, and waits for its first week on screen. */
    private void open(String newId, String plainId, String id) throws Exception {
        // The login rewrite decides which table the item opens: open(null, null, "45") keeps the
        // school's table, while open("45", "1", "1") swaps resource 45 for 1 and then opens the
        // student's own table.
        controller = Robolectric.buildActivity(CourseListActivity.class, CampusModules.open(CampusModules.login(newId, plainId), id)).setup();
        list = controller.get();
    }

    /** The courses the day page (0 Monday .. 6 Sunday) of the shown week lists. */
    private List<String> day(int index) {
        List<String> names = new ArrayList<String>();
        // A day whose adapter is not built yet counts as an empty day rather than throwing.
        for (CourseGroup.CourseSlot slot : list.dayAdapters[index] == null ? new ArrayList<CourseGroup.CourseSlot>() : list.dayAdapters[index].getList()) {
            // Slots with a blank course id are skipped, so only real courses are listed, each as
            // "name room", the same form the tests build from the store.
            if (!slot.getCourseId().trim().isEmpty()) {
                names.add(slot.getCourseName() + " " + slot.getClassRoom());
            }
        }
        // The result stays in adapter order, so day(n).get(0) is the first course the page shows.
        return names;
    }

    private String week() {
        return ((TextView) list.findViewById(R.id.textview_course_list_bottom_week)).getText().toString();
    }

    /** Clicks a week arrow and waits for the pages of the week it shows. */
    private void turn(int arrow) {
        // Taken before the click because the list puts new adapters in place when it loads a week;
        // waiting for a different object waits for that load.
        DayCourseListAdapter before = list.dayAdapters[0];
        list.findViewById(arrow).performClick();
        TestEnv.idleUntil(() -> list.dayAdapters[0] != before);
    }

    /** Back on the list after an edit elsewhere: it reads the table again. */
    private void back() {
        DayCourseListAdapter before = list.dayAdapters[0];
        // Pausing and resuming the list is what makes it read the table again after edits on other
        // screens.
        controller.pause().resume();
        TestEnv.idleUntil(() -> list.dayAdapters[0] != before);
    }

    /** Adds a course through the menu's third entry with one lesson set on the wheels; answers its screen. */
    private ActivityController<CourseInfoActivity> addCourse(String name, String room, int weekType, int weekday, int hour) {
        // Builds courseMenu, the popup whose entries are views inside its content view.
        list.onPrepareOptionsMenu(null);
        list.courseMenu.getContentView().findViewById(R.id.liner_right).performClick();
        // The course info screen is built from the intent the menu entry started, so it gets the
        // same extras the app would pass.
        ActivityController<CourseInfoActivity> info = Robolectric.buildActivity(CourseInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        ((EditText) info.get().findViewById(R.id.edittext_course_info_course_name)).setText(name);
        ((EditText) info.get().findViewById(R.id.edittext_course_info_teather_name)).setText("孙老师");
        // Saving the course info starts the lesson setting screen, which TestEnv.follow builds
        // from that start.
        info.get().findViewById(R.id.button_course_info_save).performClick();
        CourseLessonSettingActivity lesson = TestEnv.follow(info.get(), CourseLessonSettingActivity.class);
        ((EditText) lesson.findViewById(R.id.edittext_course_lesson_setting_room_name)).setText(room);
        lesson.findViewById(R.id.button_course_lesson_setting_save).performClick();
        // A save before any time is chosen is refused with a toast and the screen stays open;
        // checking this first shows the later save passes only because the wheels were set.
        assertEquals("开始时间大于或等于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(lesson.isFinishing());
        // Start time is hour on the left wheel and item 0 on the right; the end below is hour + 1
        // with item 40, so with hour 14 the end always falls after the start.
        lesson.findViewById(R.id.layout_course_lesson_setting_start_time).performClick();
        ((WheelView) lesson.findViewById(R.id.wheelview_course_setting_time_left)).setCurrentItem(hour);
        ((WheelView) lesson.findViewById(R.id.wheelview_course_setting_time_right)).setCurrentItem(0);
        lesson.findViewById(R.id.layout_course_lesson_setting_end_time).performClick();
        ((WheelView) lesson.findViewById(R.id.wheelview_course_setting_time_left)).setCurrentItem(hour + 1);
        ((WheelView) lesson.findViewById(R.id.wheelview_course_setting_time_right)).setCurrentItem(40);
        // Left week wheel takes weekType, right takes weekday: (0, 2) puts the lesson on page 2
        // and (1, 4) on page 4 in these tests.
        lesson.findViewById(R.id.layout_course_lesson_setting_week_day).performClick();
        ((WheelView) lesson.findViewById(R.id.wheelview_course_setting_week_left)).setCurrentItem(weekType);
        ((WheelView) lesson.findViewById(R.id.wheelview_course_setting_week_right)).setCurrentItem(weekday);
        lesson.findViewById(R.id.button_course_lesson_setting_save).performClick();
        // A finishing screen shows the second save was accepted.
        assertTrue(lesson.isFinishing());
        // Resuming the info screen makes it list the new lesson, which the caller then opens at
        // position 0.
        info.pause().resume();
        return info;
    }

    @Test
    public void theSchoolsTableComesAfterItsLoginAndASecondImportIsRefused() throws Exception {
        // No rewrite, so item 45 opens the school's table and its server login follows.
        open(null, null, "45");
        // The login stored the student number only: the server asks for the school password.
        CampusModules.verify("2013210001", "stu001");
        JSONObject term = CourseCommands.currentTerm(TestEnv.store(), "0101082");
        // Waits until the term name matches the store's current term and the Tuesday page has
        // courses, which shows the import has finished.
        TestEnv.idleUntil(() -> term.getString("name").equals(list.courseTable.getTerm()) && !day(1).isEmpty());
        for (JSONObject course : TestEnv.store().table("course_catalog")) {
            if (course.getString("term").equals(term.getString("term"))) {
                JSONObject lesson = course.getJSONArray("lessons").getJSONObject(0);
                // Each catalog course of the term is looked for by its first lesson: a Tuesday
                // lesson on page 1, any other weekday on page 3.
                assertTrue(day("星期二".equals(lesson.getString("weekday")) ? 1 : 3).contains(course.getString("name") + " " + lesson.getString("address")));
            }
        }
        assertTrue(day(0).isEmpty());

        // Reads back the stored table for the student's permit and clears its id so the save takes
        // it as new; the save must throw with the permit in the message, and one table stays
        // stored.
        CourseTableInfo again = CourseTableManager.getCoursesTableByPermit(list, TestEnv.STUDENT);
        again.setCourseTableId(0);
        try {
            CourseTableManager.saveCoursesTable(list, again);
            fail("imported twice");
        } catch (DuplicateCourseTableException e) {
            assertEquals("Attempting to create duplicate CourseTable with the permit " + TestEnv.STUDENT, e.getMessage());
        }
        assertEquals(1, CourseTableManager.getAllCoursesTables(list).size());
    }

    @Test
    public void lessonsAreAddedEditedDeletedAndSyncedUp() throws Exception {
        open("45", "1", "1");
        TestEnv.idleUntil(() -> !day(1).isEmpty());
        // The Tuesday course's name, the part of its entry before the room, to find it later in
        // the uploaded table.
        String tuesday = day(1).get(0).split(" ")[0];

        // Weekday item 2 with week type 0 puts the new course on page 2.
        ActivityController<CourseInfoActivity> info = addCourse("操作系统", "教4-401", 0, 2, 14);
        ListView lessons = (ListView) info.get().findViewById(R.id.listview_course_info);
        // Position 0 is the one lesson addCourse gave the new course, opened to change its room.
        lessons.performItemClick(null, 0, 0);
        CourseLessonSettingActivity edit = TestEnv.follow(info.get(), CourseLessonSettingActivity.class);
        EditText room = (EditText) edit.findViewById(R.id.edittext_course_lesson_setting_room_name);
        assertEquals("教4-401", room.getText().toString());
        room.setText("教4-402");
        edit.findViewById(R.id.button_course_lesson_setting_save).performClick();

        // The Tuesday course's lesson goes by its long-press menu.
        list.listViews[1].performItemClick(null, 0, 0);
        CourseInfoActivity tuesdayInfo = TestEnv.follow(list, CourseInfoActivity.class);
        // Item id 1 with a menu info at position 0 stands for the long-press choice on the first
        // lesson of the Tuesday course.
        tuesdayInfo.onContextItemSelected(new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });

        back();
        // After the reread, page 2 lists only the new course with the edited room and page 1 is
        // empty.
        assertEquals(List.of("操作系统 教4-402"), day(2));
        assertTrue(day(1).isEmpty());

        // Starts the upload of the student's table to the stub server.
        new CourseListRefreshAction(list).performAction(null);
        // The answer is stored off the main thread; the list clears the flag once it has read it.
        TestEnv.idleUntil(() -> !PreferenceManager.getDefaultSharedPreferences(list).getBoolean("course_sync_has_update", true));
        // The stored upload is a table whose list holds courses, each with its own list of
        // lessons.
        JSONObject saved = TestEnv.store().table("course_user_tables").get(0).getJSONObject("table");
        long serverId = 0;
        for (Object o : saved.getJSONArray("list")) {
            JSONObject course = (JSONObject) o;
            if (course.getString("name").equals("操作系统")) {
                serverId = course.getLongValue("id");
                assertEquals("教4-402", course.getJSONArray("list").getJSONObject(0).getString("address"));
            }
            if (course.getString("name").equals(tuesday)) {
                // The Tuesday course stays in the upload with an empty lesson list.
                assertTrue(course.getJSONArray("list").isEmpty());
            }
        }
        // The local course, looked up by the id the server gave it, has update state "0" once the
        // sync is done.
        assertEquals("0", CourseTableManager.getCourseItemByServerId(list, serverId).getUpdateState());
    }

    @Test
    public void theTermSetOnTheWheelsNumbersTheWeeks() throws Exception {
        open("45", "1", "1");
        TestEnv.idleUntil(() -> !day(1).isEmpty());
        // An odd-week lesson on Friday, seen once under the server's term.
        addCourse("体育", "操场", 1, 4, 16);
        // Reread so the new Friday course is in the list before the term changes.
        back();

        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        // The Monday of the current week; the time of day stays the current one, as it does for
        // every date below.
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar oldBegin = Calendar.getInstance();
        oldBegin.setTime(list.termBeginDate);
        // Whole weeks since the old term began, plus one, e.g. a begin 15 days before Monday gives
        // 15 / 7 = 2, week 3.
        long oldWeek = (monday.getTimeInMillis() - oldBegin.getTimeInMillis()) / (7 * 24 * 3600 * 1000L) + 1;
        // The new term makes this week number 2 or 3, of the other parity than under the old term.
        int thisWeek = oldWeek % 2 == 1 ? 2 : 3;
        Calendar begin = (Calendar) monday.clone();
        // The new begin lies thisWeek - 1 weeks before this Monday, e.g. 14 days back when
        // thisWeek is 3.
        begin.add(Calendar.DATE, -7 * (thisWeek - 1));
        Calendar end = (Calendar) monday.clone();
        // Monday + 11 days is Friday of next week, so next week is the last one the list can show.
        end.add(Calendar.DATE, 11);

        list.onPrepareOptionsMenu(null);
        list.courseMenu.getContentView().findViewById(R.id.liner_left).performClick();
        CourseSettingActivity setting = TestEnv.follow(list, CourseSettingActivity.class);
        // The screen loads its term off the main thread; the wheels are turned only once it is
        // there.
        TestEnv.idleUntil(() -> setting.term != null);
        // With both dates on the same day the save is refused with a toast and the screen stays
        // open.
        wheels(setting, R.id.layout_course_setting_term_mid, begin);
        wheels(setting, R.id.layout_course_setting_term_bottom, begin);
        setting.findViewById(R.id.button_course_setting_save).performClick();
        assertEquals("开学时间大于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        // Moving the end date alone lets the save go through.
        wheels(setting, R.id.layout_course_setting_term_bottom, end);
        setting.findViewById(R.id.button_course_setting_save).performClick();
        assertTrue(setting.isFinishing());

        back();
        // The current week is labelled with the word for this week, not with its number.
        assertEquals("本周", week());
        // The odd-week Friday lesson shows this week only when thisWeek is 3.
        assertEquals(thisWeek == 3, day(4).contains("体育 操场"));
        // Steps back to week 1, checking each label and that the Friday lesson appears in odd
        // weeks only.
        for (int n = thisWeek - 1; n >= 1; n--) {
            turn(R.id.layout_course_list_bottom_pre);
            assertEquals("第" + n + "周", week());
            assertEquals(n % 2 == 1, day(4).contains("体育 操场"));
        }
        // A plain click rather than turn, since before week 1 no new week loads and turn would
        // wait for adapters that never change.
        list.findViewById(R.id.layout_course_list_bottom_pre).performClick();
        assertEquals("已到开学日期", ShadowToast.getTextOfLatestToast());
        // Forward from week 2 to next week, the last week before the end date.
        for (int n = 2; n <= thisWeek + 1; n++) {
            turn(R.id.layout_course_list_bottom_next);
            assertEquals(n == thisWeek ? "本周" : "第" + n + "周", week());
        }
        list.findViewById(R.id.layout_course_list_bottom_next).performClick();
        // A click past the end date gives its toast instead of a new week.
        assertEquals("已到放假日期", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the term screen's date wheels (start or end) and turns them to the day. */
    private static void wheels(CourseSettingActivity setting, int layout, Calendar day) {
        // The click opens the date wheels; the year item counts from minYear, the month item is
        // Calendar's zero-based month and the day item is the day minus one, e.g. day 9 is item 8.
        setting.findViewById(layout).performClick();
        setting.yearWheel.setCurrentItem(day.get(Calendar.YEAR) - setting.minYear);
        setting.monthWheel.setCurrentItem(day.get(Calendar.MONTH));
        setting.dayWheel.setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
    }
}
