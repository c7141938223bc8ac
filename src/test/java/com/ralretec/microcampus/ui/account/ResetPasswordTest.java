/*
 * Resets the student's password through the three forgot-password steps, reading the code from the
 * stub server. It then shows that the server keeps the new password, that a login with the old one
 * fails, and that the new one reaches the main tabs.
 */
package com.ralretec.microcampus.ui.account;

import static org.junit.Assert.assertEquals;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J5: reset the password from the login screen's "forgot password": code, new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void newPasswordWorksAndTheOldOneStops() throws Exception {
        StubServer server = TestEnv.server();
        LoginActivity login = TestEnv.loginScreen();
        login.findViewById(R.id.forgetpwd_button).performClick();
        ResetPasswordAActivity phoneStep = TestEnv.follow(login, ResetPasswordAActivity.class);
        AccountSteps.type(phoneStep, R.id.edit_reset_pwd_phoneNum, TestEnv.STUDENT);
        AccountSteps.next(phoneStep);
        ResetPasswordBActivity codeStep = TestEnv.await(phoneStep, ResetPasswordBActivity.class);
        AccountSteps.type(codeStep, R.id.edit_security_code, AccountSteps.code(server, TestEnv.STUDENT));
        AccountSteps.next(codeStep);
        ResetPasswordCActivity passwordStep = TestEnv.await(codeStep, ResetPasswordCActivity.class);
        AccountSteps.type(passwordStep, R.id.edit_pwd, "newpass1");
        AccountSteps.next(passwordStep);
        AccountSteps.awaitToast("重置密码成功");
        // After the success toast the flow returns to a login screen, which the rest of the test
        // reuses.
        LoginActivity again = TestEnv.await(passwordStep, LoginActivity.class);
        assertEquals("newpass1", server.store.find("users", "account", TestEnv.STUDENT).getString("password"));

        // The old password is tried first, and its failure toast must appear before the new
        // password is tried on the same screen.
        TestEnv.pressLogin(again, TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        AccountSteps.awaitToast("账号或密码错误");
        TestEnv.pressLogin(again, TestEnv.STUDENT, "newpass1");
        TestEnv.await(again, MainTabActivity.class);
    }
}
