/*
 * Posts a notification for an available update. Tapping it opens SystemSettingActivity with the
 * URL, version and detail that were set beforehand, carried in a bundle under the "data" extra.
 */
package com.ralretec.microcampus.appupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralretec.microcampus.ui.homepage.me.SystemSettingActivity;
import com.ralretec.zhangshangxiyou.R;

public class UpdateNotification {
	private String version;
	private String appDetail;
	private String downloadUrl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppDetail() {
		return appDetail;
	}

	public void setAppDetail(String appDetail) {
		this.appDetail = appDetail;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void showUpdateNotification(Context context) {
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String tickerText = context.getResources().getString(R.string.app_update_new_title);
		long when = System.currentTimeMillis();
		// Uses the older Notification constructor and setLatestEventInfo instead of a builder.
		Notification n = new Notification(
				R.drawable.download_notification_app_icon, tickerText, when);
		// The notification is removed when tapped, and it plays the default sound.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults |= Notification.DEFAULT_SOUND;
		Intent intent = new Intent(context,SystemSettingActivity.class);		
		Bundle bundle = new Bundle();
		bundle.putString("url", getDownloadUrl());
		bundle.putString("version", getVersion());
		bundle.putString("detail", getAppDetail());
		intent.putExtra("data", bundle);
		// FLAG_UPDATE_CURRENT with request code 0 keeps one PendingIntent and replaces its extras,
		// so a tap always carries the latest posted values.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(context, "掌上西邮有新版本更新", "点击查看详情", pi);
		// Fixed id: posting again replaces the earlier update notification instead of adding
		// another.
		mNotificationManager.notify(1110001110, n);

	}

}
