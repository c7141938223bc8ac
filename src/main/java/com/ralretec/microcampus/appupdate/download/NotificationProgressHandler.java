/*
 * Applies NotificationDownloadHandle's background messages on the handler's thread. Code -1 clears
 * the stored flag and shows the failure notification and a toast. Code 1 moves the progress bar,
 * or, once the count equals the total, turns the notification into a completion notice whose tap
 * opens the package installer on the saved APK.
 */
package com.ralretec.microcampus.appupdate.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;

class NotificationProgressHandler extends Handler {
	final NotificationDownloadHandle handle;

	NotificationProgressHandler(NotificationDownloadHandle handle) {
		this.handle = handle;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:// 下载失败
			handle.downloading = false;
			NotificationDownloadHandle.setDownloading(handle.context,handle.downloading);
			handle.showFailNotification();
			// 弹出Toast消息
			ToastUtils.getInstance().showMessage(handle.context, R.string.app_update_error);
			break;
		case 1:// 下载进度条更新
			handle.downloadedSize = msg.getData().getInt("size");
			// "total" is present only in the final message sent when the server gave no length.
			// Otherwise the value from getContentLength is kept.
			handle.totalSize = msg.getData().getInt("total", handle.totalSize);
			if (handle.downloadedSize < handle.totalSize) {
				handle.downloading = true;
				NotificationDownloadHandle.setDownloading(handle.context,handle.downloading);
				RemoteViews views = handle.notification.contentView;
				// Multiplying by 100L keeps the product in long. For 30000000 of 60000000 bytes,
				// 3000000000 would exceed the int range, while in long the result is 50%.
				views.setTextViewText(R.id.rate, (handle.downloadedSize*100L)/handle.totalSize + "%");
				views.setProgressBar(R.id.progress, handle.totalSize, handle.downloadedSize, false);
			} else if (handle.downloadedSize == handle.totalSize) {
				handle.downloading = false;
				NotificationDownloadHandle.setDownloading(handle.context,handle.downloading);
				handle.notification.flags = Notification.FLAG_AUTO_CANCEL;
				handle.notification.contentView = null;
				
				ToastUtils.getInstance().showMessage(handle.context, handle.fileName + handle.context.getString(R.string.app_update_bg_download_complete));
				// Rebuilds the path the download thread wrote to: the external storage root plus
				// the URL's last segment.
				String fileName = handle.appName.substring(handle.appName.lastIndexOf('/') + 1);
				String filePath = Environment.getExternalStorageDirectory() + "/" + fileName;
				Uri fileUri = Uri.fromFile(new File(filePath));
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
				PendingIntent pendingIntent = PendingIntent.getActivity(handle.context, 0, intent, 0);
				handle.notification.defaults |= Notification.DEFAULT_SOUND;
				handle.notification.defaults |= Notification.DEFAULT_VIBRATE;
				String contentText = handle.context.getString(R.string.app_update_bg_download_complete_text);
				handle.notification.setLatestEventInfo(handle.context, handle.fileName, contentText, pendingIntent);
			}
			// Posts again under id 0 for every progress message, replacing the previous
			// notification.
			handle.notificationManager.notify(0, handle.notification);
			break;
		}
	}
}
