/*
 * Robolectric tests of chat delivery over a running prosody server. loginAndConnect starts
 * prosody, resets chat state, logs in, and keeps running the recorded service starts through
 * Services until the XMPP service is authenticated. Messages sent with TutorScreens.send then
 * arrive over that connection and are checked in the message database, the recent-messages table,
 * the notifications and an open ChatActivity. Other tests freeze prosody so that a ping fails and
 * the connection comes back, or follow the polling alarm armed at login. waitFor drives the main
 * looper in 50 ms steps, with run() inside its conditions so that services started meanwhile also
 * run.
 */
package com.ralretec.microcampus.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.aidl.IWatch;
import com.ralretec.microcampus.aidl.WatcFileZSXYService;
import com.ralretec.microcampus.service.PollingService;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.tutor.ChatActivity;
import com.ralretec.microcampus.ui.tutor.FindTutorPrivateLetterActivity;
import com.ralretec.microcampus.ui.tutor.TutorScreens;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;

import com.ralretec.zhangshangxiyou.R;

import org.jivesoftware.smackx.ping.PingManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J23: messages arrive over the real XMPP server (prosody): stored, listed, notified; the connection comes back. */
@RunWith(RobolectricTestRunner.class)
public class XmppMessageTest {

    /**
     * Services keeps its running controllers in a static map, and reconnection threads outlive a
     * test, so both are ended here to keep tests apart.
     */
    @After
    public void stopXmpp() {
        Services.stopAll();
        // Interrupting every thread named "Xmpp Reconnection Thread" stops reconnection attempts
        // from carrying on into the next test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("Xmpp Reconnection Thread".equals(thread.getName())) {
                thread.interrupt();
            }
        }
    }

    @Test
    public void anotherUsersMessageArrivesIsStoredListedAndNotified() throws Exception {
        loginAndConnect();
        // the app is not in front: what the login fetched is told in one notification...
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // run() is called on every round so that services queued by the login get started; it
        // returns true, which leaves the notification check to decide.
        waitFor(10, () -> run() && !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification fetched = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您收到3条聊天消息", shadowOf(fetched).getContentText().toString());
        assertEquals(FindTutorPrivateLetterActivity.class.getName(), shadowOf(fetched.contentIntent).getSavedIntent().getComponent().getClassName());

        // ...and another user's new message in one that opens the chat with the sender
        TutorScreens.send(5002, 5001, 0, "明天下午三点见", null);
        // The wait ends once the notification at index 0 carries the sender's name as its title.
        waitFor(30, () -> run() && "李四".equals(String.valueOf(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle())));
        assertEquals("0_4", UserPreferences.getInstance().getLastMessageCount());
        assertEquals("明天下午三点见", lastFrom(5002));
        // The recent-messages entry looked up with the same arguments lastFrom uses (2 and the
        // sender's id) holds the same text.
        assertEquals("明天下午三点见", RecentMessageDao.getInstance(app()).findMessage(2, 5002).getText());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("明天下午三点见", shadowOf(notification).getContentText().toString());
        assertEquals(ChatActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // in front with the chat open, the chat window gets the message itself
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app(), ChatActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("id", 5002L).putExtra("name", "李四")).setup().get();
        // A message of type 1 with empty text and five bytes of data; those five bytes are what
        // the thumbnail file must hold below.
        TutorScreens.send(5002, 5001, 1, "", new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // its picture arrives in the window, which downloads the thumbnail
        waitFor(30, () -> run() && last(chat) != null && last(chat).getType() == 1 && last(chat).getStatus() == 1);
        assertEquals(5, new File(MicroCampusApp.getInstance().getImageDir() + last(chat).getThumbnail()).length());
    }

    @Test
    public void deadServerIsNoticedByThePingAndTheConnectionComesBack() throws Exception {
        loginAndConnect();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The watch service is created directly and its binder is cast to IWatch, as a client that
        // binds to it would receive it.
        IWatch watch = (IWatch) Robolectric.buildService(WatcFileZSXYService.class).create().get().onBind(new Intent());
        assertTrue(watch.isAuthenticated());
        // getServerURL lists the web URL, the XMPP host, port 6080 and the domain chat.example, in
        // that order.
        assertEquals("[" + TestEnv.LOCAL_URL + ", " + StubServer.HOST + ", 6080, chat.example]", watch.getServerURL().toString());
        watch.createWatchFile();
        watch.setToggle(true);

        // SIGSTOP keeps prosody's sockets open but unanswered, so only a ping can reveal the loss;
        // the finally block thaws prosody even if an assertion fails.
        Prosody.freeze(true);
        try {
            TutorScreens.send(6002, 5001, 0, "收到请回复", null);
            // the ping falls due (every 30 minutes) and gets no answer
            Method ping = PingManager.class.getDeclaredMethod("pingServer");
            ping.setAccessible(true);
            ping.invoke(PingManager.getInstanceFor(XmppManagersZSXYService.instance.getXmppManager().getConnection()));
            // With no reply to the ping, the connection already reads as lost.
            assertFalse(watch.isConnected());
        } finally {
            Prosody.freeze(false);
        }
        // After the thaw, the service logs in again and delivers the message that was sent during
        // the freeze.
        waitFor(40, () -> run() && watch.isAuthenticated() && "收到请回复".equals(lastFrom(6002)));
        List<String> log = Files.readAllLines(new File(MicroCampusApp.getAppRootDir() + "/cache/watch/watch.txt").toPath());
        // The watch log holds exactly two lines after the toggle: the lost connection, ending in
        // false, then the regained one, ending in true.
        assertEquals(2, log.size());
        assertTrue(log.get(0).endsWith("  false"));
        assertTrue(log.get(1).endsWith("  true"));
    }

    @Test
    public void loginArmsThePollingWhichNotifiesRearmsAndStartsXmppWhenTheNetworkChanges() throws Exception {
        TutorScreens.freshChatState();
        TestEnv.login();
        // Clearing the starts queued by the login means any service start seen later comes from
        // polling.
        shadowOf(app()).clearStartedServices(); // those of the login
        // the login armed the polling alarm; going off, it polls the FeiYoung gifts and the unread Find events
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent of the next scheduled alarm holds the polling intent, and its action
        // selects the polling path in PollingService.
        Intent polling = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.ralretec.microcampus.polling.PollingService.polling", polling.getAction());
        // The service is built and started by hand, in place of the alarm going off.
        Robolectric.buildService(PollingService.class, polling).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notifications must be posted before the kept values are read.
        waitFor(10, () -> shadowOf(notifications).getNotification(1234567891) != null && shadowOf(notifications).getNotification(1234567892) != null);
        // both notices share one Notification (a device copies it on notify, Robolectric keeps it): what each polled is kept
        assertEquals("2", AppPreferences.getInstance().getExternalInformation("fei_young_max_id")); // the campus's newest gift
        assertEquals(4, UserPreferences.getInstance().getFindInfoUnRead()); // comments and praises on his posts
        // After polling, an alarm with the same action is scheduled again.
        assertEquals(polling.getAction(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());
        // Polling itself starts no service.
        assertNull(shadowOf(app()).peekNextStartedService());

        // The networkChange action takes the other path, which leads to a start of the XMPP
        // service.
        Robolectric.buildService(PollingService.class, new Intent("com.ralretec.microcampus.polling.PollingService.networkChange"))
                .create().startCommand(0, 2);
        // The start is only peeked at, not run, so the XMPP service is never created in this test.
        waitFor(5, () -> shadowOf(app()).peekNextStartedService() != null);
        assertEquals(XmppManagersZSXYService.getIntent().getAction(), shadowOf(app()).peekNextStartedService().getAction());
    }

    /** Logs in with prosody up and runs the XMPP service the login starts, until it is logged in to prosody. */
    static void loginAndConnect() throws Exception {
        // Prosody.start returns at once when the server is already running, so every test may call
        // it.
        Prosody.start();
        TutorScreens.freshChatState();
        TestEnv.login();
        // The service instance exists only once Services.run has created it, hence the null check
        // before isAuthenticated.
        waitFor(20, () -> run() && XmppManagersZSXYService.instance != null
                && XmppManagersZSXYService.instance.getXmppManager().isAuthenticated());
    }

    static boolean run() {
        try {
            // Runs the queued service starts and stops; returning true lets it sit in a waitFor
            // condition, and a ClassNotFoundException becomes a test failure.
            Services.run();
            return true;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The text of the newest stored message of the chat with id. */
    static String lastFrom(long id) {
        MessageRecordDbHelper records = MessageRecordDbHelper.getInstance(app());
        // The newest record sits at offset count - 1: with 3 records, queryRecords reads offset 2
        // with length 1. An empty chat gives null.
        int count = records.getTotalCount(2, id);
        List<MessageRecord> list = count == 0 ? new ArrayList<MessageRecord>() : records.queryRecords(count - 1, 1, 2, id);
        return list.isEmpty() ? null : list.get(0).getText();
    }

    static MessageRecord last(ChatActivity chat) {
        ListAdapter list = ((ListView) chat.findViewById(R.id.chat_history_list)).getAdapter();
        // Returns the last item of the chat window's list adapter, or null while it is empty.
        return list.isEmpty() ? null : (MessageRecord) list.getItem(list.getCount() - 1);
    }

    /** Runs the main looper (and its clock) until done holds, failing after seconds. */
    static void waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time, while TestEnv.advance moves the looper's clock. Each
        // round advances 50 ms of app time and sleeps 50 ms for the socket threads, so 10 seconds
        // allow about 200 rounds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            TestEnv.advance(50);
            Thread.sleep(50);
        }
    }
}
