package com.ralretec.microcampus.ui.homepage;

import android.support.v4.app.Fragment;

import com.ralretec.microcampus.TestEnv;

/** Helpers of the campus, live, find and me tab tests. */
public final class HomeTabs {

    private HomeTabs() {
    }

    /** The tab's fragment once its tab is pressed (tab: R.id.layout_campus, layout_find...). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainTabActivity main, int tab, Class<T> type) {
        main.findViewById(tab).performClick();
        TestEnv.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        return (T) main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }
}
