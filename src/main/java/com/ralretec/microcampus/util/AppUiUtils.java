/*
 * Static helpers with no shared state beyond the notification channel id. They convert dp and sp
 * to pixels, hide the soft keyboard, size a ListView or GridView to its full content so it can sit
 * inside a scrolling parent, apply common WebView settings, send text through the system share
 * sheet, and post notifications.
 */
package com.ralretec.microcampus.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 界面工具：尺寸换算、键盘、列表高度、网页设置、分享、通知
 */
public class AppUiUtils {

	private static final String SILENT_CHANNEL_ID = "silent";

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before truncating rounds to nearest: 15 dp at density 1.5 is 22.5, giving 23
		// px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static int spToPx(Context context, int sp) {
		// Uses the scaled density, so the user's font size setting applies; the result is
		// truncated, e.g. 18 sp at 2.0 gives 36 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	/** 日期滚轮的字号（像素） */
	public static int getDateTextSize(Context context) {
		return spToPx(context, 18);
	}

	/** 时间滚轮的字号（像素） */
	public static int getTimeTextSize(Context context) {
		return spToPx(context, 20);
	}

	/** 打开拨号界面 */
	public static void dialPhone(Context context, String phoneNo) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
		// A context that is not an Activity cannot start an activity without
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 隐藏当前获得焦点的输入框的软键盘 */
	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			hideKeyboard(activity, focus);
		}
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 让嵌在滚动视图中的ListView显示全部行 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh and measured with unspecified size (0 is
			// MeasureSpec.UNSPECIFIED), so its natural height is used.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers go only between rows: 3 rows of 50 px with a 2 px divider give 150 + 4 = 154
		// px; an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** 让嵌在滚动视图中的GridView显示全部行，spacing为行间距（像素） */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, int spacing) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Clamped to 1 so a non-positive column count cannot lead to a division by zero.
		int columns = Math.max(gridView.getNumColumns(), 1);
		int rows = (adapter.getCount() + columns - 1) / columns;
		int totalHeight = 0;
		// Only the first item of each row is measured, taking a row as tall as its first cell; 7
		// items in 3 columns give 3 rows from items 0, 3 and 6, plus two spacings.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + spacing * Math.max(rows - 1, 0);
		gridView.setLayoutParams(params);
	}

	/** 网页通用设置：脚本、存储、缓存、缩放 */
	public static void setWebViewProperty(Context context, WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setDefaultTextEncodingName("UTF-8");
	}

	/**
	 * 分享内容：标题、正文、摘要、评论、图片地址和链接交给系统的分享界面，platform为分享平台名
	 */
	public static void share(Context context, boolean silent, String platform, String title,
			String text, String summary, String imageUrl, String comment, String url) {
		StringBuilder body = new StringBuilder();
		for (String part : new String[] { text, summary, comment, imageUrl, url }) {
			// Empty parts are skipped, as is any part already contained in the text gathered so
			// far, e.g. a url equal to the summary is not repeated.
			if (!TextUtils.isEmpty(part) && body.indexOf(part) < 0) {
				if (body.length() > 0) {
					body.append('\n');
				}
				body.append(part);
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, body.toString());
		// silent sends the bare intent; otherwise platform is only the chooser's title.
		Intent chooser = silent ? intent : Intent.createChooser(intent, platform);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** 账号在其他设备登录，确认后重新登录 */
	public static void showLoginElsewhereDialog(Context context) {
		SystemUiUtils.showLogoutDialog(context, "您的账号已在其他设备登录,请重新登录.");
	}

	/** 显示无声音、无振动的通知 */
	public static void showSilentNotification(Context context, int id, int icon, String text) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// IMPORTANCE_LOW gives the channel no sound; creating a channel whose id already exists
		// leaves its settings as they are.
		nm.createNotificationChannel(new NotificationChannel(SILENT_CHANNEL_ID, "提示",
				NotificationManager.IMPORTANCE_LOW));
		Notification notification = new Notification.Builder(context, SILENT_CHANNEL_ID)
				.setSmallIcon(icon).setTicker(text).setContentTitle(text)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).build();
		nm.notify(id, notification);
	}
}
