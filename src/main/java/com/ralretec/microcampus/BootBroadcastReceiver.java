/*
 * On every broadcast delivered to it, it logs the action, re-arms the periodic update-check alarm
 * and stores the downloading flag as false, so no download is treated as in progress.
 */
package com.ralretec.microcampus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.appupdate.UpdateAlarmScheduler;
import com.ralretec.microcampus.appupdate.download.NotificationDownloadHandle;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("BootAction:" + intent.getAction());
        // 设置新版本查询间隔闹钟
        UpdateAlarmScheduler.setCheckUpdateAlarm(context);

        // 设置正在下载标志false
        NotificationDownloadHandle.setDownloading(context, false);
    }
}
