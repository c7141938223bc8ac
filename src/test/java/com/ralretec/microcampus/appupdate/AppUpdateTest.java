/*
 * Drives the app's update check against releases seeded on the stub server and follows each path
 * to its end. Paths covered: the offer at login, the check from the settings screen, a forced
 * update on a refused login, the daily alarm set at boot with its notification, and direct
 * notification downloads. publish must run after TestEnv.server(), because server() resets the
 * store. A test that needs the release at login therefore uses loginKeepingData, which does not
 * reset it. answer waits for a prompt dialog and clicks one of its buttons. version opens a
 * downloaded package as a zip and reads the version from its release.json entry.
 */
package com.ralretec.microcampus.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.ReinstallBroadcastReceiver;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.appupdate.download.NotificationDownloadHandle;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.MeSteps;
import com.ralretec.microcampus.ui.homepage.me.SystemSettingActivity;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipFile;

import stubserver.Store;

/** J50: the update check asks the server, offers the new release, downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * The MIME type the installer intents must carry.
     */
    private static final String APK = "application/vnd.android.package-archive";

    /**
     * JUnit builds a new instance for each test, so this is the Application of the running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sdCard() {
        // Downloads write under external storage, so the SD card is marked mounted before each
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The server publishes release 1.1 of the app (the app is 1.0). */
    static void publish(Store store) {
        // appType is "zsxy", the same key the forced-update test uses to look up the
        // client_versions row.
        JSONObject release = new JSONObject();
        release.put("appType", "zsxy");
        release.put("version", "1.1");
        release.put("detail", "1.1版：课程表可以同步了");
        release.put("file", "MicroCampus_1.1.apk");
        release.put("publishedAt", 1420156800000L);
        store.insert("app_releases", release);
    }

    /** Waits for the prompt dialog whose title is title and answers it (ok or cancel); returns its texts. */
    static List<String> answer(String title, boolean ok) {
        // The dialog appears only after the server answers, so the loop runs the main looper until
        // a showing PromptDialog carries the expected title.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing()
                && TestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The texts are read before the click, so they describe the dialog as it was offered.
        List<String> texts = TestEnv.texts(dialog.getWindow().getDecorView());
        dialog.findViewById(ok ? R.id.ok_btn : R.id.cancel_btn).performClick();
        return texts;
    }

    /** The version that the package at path holds. */
    static String version(String path) throws IOException {
        try (ZipFile zip = new ZipFile(path)) {
            // The version is read from the package's own release.json, which proves which release
            // was downloaded rather than only its file name.
            return JSONObject.parseObject(new String(zip.getInputStream(zip.getEntry("release.json")).readAllBytes(),
                    StandardCharsets.UTF_8)).getString("version");
        }
    }

    @Test
    public void newReleaseIsOfferedAtStartDownloadedAndHandedToTheInstaller() throws Exception {
        // publish comes right after server(), whose reset would otherwise drop the release.
        publish(TestEnv.server().store);
        // Allowing unknown sources lets the download go straight to the installer, with no
        // settings prompt as in the settings test.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        // loginKeepingData is used instead of TestEnv.login(), which would reset the data and lose
        // the published release.
        MainTabActivity main = TestEnv.loginKeepingData(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);

        // The dialog texts in layout order are the title, the release detail, cancel and download;
        // answering ok starts the download.
        assertEquals(List.of("发现新版本", "1.1版：课程表可以同步了", "取消", "立即下载"), answer("发现新版本", true));
        TestEnv.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // A download started from the app is saved under /MicroCampus/Update/ on external storage.
        assertTrue(install.getData().getPath().endsWith("/MicroCampus/Update/MicroCampus_1.1.apk"));
        assertEquals("1.1", version(install.getData().getPath()));
        // After the check, the stored version preference holds the server's newest release.
        assertEquals("1.1", AppPreferences.getInstance().getExternalInformation("version"));
    }

    @Test
    public void settingsCheckTellsUpToDateThenOffersTheNewReleaseWithABadge() throws Exception {
        // No release is published here, so the app's own 1.0 is the newest.
        MainTabActivity main = TestEnv.login();
        SystemSettingActivity settings = MeSteps.entry(main, R.id.layout_setting, SystemSettingActivity.class);
        View badge = settings.findViewById(R.id.new_version_image);
        settings.findViewById(R.id.update_version).performClick();
        TestEnv.idleUntil(() -> "当前已是最新版本1.0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1.0", AppPreferences.getInstance().getExternalInformation("version"));

        // TestEnv.store() changes the live data without resetting it, so the logged-in session
        // stays valid.
        publish(TestEnv.store());
        settings.findViewById(R.id.update_version).performClick();
        // Cancelling still marks a newer version with the badge and starts no activity.
        answer("发现新版本", false);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // installing needs unknown sources: the download offers the security settings first
        settings.findViewById(R.id.update_version).performClick();
        // This test never sets the unknown-sources setting, so answering ok leads to the settings
        // prompt instead of a download.
        answer("发现新版本", true);
        answer("安装新版本需要允许安装未知来源的应用，是否前往设置？", true);
        assertEquals("android.settings.SECURITY_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void forcedUpdateDownloadsTheNewReleaseWithoutAsking() throws Exception {
        publish(TestEnv.server().store);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        // the server now serves 1.1 and up: the app's 1.0 logging in is refused with code 4, so this version must be updated
        TestEnv.store().find("client_versions", "appType", "zsxy").put("lowest", "1.1");
        // loginScreen and pressLogin are used because a refused login never reaches
        // MainTabActivity, where the login helpers would time out.
        LoginActivity login = TestEnv.loginScreen();
        TestEnv.pressLogin(login, TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD);
        // Answering the too-old-version prompt downloads at once, with no separate release offer.
        answer("当前版本过低，请更新到1.1或以上版本后使用", true);
        TestEnv.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The installer intent is started from the login screen itself, and its package holds the
        // required version.
        assertEquals("1.1", version(shadowOf(login).getNextStartedActivity().getData().getPath()));
    }

    @Test
    public void bootSchedulesTheDailyCheckWhichPostsANotification() throws Exception {
        publish(TestEnv.server().store);
        // The downloading mark is set first, so the wait below shows that the boot handling clears
        // it.
        NotificationDownloadHandle.setDownloading(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestEnv.idleUntil(() -> !NotificationDownloadHandle.isDownloading(app));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        // The first check is about a day away; a minute of slack covers the time the test itself
        // takes.
        assertTrue(daily.triggerAtTime > System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60000);
        assertEquals(CheckUpdateReceiver.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());

        // Firing the alarm's PendingIntent stands in for a day passing and runs
        // CheckUpdateReceiver.
        daily.operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestEnv.idleUntil(() -> shadowOf(notifications).getNotification(1110001110) != null);
        Intent open = shadowOf(shadowOf(notifications).getNotification(1110001110).contentIntent).getSavedIntent();
        assertEquals(SystemSettingActivity.class.getName(), open.getComponent().getClassName());
        // The download URL is the server's base URL plus /apk/ plus the file name of the published
        // release.
        assertEquals(TestEnv.LOCAL_URL + "/apk/MicroCampus_1.1.apk", open.getBundleExtra("data").getString("url"));
        assertEquals("1.1", open.getBundleExtra("data").getString("version"));
        // tapping it opens the settings, which offer that release and download it in the notification bar
        Robolectric.buildActivity(SystemSettingActivity.class, open).setup();
        assertEquals(List.of("发现新版本", "1.1版：课程表可以同步了", "取消", "立即下载"), answer("发现新版本", true));
        // Notification 0 shows the running download; its tap intent is captured now, while the
        // download is still going, and is used further down.
        PendingIntent tapWhileLoading = shadowOf(notifications).getNotification(0).contentIntent;
        TestEnv.idleUntil(() -> "掌上校园1.1下载完成".equals(ShadowToast.getTextOfLatestToast()));
        Intent install = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(APK, install.getType());
        // A notification download is saved at the root of external storage, not under
        // /MicroCampus/Update/.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MicroCampus_1.1.apk").getPath(), install.getData().getPath());
        assertEquals("1.1", version(install.getData().getPath()));
        assertFalse(NotificationDownloadHandle.isDownloading(app));
        // tapping the notification of a running download clears the downloading mark
        NotificationDownloadHandle.setDownloading(app, true);
        tapWhileLoading.send();
        TestEnv.idleUntil(() -> !NotificationDownloadHandle.isDownloading(app));

        // a new install of this app sets the alarm again and keeps its version; another package's does nothing
        // (handed to the receiver itself: Robolectric's manifest receivers keep only their filters' actions, not the data)
        new ReinstallBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // A package other than the app's own sets no alarm.
        assertNull(alarms.peekNextScheduledAlarm());
        new ReinstallBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.ralretec.zhangshangxiyou")));
        assertEquals(CheckUpdateReceiver.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // The stored alarm version is the installed app's own 1.0, not the published 1.1.
        assertEquals("1.0", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("app_check_alarm_version", ""));
    }

    @Test
    public void notificationDownloadTellsItFailed() throws Exception {
        TestEnv.server();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test never publishes a 2.0 package, so this download fails.
        new NotificationDownloadHandle(app, "掌上西邮2.0").download(TestEnv.LOCAL_URL + "/apk/MicroCampus_2.0.apk");
        TestEnv.idleUntil(() -> "下载更新出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the same notification 0 is rewritten with the failure text.
        assertEquals("下载失败，请稍后重试", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
    }

    @Test
    public void notificationDownloadWithoutContentLengthCompletes() throws Exception {
        // a server that streams the package sends no content length
        TestEnv.server().route("/stream/", (params, exchange) -> {
            // With com.sun.net.httpserver a length of 0 means chunked encoding, so the response
            // carries no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[20000]);
            }
            return null;
        });
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new NotificationDownloadHandle(app, "掌上西邮2.0").download(TestEnv.LOCAL_URL + "/stream/MicroCampus_2.0.apk");
        TestEnv.idleUntil(() -> "掌上西邮2.0下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(APK, shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent().getType());
        // The saved file holds all 20000 streamed bytes, so a download without a length still
        // reads to the end.
        assertEquals(20000, new File(Environment.getExternalStorageDirectory(), "MicroCampus_2.0.apk").length());
    }
}
