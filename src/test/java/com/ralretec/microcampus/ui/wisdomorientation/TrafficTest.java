package com.ralretec.microcampus.ui.wisdomorientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.zhangshangxiyou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J31: arrival traffic on the Baidu stand-in (location from its setting, no map server) and the bus route list. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    @After
    public void noLocation() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    static TrafficActivity traffic() throws Exception {
        WisdomOrientationActivity a = CampusTab.open("71", WisdomOrientationActivity.class);
        a.findViewById(R.id.traffic_layout).performClick();
        return TestEnv.follow(a, TrafficActivity.class);
    }

    static void chooseMode(TrafficActivity t, int mode) {
        t.findViewById(R.id.layout_subject).performClick();
        shadowOf((ListView) t.popupWindow.getContentView().findViewById(R.id.root_listview)).performItemClick(mode);
    }

    @Test
    public void trafficCentresOnTheLocationAndSearchesStationsOfTheMode() throws Exception {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "34.2000,108.9000,西安市");
        TrafficActivity t = traffic();
        TestEnv.idleUntil(() -> t.baiduMap.getMyLocationData() != null);
        assertEquals(34.2, t.baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(108.9, t.baiduMap.getMyLocationData().longitude, 1e-9);

        chooseMode(t, 0);
        assertEquals("火车", t.subjectText.getText().toString());
        TestEnv.idleUntil(() -> "没有找到你要查找的信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stationsOfTheModeOnlyThenRoutesToCampusListedAndDrawn() throws Exception {
        TrafficActivity t = traffic();
        chooseMode(t, 1);
        TestEnv.idleUntil(() -> "没有找到你要查找的信息".equals(ShadowToast.getTextOfLatestToast()));
        t.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.NO_ERROR, 0, 1, List.of(
                new PoiInfo("城北客运站", new LatLng(34.3, 108.9)), new PoiInfo("西安火车站", new LatLng(34.28, 108.96)),
                new PoiInfo("城南汽车站", new LatLng(34.2, 108.95)))));
        assertEquals(List.of("城北客运站", "城南汽车站"), List.of(t.wayAdapter.getPrice().get(0).name, t.wayAdapter.getPrice().get(1).name));
        assertEquals(2, t.wayAdapter.getCount());

        shadowOf(t.childListView).performItemClick(0);
        TestEnv.idleUntil(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
        TransitRouteLine route = new TransitRouteLine(3725, List.of(
                new TransitStep(TransitRouteStepType.WAKLING, 500, 400, null, null, null),
                new TransitStep(TransitRouteStepType.BUSLINE, 8000, 1800, new VehicleInfo("600路", 9), new LatLng(34.3, 108.9), new LatLng(34.25, 108.92)),
                new TransitStep(TransitRouteStepType.SUBWAY, 4000, 900, new VehicleInfo("地铁2号线", 4), new LatLng(34.25, 108.92), new LatLng(34.16, 108.91))));
        t.onGetTransitRouteResult(new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, List.of(route)));
        ShadowActivity.IntentForResult started = shadowOf(t).getNextStartedActivityForResult();
        BusRouteSolutionActivity routes = Robolectric.buildActivity(BusRouteSolutionActivity.class, started.intent).setup().get();
        assertTrue(TestEnv.texts(routes.getWindow().getDecorView()).containsAll(List.of("城北客运站", "西安邮电大学",
                "600路->地铁2号线", "约1小时2分", "12.5千米", "共计9站")));

        shadowOf(routes.routeListView).performItemClick(0);
        assertTrue(routes.isFinishing());
        assertFalse(t.baiduMap.getOverlays().size() > 0);
        shadowOf(t).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(routes).getResultIntent());
        assertTrue("the chosen route is drawn", t.baiduMap.getOverlays().size() > 0);
    }
}
