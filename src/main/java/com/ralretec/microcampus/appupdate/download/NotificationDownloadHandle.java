/*
 * Downloads a URL on a plain background thread into the external storage root, naming the file
 * after the URL's last path segment, and shows progress in a status-bar notification with id 0.
 * The thread sends what-1 messages that carry a running "size" to NotificationProgressHandler,
 * plus "total" when the server gave no length. On IOException it sends what -1. The handler
 * updates the RemoteViews built by setUpNotification and posts the notification again. A
 * downloading flag is also stored in the default SharedPreferences, so code that lacks this
 * instance can read it.
 */
package com.ralretec.microcampus.appupdate.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.ralretec.microcampus.api.HttpUtil;
import com.ralretec.microcampus.appupdate.CleanNotificationReceiver;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationDownloadHandle {

	Context context;

	/**
	 * Holds the download URL, not a display name. The progress handler derives the saved file's
	 * path from it again.
	 */
	String appName;

	int totalSize;
	int downloadedSize;

	String fileName;

	boolean downloading = false;

	/**
	 * Bound to the looper of the constructing thread, so notification updates run there and not on
	 * the download thread.
	 */
	private Handler handler = new NotificationProgressHandler(this);

	NotificationManager notificationManager;

	Notification notification;

	public NotificationDownloadHandle(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

	/**
	 * 在后台下载url的文件到SD卡根目录（文件名取url的最后一段），通知栏显示进度，下载完成后点击通知安装
	 */
	public void download(String url) {
		appName = url;
		setUpNotification();
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					connection = (HttpURLConnection) new URL(appName).openConnection();
					totalSize = connection.getContentLength();
					in = connection.getInputStream();
					// Example: for a URL ending in /files/app.apk the file becomes <external
					// storage>/app.apk.
					out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), appName.substring(appName.lastIndexOf('/') + 1)));
					byte[] buffer = new byte[8192];
					int size = 0;
					// The loop ends when read returns 0 or -1. Each message carries the running
					// byte count, not the chunk size.
					for (int count; (count = in.read(buffer)) > 0;) {
						out.write(buffer, 0, count);
						size += count;
						Message message = handler.obtainMessage(1);
						message.getData().putInt("size", size);
						handler.sendMessage(message);
					}
					// While totalSize is -1, progress messages match neither branch of the
					// handler. This last message sets total equal to size, so the completion
					// branch runs.
					if (totalSize < 0) {// 服务器未给出文件长度时，读完的大小即为总大小
						Message message = handler.obtainMessage(1);
						message.getData().putInt("size", size);
						message.getData().putInt("total", size);
						handler.sendMessage(message);
					}
					// Closing here sends an IOException from close down the failure path. The
					// finally block then closes again quietly.
					out.close();
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				} finally {
					HttpUtil.closeQuietly(out);
					HttpUtil.closeQuietly(in);
					HttpUtil.disconnect(connection);
				}
			}
		}.start();
	}

	/**
	 * 创建下载通知
	 */
	private void setUpNotification() {
		String tickerText = fileName + context.getString(R.string.app_update_bg_text);
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.download_notification_app_icon, tickerText, when);
		notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.fileName, fileName);

		notification.contentView = contentView;//RemoteView

		// 清理通知
		Intent clearIntent = new Intent(context, CleanNotificationReceiver.class);
		PendingIntent clearPending = PendingIntent.getBroadcast(context, 0, clearIntent, 0);
		notification.contentIntent = clearPending;
		notification.deleteIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, CleanNotificationReceiver.class), 0);

		// Every notification in this class uses id 0, so each notify call replaces the one shown
		// before.
		notificationManager.notify(0, notification);
	}

	/**
	 * 产生下载失败通知
	 */
	final void showFailNotification() {
		// Builds the failure notice in two passes. The first uses the custom layout. The second
		// drops contentView and adds setLatestEventInfo, sound and vibration. Both are posted
		// under id 0, so the second replaces the first.
		String tickerText = fileName + context.getString(R.string.app_update_bg_fail_text);
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.download_notification_app_icon, tickerText, when);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.fileName, fileName);
		notification.contentView = contentView;
		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notificationManager.notify(0, notification);

		// 显示下载失败提示
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = null;
		Intent statusIntent = new Intent();
		PendingIntent status = PendingIntent.getActivity(context, 0, statusIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.setLatestEventInfo(context, fileName, context.getString(R.string.download_status_fail), status);
		notificationManager.notify(0, notification);
	}
	
	/**
	 * Stores the flag under download_status with commit, which writes synchronously. isDownloading
	 * returns false if the key was never written.
	 */
	public static void setDownloading(Context context,boolean downloadStatus){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("download_status", downloadStatus);
		editor.commit();
	}

	public static boolean isDownloading(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("download_status", false);
	}

}
