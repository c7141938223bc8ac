package com.ralretec.microcampus.ui.homepage;


import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.zhangshangxiyou.R;


import java.util.function.Consumer;

import stubserver.Store;
import stubserver.StubServer;

/** Helpers of the campus, live and find tab tests. */
public final class HomeTabs {

    private HomeTabs() {
    }

    /**
     * Logs the seeded student in as TestEnv.login does, after changing the fresh server data
     * with fixture (a campus whose modules are closed, a user of another network...).
     */
    public static MainTabActivity login(Consumer<Store> fixture) throws Exception {
        fixture.accept(TestEnv.server().store);
        return TestEnv.loginKeepingData(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
    }

    /** The data of the server that TestEnv started (as it is now, not reset). */
    public static Store store() {
        return ((StubServer) System.getProperties().get(StubServer.class.getName())).store;
    }

    /** The tab's fragment once its tab is pressed (tab: R.id.layout_campus, layout_find...). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainTabActivity main, int tab, Class<T> type) {
        main.findViewById(tab).performClick();
        TestEnv.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        return (T) main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** A finger pulling the view down from its top and letting go, as a pull to refresh. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {0, 30, 40, 1000};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
    }

    /** A finger pressed on view and lifted. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
