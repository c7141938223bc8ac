/*
 * Checks the main screen's bottom tabs and its floating menu, including the once-a-day sign-in.
 * Each test starts from TestEnv.login(), which returns the MainTabActivity, and drives the screen
 * by clicking views by id. assertShown polls the support FragmentManager for a fragment tagged
 * with the class's simple name until that fragment is visible. The sign-in test counts the
 * reader's sign records in the stub store first, so its expected day count stays right whatever
 * data was seeded, and a second sign-in on the same day must be refused with a toast.
 */
package com.ralretec.microcampus.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.sign.ShowSignMessageActivity;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.AccountSteps;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.util.DateUtils;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** J7: the main tabs, the floating menu and the day's sign-in (command 2601). */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    @Test
    public void tabsSwitchBetweenTheFourFragments() throws Exception {
        MainTabActivity main = TestEnv.login();
        assertShown(main, FragmentCampus.class);
        main.findViewById(R.id.layout_find).performClick();
        assertShown(main, FindTabFragment.class);
        main.findViewById(R.id.layout_live).performClick();
        assertShown(main, FragmentLive.class);
        main.findViewById(R.id.layout_me).performClick();
        assertShown(main, UserInfoFragment.class);
        // one campus fragment, whatever extras the login started the main screen with, hidden under the Me tab
        List<Fragment> added = ReflectionHelpers.getField(main.getSupportFragmentManager(), "mAdded");
        List<Fragment> campus = added.stream().filter(f -> f instanceof FragmentCampus).collect(Collectors.toList());
        // Exactly one campus fragment must exist; a second one would mean a tab switch or the
        // login's extras added a duplicate.
        assertEquals(1, campus.size());
        // Switching tabs hides the campus fragment rather than removing it, which is why it still
        // shows up in the added list.
        assertTrue(campus.get(0).isHidden());
        main.findViewById(R.id.layout_campus).performClick();
        assertShown(main, FragmentCampus.class);
        // The selected state must move with the tab: the campus tab gains it and the Me tab loses
        // it.
        assertTrue(main.findViewById(R.id.layout_campus).isSelected());
        assertFalse(main.findViewById(R.id.layout_me).isSelected());
    }

    @Test
    public void floatingMenuOpensClosesAndSignsInOncePerDay() throws Exception {
        MainTabActivity main = TestEnv.login();
        View menu = main.findViewById(R.id.layout_home_write);
        main.findViewById(R.id.image_more).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        main.findViewById(R.id.cancel).performClick();
        // The menu is waited for rather than checked at once, since it may finish hiding after the
        // click returns.
        TestEnv.idleUntil(() -> menu.getVisibility() == View.GONE);
        assertFalse(main.sharePopup.isShow());

        // Counts only user 10001's records of kind "sign" before signing in, e.g. 3 earlier
        // records make the expected message report 4 days.
        int signs = TestEnv.store().where("integral_records", r -> r.getLongValue("userId") == 10001 && "sign".equals(r.getString("kind"))).size();
        main.findViewById(R.id.image_more).performClick();
        main.findViewById(R.id.btn_sign_tv).performClick();
        // Unlike cancel, the sign-in button hides the menu at once.
        assertEquals(View.GONE, menu.getVisibility());
        // points and the campus's sign activity are shown together
        ShowSignMessageActivity shown = TestEnv.await(main, ShowSignMessageActivity.class);
        assertEquals("签到成功，积分+5，已累计签到" + (signs + 1) + "天",
                ((TextView) shown.findViewById(R.id.sign_point_message_text)).getText().toString());
        assertEquals("本月签到满20天可兑换校园卡充值券", ((TextView) shown.findViewById(R.id.sign_activity_message_text)).getText().toString());
        shown.findViewById(R.id.sure_btn).performClick();
        assertTrue(shown.isFinishing());
        // The saved last sign date must equal today's formatted date; that saved date is what
        // makes the second attempt below be refused.
        assertEquals(DateUtils.format(new Date()), UserPreferences.getInstance().getUserLastSignDate());

        main.findViewById(R.id.image_more).performClick();
        main.findViewById(R.id.btn_sign_tv).performClick();
        // The second tap on the same day only shows a toast and starts no message screen.
        AccountSteps.awaitToast("今天已经签到过了");
    }

    /**
     * Uses the same simple-name tag as HomeTabs.tab and passes only when the fragment is both
     * found and visible, so an added but hidden fragment keeps the wait going.
     */
    private static void assertShown(MainTabActivity main, Class<? extends Fragment> type) {
        TestEnv.idleUntil(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            return fragment != null && fragment.isVisible();
        });
    }
}
