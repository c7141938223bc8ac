/*
 * Reacts only to package broadcasts whose data string names this app's own package; others are
 * ignored. It re-arms the update-check alarm, stores the current app_version resource under
 * app_check_alarm_version in default shared preferences, and sets the downloading flag to false.
 */
package com.ralretec.microcampus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralretec.microcampus.appupdate.UpdateAlarmScheduler;
import com.ralretec.microcampus.appupdate.download.NotificationDownloadHandle;
import com.ralretec.zhangshangxiyou.R;

public class ReinstallBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = BootBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (("package:com.ralretec.zhangshangxiyou").equals(intent.getDataString())) {
            //设置检查更新闹钟
            UpdateAlarmScheduler.setCheckUpdateAlarm(context);

            //保存版本号
            saveAppVersion(context);

            //设置没有下载的标志
            NotificationDownloadHandle.setDownloading(context, false);
        }
    }

    /**
     * commit writes synchronously, so the version is stored before onReceive returns.
     */
    private void saveAppVersion(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("app_check_alarm_version", context.getString(R.string.app_version));
        editor.commit();
    }
}
