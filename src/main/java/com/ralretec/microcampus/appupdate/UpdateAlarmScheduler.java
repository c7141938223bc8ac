/*
 * Sets a repeating alarm that sends a broadcast to CheckUpdateReceiver, which runs the background
 * update check.
 */
package com.ralretec.microcampus.appupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class UpdateAlarmScheduler {

	private static final String TAG = UpdateAlarmScheduler.class.getSimpleName();
	private Context context;
	
	public UpdateAlarmScheduler(Context context) {
		this.context = context;
	}
	
	public static void setCheckUpdateAlarm(Context context){
		UpdateAlarmScheduler scheduler = new UpdateAlarmScheduler(context);
		scheduler.scheduleDailyAlarm();
	}
	
	public void scheduleDailyAlarm(){
		String ns = Context.ALARM_SERVICE;  
    	AlarmManager alarmManager = (AlarmManager)context.getSystemService(ns);
    	// The first alarm fires 86,400,000 ms (24 h) from now and then repeats every 24 h. With
    	// RTC, the alarm does not wake the device. FLAG_CANCEL_CURRENT with request code 0
    	// replaces the earlier PendingIntent, so calling this again replaces the alarm instead of
    	// adding a second one.
    	alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 24 * 60 * 60 *1000, 24 * 60 *60 * 1000, PendingIntent.getBroadcast(context, 0, new Intent(context, CheckUpdateReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT));  
	}
}
