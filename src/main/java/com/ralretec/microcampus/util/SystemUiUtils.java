/*
 * Static helpers for notifications, keyboard, dialog width, vibration, media scanning and
 * settings, plus the forced logout flow. showExpiredDialog and AppUiUtils.showLoginElsewhereDialog
 * both go through showLogoutDialog, which shows a prompt and runs logout on confirm. logout clears
 * the login state, the message notification, polling, cached data and the XMPP service, then
 * returns to LoginActivity.
 */
package com.ralretec.microcampus.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.microcampus.xmpp.XmppServiceController;
import com.ralretec.zhangshangxiyou.R;

/**
 * 系统界面工具：通知、键盘、对话框宽度、振动、退出登录
 */
public class SystemUiUtils {

	/** 私信消息通知的id */
	private static final int MESSAGE_NOTIFICATION_ID = 111;

	private static final String CHANNEL_ID = "message";

	public static int dpToPx(Context context, int dp) {
		return AppUiUtils.dpToPx(context, dp);
	}

	public static void hideKeyboard(Context context, View view) {
		AppUiUtils.hideKeyboard(context, view);
	}

	/** 切换软键盘的显示与隐藏 */
	public static void toggleKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With SHOW_IMPLICIT and HIDE_NOT_ALWAYS the keyboard shows if hidden, and hides if shown
		// unless it was forced open.
		imm.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 对话框宽度设为屏幕宽度的ratio倍 */
	public static void setDialogWidth(Dialog dialog, float ratio) {
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width is a share of the screen: ratio 0.8 on a 1080 px wide screen gives 864 px.
		params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * ratio);
		dialog.getWindow().setAttributes(params);
	}

	public static void vibrate(Context context, long[] pattern, int repeat) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// pattern alternates off and on durations in ms, starting with a wait; repeat is the
		// pattern index to loop from, or -1 for one pass.
		vibrator.vibrate(pattern, repeat);
	}

	/** 通知媒体库扫描新文件，使其出现在相册中 */
	public static void scanMediaFile(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	public static void openApnSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 显示私信消息通知，点击打开intent */
	public static void showNotification(Context context, Intent intent, String title, String content) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists keeps its settings, so this can run on every
		// call.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
				NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.app_icon).setTicker(content)
				.setContentTitle(title).setContentText(content)
				.setContentIntent(pendingIntent).setAutoCancel(true)
				.setWhen(System.currentTimeMillis()).build();
		// All messages share one id, so a new one replaces the notification already shown instead
		// of stacking.
		nm.notify(MESSAGE_NOTIFICATION_ID, notification);
	}

	/** 取消私信消息通知 */
	public static void cancelNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(MESSAGE_NOTIFICATION_ID);
	}

	/** 账号身份过期，确认后重新登录 */
	public static void showExpiredDialog(Context context) {
		showLogoutDialog(context, "账号身份已过期,请重新登录.");
	}

	static void showLogoutDialog(final Context context, String message) {
		// A dialog needs an Activity window, so a plain context falls back to the top activity
		// tracked by AppManager; with none, the user is logged out at once.
		Activity activity = context instanceof Activity ? (Activity) context
				: AppManager.getAppManager().currentActivity();
		if (activity == null) {
			logout(context);
			return;
		}
		PromptDialog dialog = new PromptDialog(activity, "提示", message, "", "确定");
		dialog.setMyDialogInterface(new PromptDialog.PromptListener() {
			@Override
			public void onConfirm() {
				logout(context);
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/** 退出登录：清除登录状态、通知和轮询，打开登录页并关闭其他页面 */
	public static void logout(Context context) {
		UserPreferences.getInstance().setLoginSuccess(false);
		cancelNotification(context);
		PollingAlarmUtils.stopPollingService(context);
		AppPreferences.getInstance().setExternalInformation("find_info_center_data", "");
		UserPreferences.getInstance().setUserCity("");
		XmppServiceController.getInstance(context).stopService();
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the login page; come_from "1"
		// is passed on to LoginActivity.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("come_from", "1");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		AppManager.getAppManager().finishAllActivity();
	}
}
