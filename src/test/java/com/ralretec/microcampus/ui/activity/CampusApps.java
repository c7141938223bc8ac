package com.ralretec.microcampus.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;

import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import stubserver.Store;
import stubserver.StubServer;

/** Test helpers of issue 10's modules: opening a campus app as the campus tab does, and the pages web views load. */
public final class CampusApps {

    private static StubServer server;

    private CampusApps() {
    }

    /** The stand-in server's data, as the app's requests have left it. */
    public static Store store() {
        return server.store;
    }

    /** Logs the seeded student in (fresh server data), keeping the server for store(). */
    public static MainTabActivity login() throws IOException {
        server = TestEnv.server();
        return TestEnv.login();
    }

    /**
     * Logs the seeded student in, then opens the campus tab's app of resourceId through
     * ResourceManager.openResource with the item the server handed over; returns the screen it starts.
     */
    public static <T extends Activity> T open(String resourceId, Class<T> expected) throws IOException {
        MainTabActivity main = login();
        String items = AppPreferences.getInstance().getExternalInformation("campus_resources_data");
        for (ResourceItem item : JSON.parseArray(items, ResourceItem.class)) {
            if (item.getResourceId().equals(resourceId)) {
                new ResourceManager(main).openResource(item, null);
                return TestEnv.follow(main, expected);
            }
        }
        throw new AssertionError("the campus tab has no app " + resourceId);
    }

    /** Clicks the first row of list (header and footer rows counted, as the list holds them) whose item matches. */
    public static void clickRow(ListView list, Predicate<Object> which) {
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position) != null && which.test(adapter.getItem(position))) {
                list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    /**
     * Pulls the list with a finger, as the user does: lays out its screen (480x800), scrolls to the end for a
     * pull from the end, then drags 400 pixels from the middle down (from the start) or up (from the end).
     */
    public static void pull(PullToRefreshListView view, boolean fromStart) {
        View root = view.getRootView();
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            if (!fromStart) {
                view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
            }
        }
        float x = view.getWidth() / 2f;
        float from = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 20; step++) {
            float y = from + (fromStart ? 20 : -20) * step;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, from + (fromStart ? 400 : -400), 0));
    }

    /** The page that the web view loaded last, fetched from the stand-in server (its HTML). */
    public static String loadedPage(WebView webView) throws IOException {
        return page(Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    /** The page at url, fetched from the stand-in server (its HTML). */
    public static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
