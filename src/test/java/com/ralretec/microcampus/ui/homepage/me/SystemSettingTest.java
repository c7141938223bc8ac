/*
 * Tests the system settings screen opened from the me tab, covering cache clearing and logout, the
 * About screen's pages and feedback contact, and password changes. Server-side steps are awaited,
 * and their effects are checked in preferences or in the test server's stored user record. The
 * password rules are checked on a screen built directly, where each toast is read right after the
 * press. The type helper fills the old, new and confirmed password fields and presses submit.
 */
package com.ralretec.microcampus.ui.homepage.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.AboutActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.FAQActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.ModifyPasswordActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.ServiceTermActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J16: the system settings of the me tab. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {

    @Test
    public void clearsCachedFilesThenLogsOut() throws Exception {
        SystemSettingActivity settings = MeSteps.open(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD, R.id.layout_setting, SystemSettingActivity.class);
        // A file is put under the user data directory in the logged-in account's folder, so
        // clearing the cache has something to delete.
        File cached = new File(settings.getString(R.string.user_file_dir), "13800138000/yellow_page.txt");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        settings.findViewById(R.id.clear_cache).performClick();
        MeSteps.confirm();
        TestEnv.idleUntil(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the cache removes files in the user's folder, not only in-memory data.
        assertFalse(cached.exists());

        settings.findViewById(R.id.logout).performClick();
        MeSteps.confirm();
        // Logout leads to the login screen, closes settings, clears the login flag and resets the
        // current user id to 0.
        TestEnv.follow(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(UserPreferences.getInstance().getLoginSuccess());
        assertEquals(0L, UserPreferences.getInstance().getCurrentUserId());
    }

    @Test
    public void aboutShowsServerFaqAndTermsAndSendsFeedbackWithContact() throws Exception {
        SystemSettingActivity settings = MeSteps.open(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD, R.id.layout_setting, SystemSettingActivity.class);
        settings.findViewById(R.id.about_us).performClick();
        AboutActivity about = TestEnv.follow(settings, AboutActivity.class);

        about.findViewById(R.id.about_layout_question).performClick();
        WebView faq = (WebView) TestEnv.follow(about, FAQActivity.class).findViewById(R.id.faq_webview);
        // The FAQ page is loaded from the test server's faq path.
        TestEnv.idleUntil(() -> (TestEnv.LOCAL_URL + "/faq").equals(shadowOf(faq).getLastLoadedUrl()));

        about.findViewById(R.id.about_layout_service_term).performClick();
        ServiceTermActivity terms = TestEnv.await(about, ServiceTermActivity.class);
        // The first text in the terms window names the terms of service.
        assertTrue(TestEnv.texts(terms.getWindow().getDecorView()).get(0).contains("服务条款"));
        terms.findViewById(R.id.setting_service_term_know_button).performClick();
        // The acknowledge button closes the terms screen.
        assertTrue(terms.isFinishing());

        about.findViewById(R.id.layout_setting_feedback).performClick();
        // Opening feedback fills the contact map with the logged-in user's phone and campus name.
        assertEquals("13800138000", com.umeng.fb.FeedbackAgent.getContactMap().get("phone"));
        assertEquals("西安邮电大学", com.umeng.fb.FeedbackAgent.getContactMap().get("campusName"));
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndTheNewOneLogsIn() throws Exception {
        SystemSettingActivity settings = MeSteps.open(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD, R.id.layout_setting, SystemSettingActivity.class);
        settings.findViewById(R.id.modify_password).performClick();
        ModifyPasswordActivity modify = TestEnv.follow(settings, ModifyPasswordActivity.class);
        type(modify, "654321", "abc123", "abc123");
        // A wrong old password is refused by the server, and the refusal arrives later as a toast.
        TestEnv.idleUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        // The server's stored password for user 10001 is still the original one.
        assertEquals("123456", TestEnv.store().find("users", "id", 10001).getString("password"));

        type(modify, "123456", "abc123", "abc123");
        // With the right old password, the screen closes only after the server has answered.
        TestEnv.idleUntil(modify::isFinishing);
        assertEquals("abc123", UserPreferences.getInstance().getUserPassword());
        // Logging in with the new password while keeping the server data proves the server saved
        // it.
        TestEnv.loginKeepingData(TestEnv.STUDENT, "abc123");
    }

    @Test
    public void passwordRulesAreToldBeforeAnythingIsSent() throws Exception {
        TestEnv.server();
        // The screen is built directly, without a login.
        ModifyPasswordActivity modify = org.robolectric.Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // Each row holds an old password, a new one, the confirmation and the expected toast, and
        // breaks one rule: the confirmation differs, the new password equals the old one, the new
        // one has a space, or it has only five characters.
        String[][] cases = {{"123456", "abc123", "abc124", modify.getString(R.string.password_not_equel_tip)},
                {"123456", "123456", "123456", "新密码不能和旧密码相同"}, {"123456", "ab 123", "ab 123", modify.getString(R.string.password_blank_tip)},
                {"123456", "abc12", "abc12", modify.getString(R.string.password_length_tip)}};
        for (String[] c : cases) {
            type(modify, c[0], c[1], c[2]);
            // No wait happens between the press and the check, so each rule is enforced on the
            // phone before any request.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the four cases closes the screen.
        assertFalse(modify.isFinishing());
    }

    /** Types old, new and confirmed password and presses submit. */
    private static void type(ModifyPasswordActivity modify, String old, String fresh, String again) {
        ((EditText) modify.findViewById(R.id.setting_modify_old_password)).setText(old);
        ((EditText) modify.findViewById(R.id.setting_modify_new_password)).setText(fresh);
        ((EditText) modify.findViewById(R.id.setting_modify_new_password_again)).setText(again);
        modify.findViewById(R.id.setting_modify_password_button).performClick();
    }
}
