/*
 * Configures two given wheel views as an hour and minute picker. Each gets a cyclic, zero-padded
 * numeric adapter, its starting value, a label, a text size and three visible rows.
 */
package com.ralretec.microcampus.view;

import android.content.Context;

import com.ralretec.microcampus.util.AppUiUtils;

public class TimeWheelPicker {
	
	private Context context;
	
	private int hour;
	private int minute;
	
	private WheelView hourWheel;
	private WheelView minuteWheel;
	
	private NumericWheelAdapter hourAdapter;
	private NumericWheelAdapter minuteAdapter;
	
	public TimeWheelPicker(Context context ,WheelView hourWheel, WheelView minuteWheel, int hour, int minute){
		this.context = context;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
		this.hour = hour;
		this.minute = minute;
		
		// All setup happens here, so both wheels must exist before construction.
		setHour();
		setMinute();
	}
	
	private void setHour(){
		// hour wheel
		hourAdapter = new NumericWheelAdapter(0, 23, "%02d");
		hourWheel.setAdapter(hourAdapter);
		// Both ranges start at 0, so the value is the item index: hour 9 selects the item shown as
		// 09.
		hourWheel.setCurrentItem(hour);
		// Cyclic, so scrolling past 23 wraps to 00.
		hourWheel.setCyclic(true);
		hourWheel.setLabel("时");
		hourWheel.textSize = AppUiUtils.getTimeTextSize(context);
		hourWheel.setVisibleItems(3); 
	}
	
	private void setMinute(){
		//minute wheel
		minuteAdapter = new NumericWheelAdapter(0, 59, "%02d");
		minuteWheel.setAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minute);
		// Cyclic here too, so 59 wraps to 00.
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		minuteWheel.textSize = AppUiUtils.getTimeTextSize(context);
		minuteWheel.setVisibleItems(3); 
	}

}
