/*
 * Covers the login screen against the stub server. A correct login stores the user, campus code
 * and campus resources. Wrong or unknown credentials show the server's message and start nothing.
 * Empty fields are rejected locally through a prompt screen. A user of another campus is bound
 * after confirming a dialog. Results are checked in UserPreferences, AppPreferences and the
 * server's store.
 */
package com.ralretec.microcampus.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J3: log in with account and password (LoginActivity, LoginManager, login command 1201). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void rightPasswordLandsOnMainTabsAndStoresUserWithCampusApps() throws Exception {
        MainTabActivity main = TestEnv.login(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        UserPreferences user = UserPreferences.getInstance();
        assertTrue(user.getLoginSuccess());
        assertEquals(10001L, user.getCurrentUserId());
        assertEquals("0101082", user.getCampusCode());
        assertEquals("张三", user.getUserName());
        // The campus resources are kept as raw JSON text, so the check looks for the resourceId
        // entry as a substring.
        assertTrue(AppPreferences.getInstance().getExternalInformation("campus_resources_data").contains("\"resourceId\":\"45\""));
        // verified student: the modules' campus account is the student number
        assertEquals("2013210001", Base64Codec.decodeToString(ResourceAccount.findByResourceId(main, "45").getAccount()));
    }

    @Test
    public void wrongPasswordFailsWithServerMessageAndUnknownAccountIsToldApart() throws Exception {
        // Starts the stub server without logging in, unlike TestEnv.login, so the login screen can
        // be driven by hand.
        TestEnv.server();
        LoginActivity login = TestEnv.loginScreen();
        TestEnv.pressLogin(login, TestEnv.STUDENT, "654321");
        AccountSteps.awaitToast("账号或密码错误");
        TestEnv.pressLogin(login, "13999999999", "654321");
        AccountSteps.awaitToast("该账号尚未注册");
        // Neither failed attempt may start another screen or mark the login successful.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserPreferences.getInstance().getLoginSuccess());
    }

    @Test
    public void emptyAccountOrPasswordIsRefusedBeforeAnyRequestInLoginPrompt() throws Exception {
        TestEnv.server();
        LoginActivity login = TestEnv.loginScreen();
        TestEnv.pressLogin(login, "", "123456");
        // An empty account opens LoginPromptActivity carrying the message, instead of showing a
        // toast.
        LoginPromptActivity prompt = TestEnv.follow(login, LoginPromptActivity.class);
        assertEquals("账号不能为空", ((TextView) prompt.findViewById(R.id.login_prompt_text)).getText().toString());
        // The prompt closes itself after a delay. Advancing the clock by 1200 ms is enough for it
        // to be finishing.
        TestEnv.advance(1200);
        assertTrue(prompt.isFinishing());

        TestEnv.pressLogin(login, TestEnv.STUDENT, "");
        prompt = TestEnv.follow(login, LoginPromptActivity.class);
        assertEquals("密码不能为空", ((TextView) prompt.findViewById(R.id.login_prompt_text)).getText().toString());
        // nothing was stored for a request
        assertEquals("", UserPreferences.getInstance().getUserId());
    }

    @Test
    public void userOfAnotherCampusIsBoundThroughThePrompt() throws Exception {
        StubServer server = TestEnv.server();
        LoginActivity login = TestEnv.loginScreen();
        TestEnv.pressLogin(login, "13800138002", "111111");
        // This user belongs to another campus, so login stops at a dialog with a sure button
        // rather than landing on the tabs.
        Dialog prompt = AccountSteps.awaitDialog(R.id.btn_sure);
        assertEquals("绑定到西安邮电大学获取更好体验？", ((TextView) prompt.findViewById(R.id.tip_content1_text)).getText().toString());
        prompt.findViewById(R.id.btn_sure).performClick();
        TestEnv.await(login, MainTabActivity.class);
        assertEquals("0101082", UserPreferences.getInstance().getCampusCode());
        // Confirming the binding changes both the local campus code and the server's record to
        // 0101082.
        assertEquals("0101082", server.store.find("users", "account", "13800138002").getString("campusCode"));
    }
}
