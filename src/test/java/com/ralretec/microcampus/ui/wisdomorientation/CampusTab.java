package com.ralretec.microcampus.ui.wisdomorientation;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.io.IOException;

import stubserver.StubServer;

/** Test helpers of issue 9: the campus tab's app grid, and the running stand-in server. */
public final class CampusTab {

    private CampusTab() {
    }

    /** Logs the seeded student in and taps (releases on) the app's cell of the campus tab's grid, as a user opens a module. */
    public static <T extends Activity> T open(String resourceId, Class<T> expected) throws IOException {
        Activity main = TestEnv.login();
        tap(main, resourceId);
        return TestEnv.follow(main, expected);
    }

    /** Taps the app's cell of the campus tab's grid. */
    public static void tap(Activity main, String resourceId) {
        TestEnv.idleUntil(() -> grid(main) != null && grid(main).getAdapter() != null && grid(main).getAdapter().getCount() > 0);
        AdapterView<?> grid = grid(main);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (resourceId.equals(((ResourceItem) grid.getAdapter().getItem(i)).getResourceId())) {
                grid.getAdapter().getView(i, null, grid).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                return;
            }
        }
        fail("no app " + resourceId + " on the campus tab");
    }

    private static AdapterView<?> grid(Activity main) {
        return (AdapterView<?>) main.findViewById(R.id.campus_app_gridview);
    }

    /** Taps the action bar's (first) action button of a screen. */
    public static void tapAction(Activity a) {
        if (!tap(a.findViewById(R.id.actionbar))) {
            fail("no action on the action bar");
        }
    }

    private static boolean tap(View view) {
        if (view.getTag() instanceof ActionBar.ActionItem) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The server TestEnv started (its data as the app left it). */
    public static StubServer server() {
        return (StubServer) System.getProperties().get(StubServer.class.getName());
    }
}
