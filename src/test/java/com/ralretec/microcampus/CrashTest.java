/*
 * Checks two error paths. An exception left uncaught on a worker thread must reach the handler the
 * app installed at start: that handler prints the stack trace, kills the process, exits with
 * status 1 and shows the exit toast. An account error with code -1 must show the expired-login
 * dialog, and its button must log the user out back to the login screen. The first test swaps
 * System.err and the security manager around the throwing thread, and restores both before it
 * asserts anything.
 */
package com.ralretec.microcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.MeSteps;
import com.ralretec.microcampus.ui.homepage.me.SystemSettingActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;

/** J52: an uncaught exception is recorded, told and ends the app; the errors of requests are told by their kind. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void uncaughtExceptionIsPrintedToldAndEndsTheProcess() throws Exception {
        // Resets the stub server data and the app's preference and executor singletons, so the
        // handler runs against a fresh app state.
        TestEnv.server();
        // the handler the app installed at its start ends the process with System.exit: refused here, so that the test JVM lives on
        int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Both checkPermission overrides allow every permission, so installing this manager blocks
        // nothing else the app or Robolectric does.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Records the status before refusing the exit, so the assertion can still read it
                // after the SecurityException ends the handler's exit call.
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        // Output goes to an in-memory UTF-8 stream so the printed stack trace, with its non-ASCII
        // message, can be searched afterwards.
        System.setErr(new PrintStream(printed, true, "UTF-8"));
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("课程表解析失败");
            });
            // The handler runs on the worker thread before that thread ends, so join returns only
            // after it has printed, killed and tried to exit.
            worker.start();
            worker.join();
        } finally {
            // Restored in finally so later tests get the real stderr and security manager even if
            // join is interrupted.
            System.setSecurityManager(before);
            System.setErr(err);
        }
        assertEquals(1, exitStatus[0]);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(printed.toString("UTF-8").contains("java.lang.IllegalStateException: 课程表解析失败"));
        // The toast is posted to the main looper, so it appears only once idleUntil runs that
        // looper.
        TestEnv.idleUntil(() -> "很抱歉，程序出现异常，即将退出。".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void expiredAccountLogsOutAndAnUnreachableServerIsTold() throws Exception {
        MainTabActivity main = TestEnv.login();
        SystemSettingActivity settings = MeSteps.entry(main, R.id.layout_setting, SystemSettingActivity.class);
        // Port 1 on the stub host replaces the server's port, so the update check's request fails
        // and the generic request-failure toast is expected.
        AppPreferences.getInstance().setLocalServerUrl("http://" + stubserver.StubServer.HOST + ":1");
        settings.findViewById(R.id.update_version).performClick();
        TestEnv.idleUntil(() -> "请求失败，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));

        // The dialog text asserted next differs from the message passed here, so the dialog's
        // wording comes from the code -1, not from the message.
        AppExceptionHandler.create(-1, "账号已在别处登录").showError();
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(TestEnv.texts(expired.getWindow().getDecorView()).contains("账号身份已过期,请重新登录."));
        expired.findViewById(R.id.btn_sure).performClick();
        // The login screen is started from the settings screen, which is the one on top when the
        // dialog is answered.
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("come_from"));
        assertFalse(UserPreferences.getInstance().getLoginSuccess());
        assertTrue(settings.isFinishing() && main.isFinishing());
    }
}
