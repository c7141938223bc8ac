/*
 * Robolectric tests of the campus app opened with code "59". Its activity asks the server for the
 * campus's portal URL, loads that URL into its WebView and keeps it under the "zhangting_url"
 * preference. When the store holds no portal row, it shows a toast and loads nothing. The URL
 * arrives asynchronously, so each check first runs the looper with idleUntil.
 */
package com.ralretec.microcampus.ui.zhangting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhangTingTest {

    @Test
    public void portalUrlFromTheServerShownInItsWebView() throws Exception {
        ZhangTingActivity portal = TestEnv.openCampusApp("59", ZhangTingActivity.class);
        // The URL comes back from the server after the activity is created, so the looper runs
        // until the WebView has loaded something.
        TestEnv.idleUntil(() -> shadowOf(portal.webView).getLastLoadedUrl() != null);
        assertEquals(TestEnv.LOCAL_URL + "/web/zhangting/0101082", shadowOf(portal.webView).getLastLoadedUrl());
        assertTrue(CampusApps.loadedPage(portal.webView).contains("<dd>0101082</dd>"));
    }

    @Test
    public void aKeptUrlShowsAtOnceWhileANewOneWaitsForTheNextVisit() throws Exception {
        MainTabActivity main = TestEnv.login();
        ZhangTingActivity first = TestEnv.openCampusApp(main, "59", ZhangTingActivity.class);
        TestEnv.idleUntil(() -> shadowOf(first.webView).getLastLoadedUrl() != null);
        // The portal row changes only after the first visit has loaded, which separates the URL
        // kept on the device from what the server now answers.
        TestEnv.store().find("portals", "campusCode", "0101082").put("url", "/web/zhangting/new");

        ZhangTingActivity second = TestEnv.openCampusApp(main, "59", ZhangTingActivity.class);
        // This is checked right after opening, before any idling: the second visit loads the URL
        // kept from the first visit without waiting for the server.
        assertEquals(TestEnv.LOCAL_URL + "/web/zhangting/0101082", shadowOf(second.webView).getLastLoadedUrl());
        TestEnv.idleUntil(() -> AppPreferences.getInstance().getExternalInformation("zhangting_url").endsWith("/new"));
        // Even once the new URL is stored, the open WebView keeps the old page; only a later visit
        // would load the one ending in /new.
        assertEquals(TestEnv.LOCAL_URL + "/web/zhangting/0101082", shadowOf(second.webView).getLastLoadedUrl());
    }

    @Test
    public void aCampusWithoutPortalIsTold() throws Exception {
        MainTabActivity main = TestEnv.login();
        // Removing every portal row makes the server answer that the campus has no portal.
        TestEnv.store().remove("portals", row -> true);
        ZhangTingActivity portal = TestEnv.openCampusApp(main, "59", ZhangTingActivity.class);
        TestEnv.idleUntil(() -> "本校暂未开通天翼掌厅".equals(ShadowToast.getTextOfLatestToast()));
        // Once the toast is shown, no page may have been loaded.
        assertNull(shadowOf(portal.webView).getLastLoadedUrl());
    }
}
