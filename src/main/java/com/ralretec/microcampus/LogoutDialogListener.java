/*
 * Handles the account-expired dialog that AppExceptionHandler.showError shows for code -1. Confirm
 * clears the login flag, a notification, the polling service, the cached info-center data and the
 * stored city, then opens LoginActivity and finishes the tracked activities. Cancel does nothing;
 * the dialog is built non-cancelable.
 */
package com.ralretec.microcampus;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.util.PollingAlarmUtils;
import com.ralretec.microcampus.view.PromptDialog;

class LogoutDialogListener implements PromptDialog.PromptListener {
    final AppExceptionHandler exception;
    private final Activity activity;

    LogoutDialogListener(AppExceptionHandler thisexception,
                         Activity activitytop) {
        this.exception = thisexception;
        this.activity = activitytop;
    }

    @Override
    public void onConfirm() {
        // Cleared first, so anything started later reads the logged-out state.
        UserPreferences.getInstance().setLoginSuccess(false);
        // 取消通知
        NotificationManager nm = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under id 111.
        nm.cancel(111);
        PollingAlarmUtils.stopPollingService(activity);
        // 重置缓存
        AppPreferences.getInstance().setExternalInformation(
                "find_info_center_data", "");
        // 重置城市名
        UserPreferences.getInstance().setUserCity("");

        // The login screen is started from activity while it is still alive, because
        // finishAllActivities runs afterward and closes the activities AppManager tracks.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("come_from", "1");
        activity.startActivity(intent);

        AppManager.getAppManager().finishAllActivities();
    }

    @Override
    public void onCancel() {

    }
}
