/*
 * On each broadcast, for example the daily alarm from UpdateAlarmScheduler, runs an update check
 * in scene "2", which shows no progress dialog.
 */
package com.ralretec.microcampus.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CheckUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		UpdateChecker checker = new UpdateChecker(context);
		checker.setScene("2");
		checker.checkUpdate();
	}
}
