/*
 * Background service, driven by alarms and system intents, that polls for new FeiYoung items and
 * unread Find items and posts a notification for each. onCreate runs a first FeiYoung request.
 * After that, onStart dispatches on the intent action: polling requests re-arm the alarm,
 * network-change and boot intents also restart the XMPP service for a logged-in user, and date
 * changes only re-arm the alarm. Request callbacks call back into the package-visible show
 * methods. Both show methods reuse one lazily built Notification object.
 */
package com.ralretec.microcampus.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungActivity;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungRequest;
import com.ralretec.microcampus.ui.homepage.find.FindInfoCenterActivity;
import com.ralretec.microcampus.ui.homepage.find.FindRequest;
import com.ralretec.microcampus.util.PollingAlarmUtils;
import com.ralretec.microcampus.xmpp.XmppServiceController;
import com.ralretec.zhangshangxiyou.R;

public class PollingService extends Service {
    /**
     * One Notification instance shared by both show methods; each call overwrites its ticker, time
     * and content before posting.
     */
    Notification notification;
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();
        requestFeiYoung();
    }

    /**
     * Routes each start intent by its action string; intents with no action, or a null intent, do
     * nothing.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        if (intent == null || (intent != null && intent.getAction() == null)) {
            return;
        }

        if (intent.getAction().equals("com.ralretec.microcampus.polling.PollingService.polling")) {
            requestFeiYoung();
            requestFindUnRead();
            // Only the polling action schedules the next alarm, which keeps the polling cycle
            // going.
            PollingAlarmUtils.setAlarmWarn(this);
        } else if (intent.getAction().equals("com.ralretec.microcampus.polling.PollingService.networkChange")
                || intent.getAction().equals("com.ralretec.microcampus.polling.PollingService.boot")) {
            // XMPP is started only when a login name is stored, so a logged-out device just polls.
            if (!TextUtils.isEmpty(UserPreferences.getInstance().getLoginName())) {
                XmppServiceController.getInstance(getApplicationContext()).startService();
            }
            requestFeiYoung();
            requestFindUnRead();
        } else if (intent.getAction().equals("com.ralretec.microcampus.polling.PollingService.dateChange")) {
            PollingAlarmUtils.setAlarmWarn(this);
        }
    }

    private void requestFeiYoung() {
        RequestHeader header = new RequestHeader();
        header.getExtra().put("action", "1");
        // Sends the newest FeiYoung id cached by FeiYoungCallback, so the server can tell which
        // items are already known.
        header.getExtra().put("newId", AppPreferences.getInstance().getExternalInformation(
                "fei_young_max_id"));
        FeiYoungRequest request = new FeiYoungRequest();
        request.send(header, new FeiYoungCallback(this));
    }

    private void requestFindUnRead() {
        RequestHeader header = new RequestHeader();
        FindRequest findRequest = new FindRequest();
        findRequest.getFindUnRead(header, new FindUnReadCallback(this));
    }

    /**
     * Posts the Find notification under the fixed id 1234567892, and cancels any earlier one with
     * that id first.
     */
    final void showFindNotification(String title) {
        initNotification();
        notification.icon = R.drawable.app_icon;
        notification.tickerText = title;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1234567892);
        Intent findIntent = new Intent(this, FindInfoCenterActivity.class);
        // The "hasnew" extra flags to FindInfoCenterActivity that it was opened from this
        // notification.
        findIntent.putExtra("hasnew", true);
        findIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT with request code 0 means a repeat notification refreshes the extras
        // of the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, findIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        notification.setLatestEventInfo(this, "校园云", title, pendingIntent);
        notificationManager.notify(1234567892, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the polling alarm, so no further polling intents come after the service is
        // destroyed.
        PollingAlarmUtils.cancelPolling(this);
    }

    /**
     * Creates the shared Notification on first use only; DEFAULT_ALL turns on sound, vibration and
     * lights.
     */
    private void initNotification() {
        if (notification == null) {
            notification = new Notification();
            notification.defaults = Notification.DEFAULT_ALL;
        }
    }

    /**
     * Same steps as showFindNotification, but with id 1234567891, so a FeiYoung notice and a Find
     * notice can be shown together.
     */
    final void showFeiYoungNotification(String content) {
        initNotification();
        notification.icon = R.drawable.app_icon;
        notification.tickerText = content;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1234567891);
        Intent intent = new Intent(this, FeiYoungActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        notification.setLatestEventInfo(this, "校园云-飞Young礼包", content, pendingIntent);
        notificationManager.notify(1234567891, notification);
    }

}
