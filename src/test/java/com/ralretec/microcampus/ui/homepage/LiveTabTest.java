/*
 * Drives the live tab under Robolectric: it logs in, switches to the tab with HomeTabs.tab, and
 * waits for the fragment's banners list to fill from the stub server. It then clicks gallery items
 * and grid cells and checks each launch by taking intents from the shadow activity's
 * started-activity queue, one per getNextStartedActivity call. The stub store from TestEnv.store()
 * is shared state: the test reads banner click records from it and inserts a new banner before a
 * pull-to-refresh. titles() renders the banner list so it can be compared as one string.
 */
package com.ralretec.microcampus.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.ActivityNewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.vote.VoteActivity;
import com.ralretec.microcampus.view.MyGallery;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J9: the live tab's banners of the user's place, its feature and activity apps, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    @Test
    public void liveTabShowsBannersAndAppsOpensThemAndRefreshes() throws Exception {
        MainTabActivity main = TestEnv.login();
        FragmentLive live = HomeTabs.tab(main, R.id.layout_live, FragmentLive.class);
        // Banners arrive asynchronously, so the test polls until at least one is loaded; checking
        // at once would see an empty list.
        TestEnv.idleUntil(() -> live.banners.size() > 0);
        assertEquals("[话费充值优惠, 校园投票]", titles(live));

        // a web banner opens its page and is counted; a module banner opens its module
        MyGallery gallery = (MyGallery) live.getView().findViewById(R.id.live_gallery);
        // The division comes before the doubling, so the position is always even, e.g. a count of
        // 10 gives 10 / 4 = 2, then 2 * 2 = 4; the assertions below expect that position to hold
        // the web banner.
        gallery.setSelection(gallery.getCount() / 4 * 2);
        // A null view and an id of 0 are passed, so the click handler can only rely on the
        // position.
        gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0);
        // getNextStartedActivity removes the intent from the queue, so each later call sees only
        // launches made after this one.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewBaseActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL is built from the stub server's host and port constants, so it follows
        // wherever the stub listens.
        assertEquals("http://" + StubServer.HOST + ":" + StubServer.PORT + "/live/recharge.html",
                page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
        // The click is recorded asynchronously, so the test polls the store for a banner_clicks
        // row whose action is "2".
        TestEnv.idleUntil(() -> TestEnv.store().find("banner_clicks", "action", "2") != null);
        // The position just after the web banner is expected to hold the module banner that opens
        // VoteActivity.
        gallery.setSelection(gallery.getSelectedItemPosition() + 1);
        gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0);
        assertEquals(VoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        GridView features = (GridView) live.getView().findViewById(R.id.grid_feature);
        // a finger pressed on an app and dragged off it sideways opens nothing
        View cell = features.getAdapter().getView(0, null, features);
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The finger moves from x 1 to x 300 before lifting, so the UP lands away from the press
        // point and must not count as a click; the assertNull below checks that nothing was
        // started.
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 1, 0));
        assertNull(shadowOf(main).getNextStartedActivity());
        // A plain tap on a newly built first cell must start a page whose title extra names the
        // feature app.
        TestEnv.tap(features.getAdapter().getView(0, null, features));
        assertEquals("校园直通车", shadowOf(main).getNextStartedActivity().getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title"));
        GridView activities = (GridView) live.getView().findViewById(R.id.grid_activity);
        TestEnv.tap(activities.getAdapter().getView(0, null, activities));
        assertEquals(ActivityNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a banner the server gets for everyone shows after a pull
        JSONObject added = new JSONObject();
        added.put("title", "寒假返乡车票");
        added.put("type", 3);
        // The banner is added only after the first load, so it can reach the list only through a
        // new request made by the pull.
        TestEnv.store().insert("live_banners", added);
        TestEnv.pullDown(live.refreshScrollView);
        // Three is the two seeded banners plus the inserted one; the inserted banner is expected
        // last.
        TestEnv.idleUntil(() -> live.banners.size() == 3);
        assertEquals("[话费充值优惠, 校园投票, 寒假返乡车票]", titles(live));
    }

    /**
     * Writes "[" before the first title and ", " before each later one, so two titles give "[a,
     * b]", like List.toString; an empty list gives only "]".
     */
    private static String titles(FragmentLive live) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < live.banners.size(); i++) {
            titles.append(i == 0 ? "[" : ", ").append(live.banners.get(i).getTitle());
        }
        return titles.append("]").toString();
    }
}
