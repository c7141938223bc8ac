/*
 * On each broadcast, clears the "downloading" state kept by NotificationDownloadHandle, so a new
 * download is not blocked by a stale flag.
 */
package com.ralretec.microcampus.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.appupdate.download.NotificationDownloadHandle;

public class CleanNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationDownloadHandle.setDownloading(context, false);
	}
}
