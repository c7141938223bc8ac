/*
 * Checks the push integration from two sides. Login and logout must write and clear the alias and
 * tags that the JPush layer records. Broadcasts shaped as the push client sends them must be kept
 * by command and routed to a screen when opened. push builds such a broadcast. open sends an
 * opened notification and takes the activity it starts, so each routing assertion costs one call.
 * Routing is also checked with the app's process marked as background, which changes the target
 * screen.
 */
package com.ralretec.microcampus.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.announcement.AnnounceMentMainNewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.FindInfoCenterActivity;
import com.ralretec.microcampus.ui.homepage.me.MeSteps;
import com.ralretec.microcampus.ui.homepage.me.SystemSettingActivity;
import com.ralretec.microcampus.ui.welcome.WelcomeActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/** J51: alias and tags go to JPush; a notification the push client broadcasts is kept by its command and routed when opened. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The application context that every broadcast goes through; its shadow collects the
     * activities those broadcasts start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A broadcast as the push client sends it: the message is JSON inside the "result" of the extra's JSON. */
    static Intent push(String action, String command, String title, String content) {
        // The message is serialized twice: first into the extra's "result" string, then the extra
        // itself. The receiver therefore parses JSON held inside a JSON string.
        JSONObject message = new JSONObject();
        message.put("command", command);
        message.put("title", title);
        message.put("content", content);
        JSONObject extra = new JSONObject();
        extra.put("result", message.toJSONString());
        // The message id is derived from the command. For example, command 39 gives "m39" and an
        // empty command gives "m".
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra.toJSONString()).putExtra(JPushInterface.EXTRA_MSG_ID, "m" + command);
    }

    /** Opens the notification of a push and returns the screen it starts. */
    Intent open(String command, String title, String content) {
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, command, title, content));
        // Routing happens after the broadcast call, so the test idles until a start is recorded.
        // peek leaves the intent in place; getNextStartedActivity then consumes it, so the next
        // open sees only its own start.
        TestEnv.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so every
        // routed intent is checked for it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    @Test
    public void aliasAndTagsAreSetByTheLoginAndClearedByTheLogout() throws Exception {
        MainTabActivity main = TestEnv.login();
        SharedPreferences jpush = app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        // The alias is written asynchronously after login, so the test waits for it before it
        // reads the tags.
        TestEnv.idleUntil(() -> "10001".equals(jpush.getString("alias", null)));
        assertEquals(Set.of("P_27", "C_2701", "S_0101082"), jpush.getStringSet("tags", null));

        SystemSettingActivity settings = MeSteps.entry(main, R.id.layout_setting, SystemSettingActivity.class);
        settings.findViewById(R.id.logout).performClick();
        MeSteps.confirm();
        // Logout sets the alias to an empty string rather than removing it, and the tags to an
        // empty set. A null value would fail both checks.
        TestEnv.idleUntil(() -> "".equals(jpush.getString("alias", null)));
        assertEquals(Set.of(), jpush.getStringSet("tags", null));
    }

    @Test
    public void notificationIsKeptByCommandAndOpeningItRoutesByCommand() throws Exception {
        TestEnv.login();
        // Consumes the start recorded by the login, so open's first peek sees only the activity
        // the push starts.
        shadowOf(app).getNextStartedActivity();
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "39", "新公告", "明天停水").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        // The notification id from the received broadcast is kept under a key built from the
        // command. Here, command 39 and id 7 give "39_notification_id" holding 7.
        TestEnv.idleUntil(() -> AppPreferences.getInstance().getExternalStatus("39_notification_id") == 7);

        assertEquals(AnnounceMentMainNewActivity.class.getName(), open("39", "新公告", "明天停水").getComponent().getClassName());
        // Command 6601 routes to the info center with hasnew set. The false default makes the
        // assertion fail if the extra is missing.
        Intent find = open("6601", "", "有人赞了你");
        assertEquals(FindInfoCenterActivity.class.getName(), find.getComponent().getClassName());
        assertTrue(find.getBooleanExtra("hasnew", false));
        // With no command, content that is a URL opens a web page titled 详情 with sharing turned
        // off.
        Intent page = open("", "", TestEnv.LOCAL_URL + "/portal/0101082");
        assertEquals(WebViewBaseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(List.of("详情", TestEnv.LOCAL_URL + "/portal/0101082"), List.of(page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title"),
                page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url")));
        assertFalse(page.getBooleanExtra("is_can_share", true));
        // Plain-text content with no command, and the unknown command 88, both fall back to the
        // main tabs.
        assertEquals(MainTabActivity.class.getName(), open("", "", "明天停水").getComponent().getClassName());
        assertEquals(MainTabActivity.class.getName(), open("88", "", "").getComponent().getClassName());
        // no command and no content at all: the app's main screen, as for any other plain message
        assertEquals(MainTabActivity.class.getName(), open("", "", null).getComponent().getClassName());

        // with the app in the background, a push starts the app from its welcome screen
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // With the app's only process marked as background, the same URL push starts the welcome
        // screen instead of the web page.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Robolectric's ActivityManager shadow hands this one-element process list to the app when
        // it asks for running processes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
        assertEquals(WelcomeActivity.class.getName(), open("", "", TestEnv.LOCAL_URL + "/portal/0101082").getComponent().getClassName());
    }
}
