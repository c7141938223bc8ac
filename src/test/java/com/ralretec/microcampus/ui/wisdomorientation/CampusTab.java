package com.ralretec.microcampus.ui.wisdomorientation;

import android.app.Activity;

import com.ralretec.microcampus.TestEnv;

import java.io.IOException;

/** Test helpers of issue 9: a module opened from the campus tab's app grid. */
public final class CampusTab {

    private CampusTab() {
    }

    /** Logs the seeded student in and taps the app's cell of the campus tab's grid, as a user opens a module. */
    public static <T extends Activity> T open(String resourceId, Class<T> expected) throws IOException {
        Activity main = TestEnv.login();
        TestEnv.tapCampusApp(main, resourceId);
        return TestEnv.follow(main, expected);
    }
}
