/*
 * Drives the arrival-traffic screen reached from campus module "71". The location comes from a
 * system property that a test may set and the @After hook clears. traffic() opens the screen, and
 * stations() picks a transport mode from the popup and waits for the station list. The tests check
 * the map centre, the station names, and a load-more that finds nothing new. They also follow the
 * route list, whose chosen route comes back as an activity result and is drawn as overlays.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.zhangshangxiyou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J31: arrival traffic on the Baidu stand-ins (location from its setting, places and routes from their data file) and the bus route list. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    @After
    public void noLocation() {
        // The property is process-wide, so clearing it keeps one test's location out of the next.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    static TrafficActivity traffic() throws Exception {
        WisdomOrientationActivity a = CampusTab.open("71", WisdomOrientationActivity.class);
        a.findViewById(R.id.traffic_layout).performClick();
        return TestEnv.follow(a, TrafficActivity.class);
    }

    static List<String> stations(TrafficActivity t, int mode) {
        t.findViewById(R.id.layout_subject).performClick();
        // The mode is the popup row clicked: the tests use 1 for coach stations ("汽车") and 0 for
        // railway stations.
        shadowOf((ListView) t.popupWindow.getContentView().findViewById(R.id.root_listview)).performItemClick(mode);
        // The stations arrive asynchronously, so names are read only once the adapter holds at
        // least one row.
        TestEnv.idleUntil(() -> t.wayAdapter.getCount() > 0);
        return t.wayAdapter.getPrice().stream().map(p -> p.name).toList();
    }

    @Test
    public void trafficCentresOnTheLocationAndListsTheCityStationsOfTheMode() throws Exception {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "34.2000,108.9000,西安市");
        TrafficActivity t = traffic();
        TestEnv.idleUntil(() -> t.baiduMap.getMyLocationData() != null);
        assertEquals(34.2, t.baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(108.9, t.baiduMap.getMyLocationData().longitude, 1e-9);

        assertEquals(List.of("城南客运站", "城东客运站"), stations(t, 1));
        assertEquals("汽车", t.subjectText.getText().toString());
        ((View) t.loadMoreText.getParent()).performClick();
        // The next page finds nothing: the toast appears and the count stays at the first page's
        // two.
        TestEnv.idleUntil(() -> "没有找到你要查找的信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, t.wayAdapter.getCount());
    }

    @Test
    public void routesFromTheChosenStationToCampusListedAndTheOpenedOneDrawn() throws Exception {
        TrafficActivity t = traffic();
        assertEquals(List.of("西安站", "西安北站"), stations(t, 0));
        shadowOf(t.childListView).performItemClick(0);
        BusRouteSolutionActivity routes = TestEnv.await(t, BusRouteSolutionActivity.class);
        assertTrue(TestEnv.texts(routes.getWindow().getDecorView()).containsAll(List.of("西安站", "西安邮电大学",
                "600路", "约1小时0分", "15.8千米", "共计14站", "地铁2号线->K616路", "约0小时59分", "19.2千米", "共计6站")));

        shadowOf(routes.routeListView).performItemClick(1);
        assertTrue(routes.isFinishing());
        // The finished route screen's result is handed back by hand, as a startActivityForResult
        // caller would receive it.
        shadowOf(t).receiveResult(routes.getIntent(), Activity.RESULT_OK, shadowOf(routes).getResultIntent());
        assertEquals("the route drawn from the station to campus", List.of(34.2842, 34.1552),
                t.baiduMap.getOverlays().stream().map(m -> m.getPosition().latitude).toList());
    }
}
