package com.ralretec.microcampus.ui.yellowpage;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import stubserver.StubServer;

/** Test helpers of the campus modules of issue 11: open an app as the campus tab does, press an action bar button, pull a list, tap load-more, forget a kept file. */
public final class CampusApps {

    /** The stand-in server the last login ran against (its data fresh from the seed files). */
    public static StubServer server;

    private CampusApps() {
    }

    /** Logs the seeded student in and opens the app the server listed under resourceId, as the campus tab opens it. */
    public static <T extends Activity> T open(String resourceId, Class<T> screen) throws IOException {
        return open(login(), resourceId, screen);
    }

    /** Logs the seeded student in (TestEnv.login), keeping the server it ran against. */
    public static MainTabActivity login() throws IOException {
        server = TestEnv.server();
        return TestEnv.login();
    }

    /** Opens from main the campus app the server listed under resourceId (ResourceManager.openResource). */
    public static <T extends Activity> T open(Activity main, String resourceId, Class<T> screen) {
        String list = AppPreferences.getInstance().getExternalInformation("campus_resources_data");
        for (ResourceItem item : JSON.parseArray(list, ResourceItem.class)) {
            if (item.getResourceId().equals(resourceId)) {
                new ResourceManager(main).openResource(item, null);
                return TestEnv.follow(main, screen);
            }
        }
        throw new AssertionError("the campus tab lists no app " + resourceId);
    }

    /** Presses the action bar's action button number index of the screen. */
    public static void action(Activity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.actionbar_actions)).getChildAt(index).performClick();
    }

    /** Pulls the list down with the finger and lets go, as to refresh it. */
    public static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
        for (int y = 10; y <= 600; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    /** The list's load-more row (layout load_more), as the list shows it. */
    public static View footer(ListView list) {
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.load_more_progressbar) != null) {
                return row;
            }
        }
        throw new AssertionError("no load-more row");
    }

    /** Deletes the user's kept file (R.string id), as on a fresh install. */
    public static void forget(int file) {
        Context app = RuntimeEnvironment.getApplication();
        new File(app.getString(R.string.user_file_dir) + UserPreferences.getInstance().getUserId() + "/" + app.getString(file)).delete();
    }
}
