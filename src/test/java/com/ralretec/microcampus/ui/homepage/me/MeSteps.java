package com.ralretec.microcampus.ui.homepage.me;


import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.homepage.HomeTabs;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.robolectric.shadows.ShadowDialog;

/** Steps of the me tab's tests: the tab as the tab bar opens it, its entries, a login that keeps the server's data. */
public final class MeSteps {

    private MeSteps() {
    }

    /** Presses the me tab and returns its fragment once the profile from the server is shown. */
    public static UserInfoFragment meTab(MainTabActivity main) {
        UserInfoFragment me = HomeTabs.tab(main, R.id.layout_me, UserInfoFragment.class);
        TestEnv.idleUntil(() -> me.userProfile != null);
        return me;
    }

    /** Presses the head of the me tab, which slides out and opens the profile; returns it once the server's profile is shown. */
    public static UserInfoActivity profile(MainTabActivity main) {
        meTab(main).topLayout.performClick();
        TestEnv.advance(1000);
        UserInfoActivity profile = TestEnv.follow(main, UserInfoActivity.class);
        TestEnv.idleUntil(() -> ((TextView) profile.findViewById(R.id.user_info_school)).getText().length() > 0);
        return profile;
    }

    /** Logs in (fresh server data), presses the me tab and then its entry, and returns the screen the entry opens. */
    public static <T extends Activity> T open(String account, String password, int entry, Class<T> screen) throws Exception {
        return entry(TestEnv.login(account, password), entry, screen);
    }

    /** Presses the me tab and then its entry, and returns the screen the entry opens. */
    public static <T extends Activity> T entry(MainTabActivity main, int entry, Class<T> screen) {
        meTab(main).getView().findViewById(entry).performClick();
        return TestEnv.follow(main, screen);
    }

    /** Presses the confirming button (ok, or the single one) of the dialog shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(dialog.findViewById(R.id.ok_btn).isShown() ? R.id.ok_btn : R.id.btn_sure).performClick();
    }
}
