/*
 * Shows a crash notice on its own thread and asks the alarm service to open the welcome screen
 * four seconds later.
 */
package com.ralretec.microcampus.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.ui.welcome.WelcomeActivity;
import com.ralretec.microcampus.util.ToastUtils;

/**
 * 界面线程崩溃后提示用户，并安排在进程结束后重新启动应用。Toast需要Looper，loop()使线程一直运行到进程结束。
 */
class RestartThread extends Thread {
    final ApiException exception;

    RestartThread(ApiException exception) {
        this.exception = exception;
    }

    @Override
    public void run() {
        Looper.prepare();
        Context context = MicroCampusApp.getAppContext();
        ToastUtils.getInstance().showMessage(context, "很抱歉，程序出现异常，即将重启。");
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK is required because the launch starts from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts wall-clock time and does not wake the device, so on a sleeping device the
        // launch waits until it wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 4000, restartIntent);
        Looper.loop();
    }
}
