/*
 * Tests the walk-mate map and carpool invitations of campus module "71". walkMate() sets the
 * location before the screen opens and waits for the nearby-user markers. togetherToSchool() goes
 * on from there to the invitation form. The tests cover location updates surviving pause and
 * resume, the markers and their info window, and a fresh query after the map moves. They also
 * cover form checks with the leave-time picker's result handed back by hand, joining an invitation
 * once, and each invitation tab keeping its own list when the second tab is chosen before the
 * first load answers.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.view.WheelView;
import com.ralretec.zhangshangxiyou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** J31: walk mates nearby on the map, then carpool invitations: send one (its leave time picked), join another. */
@RunWith(RobolectricTestRunner.class)
public class WalkMateTest {

    @After
    public void noLocation() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    static WalkMateActivity walkMate() throws Exception {
        // Set before the screen opens, because the first fix places the student and decides who
        // counts as nearby.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "34.1560,108.9070,西安市");
        WisdomOrientationActivity a = CampusTab.open("71", WisdomOrientationActivity.class);
        a.findViewById(R.id.together_layout).performClick();
        WalkMateActivity w = TestEnv.follow(a, WalkMateActivity.class);
        // Markers come from an asynchronous query, so the helper returns only once one is on the
        // map.
        TestEnv.idleUntil(() -> w.baiduMap.getOverlays().size() > 0);
        return w;
    }

    /** The walk mate map's "去学校", where an invitation is written. */
    static TogetherToSchoolActivity togetherToSchool() throws Exception {
        WalkMateActivity w = walkMate();
        w.findViewById(R.id.goto_school).performClick();
        return TestEnv.follow(w, TogetherToSchoolActivity.class);
    }

    @Test
    public void locationKeepsUpdatingAfterTheScreenIsLeftAndReturnedTo() throws Exception {
        WalkMateActivity w = walkMate();
        // Calling onPause and onResume directly stands for leaving and returning. The moved
        // position must still reach the map within a second of advanced time, which shows updates
        // run again after resume.
        w.onPause();
        w.onResume();
        System.setProperty(LocationClient.LOCATION_PROPERTY, "34.2000,108.9500,西安市");
        TestEnv.advance(1000);
        assertEquals(34.2, w.baiduMap.getMyLocationData().latitude, 1e-9);
    }

    static List<String> names(WalkMateActivity w) {
        List<String> names = new ArrayList<String>();
        for (Marker marker : w.baiduMap.getOverlays()) {
            // Each marker carries its user's name in its extra-info bundle, so names come back in
            // the map's overlay order.
            names.add(marker.getExtraInfo().getString("name"));
        }
        return names;
    }

