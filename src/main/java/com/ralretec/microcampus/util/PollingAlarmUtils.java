/*
 * Schedules one-shot wake-up alarms that start PollingService with a fixed polling action.
 * setAlarmWarn asks getRecentPollingTime for the next trigger time, and that method uses
 * getPollingMinute to pick a random minute. setAlarmWarn and getPollPendingIntent build identical
 * service intents, which is how cancelPolling can find and cancel the alarm that setAlarmWarn
 * scheduled. stopPollingService stops a running service, while cancelPolling only removes a
 * pending alarm.
 */
package com.ralretec.microcampus.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.service.PollingService;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class PollingAlarmUtils {

	public static void stopPollingService(Context context) {
		context.stopService(new Intent(context, PollingService.class));
	}

	public static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Uses the same component, action and request code 0 as setAlarmWarn, so the platform treats
	 * both PendingIntents as the same one. FLAG_UPDATE_CURRENT reuses any existing one and updates
	 * its extras instead of making a second.
	 */
	public static PendingIntent getPollPendingIntent(Context context) {
		Intent serviceIntent = new Intent(context,
				PollingService.class);
		serviceIntent.setAction("com.ralretec.microcampus.polling.PollingService.polling");
		PendingIntent servicePendingIntent = PendingIntent.getService(context,
				0, serviceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return servicePendingIntent;
	}

	// 设置警告
	public static void setAlarmWarn(Context context) {
		long triggerAt = PollingAlarmUtils.getRecentPollingTime();

		Intent serviceIntent = new Intent(context,
				PollingService.class);
		serviceIntent.setAction("com.ralretec.microcampus.polling.PollingService.polling");
		PendingIntent servicePendingIntent = PendingIntent.getService(context,
				0, serviceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager pollingAlarmManager = PollingAlarmUtils
				.getAlarmManager(context);
		// A one-shot RTC_WAKEUP alarm that wakes the device at wall-clock time triggerAt. Setting
		// it again with the same PendingIntent replaces the earlier alarm rather than adding one.
		pollingAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt,
				servicePendingIntent);
	}

	/**
	 * 取消轮询功能
	 */
	public static void cancelPolling(Context context) {
		AlarmManager pollingAlarmManager = getAlarmManager(context);
		pollingAlarmManager.cancel(getPollPendingIntent(context));
	}

	/**
	 * 获得最近的时间作为开始轮询的延时时间
	 */
	public static long getRecentPollingTime() {
		// Picks a time in the next ten-minute block within the 8:00–22:59 window, otherwise
		// 8:00–8:09. For example, 14:23 gives 14:30–14:39; 14:55 moves to hour 15 and gives
		// 15:00–15:09.
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int intMinute = calendar.get(Calendar.MINUTE);

		String minute = String.valueOf(intMinute);
		if ((hour >= 8) && (hour < 22)) { // 8:00-22:00
			if (intMinute >= 50) { // 9:50
				calendar.add(Calendar.HOUR_OF_DAY, 1);
			}
			calendar.set(Calendar.MINUTE, getPollingMinute(minute));
		} else if (hour == 22) {
			if (intMinute >= 50) { // 22:50
				calendar.add(Calendar.DATE, 1);
				calendar.set(Calendar.HOUR_OF_DAY, 8);
			}
			calendar.set(Calendar.MINUTE, getPollingMinute(minute));
		} else if (hour == 23) {
			calendar.add(Calendar.DATE, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 8);
			// The value "60" makes getPollingMinute return 0–9, so 23:xx maps to 8:00–8:09 the
			// next day.
			calendar.set(Calendar.MINUTE, getPollingMinute("60"));
		} else {// 0:00-8:00
			// Hours 0–7 stay on the same day, because 8:00 that morning is still ahead.
			calendar.set(Calendar.HOUR_OF_DAY, 8);
			calendar.set(Calendar.MINUTE, getPollingMinute("60"));
		}
		// 加一个随机的秒数
		calendar.set(Calendar.SECOND, new Random().nextInt(60));

		return calendar.getTimeInMillis();
	}

	/**
	 * Takes the minute as a decimal string and returns a random minute in the next ten-minute
	 * block. One digit ("7") gives 10–19. A leading digit d below 5 gives (d+1)*10 to (d+1)*10+9,
	 * so "34" gives 40–49. A leading 5 or 6 gives 0–9, and the caller has already moved the hour
	 * forward.
	 */
	private static int getPollingMinute(String minute) {

		Random random = new Random();
		int mintueLength = minute.length();
		int mintue = 0;
		if (mintueLength == 1) {
			mintue = random.nextInt(10) + 10;
		} else {
			char firstNumber = minute.charAt(0);
			int firstNumber_int = Character.getNumericValue(firstNumber);

			if (firstNumber_int < 5) {
				mintue = random.nextInt(10) + (firstNumber_int + 1) * 10;
			} else if (firstNumber_int == 5) {
				mintue = random.nextInt(10);
			} else if (firstNumber_int == 6) {
				mintue = random.nextInt(10);
			}
		}
		return mintue;
	}

	public static long getRecentPollingTimeTest() {
		// Fixed trigger 30 000 ms from now, with no window or randomisation.
		long triggerAt = System.currentTimeMillis() + 1000 * 30;
		return triggerAt;
	}
}
