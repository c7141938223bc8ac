/*
 * Tests the hidden server configuration screen reached by pressing menu ten times on About. The
 * first test types the test server's host as the local server, which keeps the stored version at
 * 1, and checks that the scheduled restart through the welcome screen sends requests to that
 * server. The second test chooses the test database, which stores version 2, and checks that the
 * screen refuses the same choice again. The @After method puts both the stored and the in-memory
 * server version back to 1 for later tests.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.MeSteps;
import com.ralretec.microcampus.ui.homepage.me.SystemSettingActivity;
import com.ralretec.microcampus.ui.welcome.WelcomeActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J17: the hidden server configuration (ten menu presses on About). */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @After
    public void backToTheLocalServer() {
        // Both the preference and the static field are reset, since resetting one alone would
        // leave the other on the chosen server.
        AppPreferences.getInstance().setServerVersion(1);
        MicroCampusApp.serverVersion = 1;
    }

    @Test
    public void enteredLocalServerGetsTheRequestsAfterTheRestart() throws Exception {
        SystemSettingActivity settings = MeSteps.open(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD, R.id.layout_setting, SystemSettingActivity.class);
        settings.findViewById(R.id.about_us).performClick();
        AboutActivity about = TestEnv.follow(settings, AboutActivity.class);
        // Ten menu presses are needed to open the configuration screen.
        for (int i = 0; i < 10; i++) {
            about.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        }
        ServerConfigActivity config = TestEnv.follow(about, ServerConfigActivity.class);

        // the local server set before: this host's closed port 9999
        AppPreferences.getInstance().setLocalServerUrl(TestEnv.LOCAL_URL.replace("8888", "9999"));
        config.findViewById(R.id.change_to_alpha).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The host is split at its dots into four parts, one for each address field.
        String[] ip = StubServer.HOST.split("\\.");
        int[] fields = {R.id.ip_1, R.id.ip_2, R.id.ip_3, R.id.ip_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(ip[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clock is moved on a little so the work after confirming runs.
        TestEnv.advance(10);
        assertEquals(TestEnv.LOCAL_URL, AppPreferences.getInstance().getLocalServerUrl());
        // Entering a local server keeps server version 1.
        assertEquals(1, MicroCampusApp.serverVersion);

        // the app restarts from the welcome screen (its guide seen on the first start), and its requests now reach the server
        AppPreferences.getInstance().setExternalBooleanStatus("is_first_open_client", true);
        // The name is changed only on the server, so seeing it on the me tab proves the restarted
        // app asked this server.
        TestEnv.store().find("users", "id", 10001).put("name", "张三丰");
        AlarmManager alarms = (AlarmManager) MicroCampusApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // The restart is the intent saved in the pending intent of the next scheduled alarm.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, restart).setup().get();
        // The clock is moved on so the welcome screen passes on to the main screen.
        TestEnv.advance(2000);
        View me = MeSteps.meTab(TestEnv.follow(welcome, MainTabActivity.class)).getView();
        TestEnv.idleUntil(() -> TestEnv.texts(me).contains("张三丰"));
    }

    @Test
    public void chosenServerIsKeptAndNotChosenAgain() throws Exception {
        TestEnv.server();
        ServerConfigActivity config = Robolectric.buildActivity(ServerConfigActivity.class).setup().get();
        config.findViewById(R.id.change_to_test).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.advance(10);
        // Confirming the test database stores server version 2.
        assertEquals(2, AppPreferences.getInstance().getServerVersion());

        ServerConfigActivity again = Robolectric.buildActivity(ServerConfigActivity.class).setup().get();
        // The reopened screen's title names the test database.
        assertEquals("服务配置（测试库）", TestEnv.texts(again.findViewById(R.id.actionbar)).get(0));
        again.findViewById(R.id.change_to_test).performClick();
        // Choosing the test database again is refused with a toast saying it is already in use.
        assertEquals("当前为测试库，无需切换", ShadowToast.getTextOfLatestToast());
    }
}