    @Test
    public void usersWithinTheRadiusShownAndAskedAgainAfterAMove() throws Exception {
        WalkMateActivity w = walkMate();
        assertEquals(List.of("李四", "王五"), names(w));
        // The screen also stores the student's own position; user 10001 is the logged-in student,
        // saved with the latitude from the property.
        JSONObject me = TestEnv.store().find("orientation_locations", "userId", "10001");
        assertEquals(34.156, me.getDoubleValue("latitude"), 1e-9);

        // The activity's listener is called with the first marker; the info window it opens must
        // hold only that user's name.
        w.markerClickListener.onMarkerClick(w.baiduMap.getOverlays().get(0));
        assertEquals(List.of("李四"), TestEnv.texts(w.baiduMap.getInfoWindow().getView()));

        // Moving the centre far away (39.9, 116.4) makes the screen ask for nearby users again.
        // The third marker found there is appended after the first two.
        w.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9, 116.4)));
        TestEnv.idleUntil(() -> w.baiduMap.getOverlays().size() == 3);
        assertEquals("赵六", names(w).get(2));
    }

    /**
     * Sets the four wheels by index (month, day, hour, minute) and confirms. For example 11, 30,
     * 23, 59 reads back as "12月31日 23:59", while 0, 0, 0, 0 is refused and the picker stays open.
     */
    static void pick(LeaveTimeSelectorActivity s, int month, int day, int hour, int minute) {
        ((WheelView) s.findViewById(R.id.wheelview_course_setting_month)).setCurrentItem(month);
        ((WheelView) s.findViewById(R.id.wheelview_course_setting_day)).setCurrentItem(day);
        ((WheelView) s.findViewById(R.id.wheelview_course_setting_time_hour)).setCurrentItem(hour);
        ((WheelView) s.findViewById(R.id.wheelview_course_setting_time_second)).setCurrentItem(minute);
        s.findViewById(R.id.button_sure).performClick();
    }

    @Test
    public void invitationNeedsTimeAndPlacesThenIsSentAndListedAsMine() throws Exception {
        TogetherToSchoolActivity t = togetherToSchool();
        t.sureButton.performClick();
        assertEquals("出发时间不能为空", ShadowToast.getTextOfLatestToast());

        t.departureTimeView.performClick();
        Intent select = shadowOf(t).getNextStartedActivityForResult().intent;
        // Robolectric also queues a startActivityForResult as a plain started activity. That extra
        // entry is taken off so later lookups do not see it.
        shadowOf(t).getNextStartedActivity();
        LeaveTimeSelectorActivity s = Robolectric.buildActivity(LeaveTimeSelectorActivity.class, select).setup().get();
        pick(s, 0, 0, 0, 0);
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        pick(s, 11, 30, 23, 59);
        assertTrue(s.isFinishing());
        // The picker's result code and intent are delivered to the form by hand.
        shadowOf(t).receiveResult(select, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("12月31日 23:59", t.departureTimeView.getText().toString());

        t.sureButton.performClick();
        assertEquals("起点不能为空", ShadowToast.getTextOfLatestToast());
        t.departureEdit.setText("西安北站");
        t.destinationEdit.setText("长安校区");
        t.sureButton.performClick();
        TestEnv.idleUntil(() -> "发送邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        InviteInfoActivity invites = TestEnv.follow(t, InviteInfoActivity.class);
        // The new invitation's time shows up only after the invitations screen has loaded its list
        // again.
        TestEnv.idleUntil(() -> TestEnv.texts(invites.getWindow().getDecorView()).contains("12月31日 23:59"));
        JSONObject sent = TestEnv.store().find("orientation_carpools", "startTime", "12月31日 23:59");
        assertEquals(List.of("10001", "西安北站", "长安校区"), List.of(sent.getString("userId"), sent.getString("startLocation"), sent.getString("stopLocation")));
    }

    @Test
    public void anotherInvitationJoinedOnce() throws Exception {
        TogetherToSchoolActivity t = togetherToSchool();
        TestEnv.tapAction(t);
        InviteInfoActivity invites = TestEnv.follow(t, InviteInfoActivity.class);
        invites.findViewById(R.id.invate_me_text).performClick();
        TestEnv.idleUntil(() -> invites.inviteMeAdapter.getCount() == 2);
        // getView with a null convertView builds a fresh row; row 1 is invitation id 1, which the
        // student has not joined yet.
        View row = invites.inviteMeAdapter.getView(1, null, null);
        assertTrue(TestEnv.texts(row).containsAll(List.of("李四", "西安北站", "我要参加")));
        row.findViewById(R.id.btn_sure).performClick();
        // The wait is on the data's flag because the row built before the click is not rebuilt; a
        // newly built row reflects the joined state.
        TestEnv.idleUntil(() -> invites.inviteMeAdapter.getData().get(1).isTakePart());
        Button joined = (Button) invites.inviteMeAdapter.getView(1, null, null).findViewById(R.id.btn_sure);
        assertEquals("我已参加", joined.getText().toString());
        assertFalse(joined.isEnabled());
        assertTrue(TestEnv.store().find("orientation_carpools", "id", 1).getJSONArray("takePartUserIds").contains("10001"));

        // The old row's button was never disabled, so clicking it again must be turned away with a
        // toast rather than joining twice.
        row.findViewById(R.id.btn_sure).performClick();
        TestEnv.idleUntil(() -> "您已参加该邀请".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachTabListsItsOwnInvitationsWhenSwitchedBeforeTheFirstLoads() throws Exception {
        TogetherToSchoolActivity t = togetherToSchool();
        TestEnv.tapAction(t);
        InviteInfoActivity invites;
        // The server, its data held, answers neither tab's first load before the second tab is chosen.
        synchronized (TestEnv.store()) {
            invites = TestEnv.follow(t, InviteInfoActivity.class);
            invites.findViewById(R.id.invate_me_text).performClick();
        }
        // meInviteAdapter is read by reflection; the other tab's adapter is read as a field.
        InviteAdapter mine = ReflectionHelpers.getField(invites, "meInviteAdapter");
        TestEnv.idleUntil(() -> mine.getCount() == 1 && invites.inviteMeAdapter.getCount() == 2);
        // The student's own tab holds only invitation 3, and the other tab holds 2 then 1. Either
        // would hold the wrong rows if a late answer landed in the tab chosen second.
        assertEquals(3, mine.getData().get(0).getId());
        assertEquals(List.of(2L, 1L), List.of(invites.inviteMeAdapter.getData().get(0).getId(), invites.inviteMeAdapter.getData().get(1).getId()));
    }
}
