/*
 * Lets the user pick a month, day, hour and minute on scroll wheels, with the year wheel hidden.
 * Initial values come from Intent extras or from the current date, and the wheels are built around
 * them. WheelChangeListener writes each change back into the selected fields. isValidLeaveTime
 * compares the selection with the time one month from now. The confirm button is wired to
 * ConfirmTimeClickListener, and a touch on the main layout goes to FinishOnTouchListener.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.ralretec.microcampus.util.DateUtils;
import com.ralretec.microcampus.view.DatePickerWheels;
import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.TimeWheelPicker;
import com.ralretec.microcampus.view.WheelView;
import com.ralretec.zhangshangxiyou.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 时间选择的Acitivity
 * 
 * 使用方法
 * <ul>
 * <li>传入参数（month,day,hour,minute)，详见<code>getIntentData</code></li>
 * </ul>
 * 
 */
public class LeaveTimeSelectorActivity extends Activity {

	private WheelView monthWheel;
	private WheelView yearWheel, dayWheel;
	private WheelView hourWheel, minuteWheel;

	/**
	 * calendar is read when the activity object is built, so the year range runs from the current
	 * year minus one to the current year plus four.
	 */
	Calendar calendar = Calendar.getInstance();
	private int startYear = calendar.get(Calendar.YEAR) - 1;
	private int endYear = startYear + 5;
	int selectedMonth, selectedDay, selectedHour, selectedMinute;

	private Button sureButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leave_time_selector_activity);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		getIntentData();

		sureButton = (Button) findViewById(R.id.button_sure);

		findViewById(R.id.main_layout).setOnTouchListener(
				new FinishOnTouchListener(this));
		sureButton.setOnClickListener(new ConfirmTimeClickListener(this));

		setViewId();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Missing extras fall back to now. The month default is Calendar.MONTH, which counts from
		// 0, and the hour and minute defaults come from DateUtils.getCurrentDate.
		selectedMonth = intent.getIntExtra("month", calendar.get(Calendar.MONTH));
		selectedDay = intent.getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
		selectedHour = intent.getIntExtra("hour", DateUtils.getCurrentDate().getHours());
		selectedMinute = intent.getIntExtra("minute", DateUtils.getCurrentDate().getMinutes());
	}

	/**
	 * 设置的时间是否大于当前时间的1个月后
	 * @return 是大于为<code>true</code>，否则<code>false</code>
	 */
	final boolean isValidLeaveTime() {
		Calendar nowDate = new GregorianCalendar();
		nowDate.setTime(DateUtils.getCurrentDate());
		// Calendar is lenient by default, so adding one month to December rolls into January of
		// the next year.
		nowDate.set(Calendar.MONTH, nowDate.get(Calendar.MONTH) + 1);

		// leaveTime starts as the current moment, so its seconds and milliseconds stay as they
		// are. Only year, month, day, hour and minute are replaced, with selectedMonth used as
		// Calendar's 0-based month.
		Calendar leaveTime = new GregorianCalendar();
		leaveTime.set(leaveTime.get(Calendar.YEAR), selectedMonth, selectedDay,
				selectedHour, selectedMinute);

		// True only when compareTo returns exactly 1, meaning the selection is later than one
		// month from now.
		return (leaveTime.compareTo(nowDate) == 1) ? true : false;
	}

	private void setViewId() {
		yearWheel = (WheelView) findViewById(R.id.wheelview_course_setting_year);
		monthWheel = (WheelView) findViewById(R.id.wheelview_course_setting_month);
		dayWheel = (WheelView) findViewById(R.id.wheelview_course_setting_day);
		hourWheel = (WheelView) findViewById(R.id.wheelview_course_setting_time_hour);
		minuteWheel = (WheelView) findViewById(R.id.wheelview_course_setting_time_second);

		minuteWheel.setIsShowCenterRect(false);
		monthWheel.setIsShowCenterRect(false);
		dayWheel.setIsShowCenterRect(false);
		hourWheel.setIsShowCenterRect(false);
		yearWheel.setIsShowCenterRect(false);
		// The year wheel is hidden but still built, and isValidLeaveTime always uses the current
		// year.
		yearWheel.setVisibility(View.GONE);

		hourWheel.addChangingListener(new WheelChangeListener());
		minuteWheel.addChangingListener(new WheelChangeListener());
		yearWheel.addChangingListener(new WheelChangeListener());
		dayWheel.addChangingListener(new WheelChangeListener());
		monthWheel.addChangingListener(new WheelChangeListener());

		setCurWheelView();

		hourWheel.setVisibleItems(5);
		minuteWheel.setVisibleItems(5);
	}

	/**
	 * 初始化日期和时间滚轮
	 */
	private void setCurWheelView() {
		new DatePickerWheels(this, yearWheel, monthWheel, dayWheel, startYear,
				endYear, calendar.get(Calendar.YEAR), selectedMonth, selectedDay);

		new TimeWheelPicker(this, hourWheel, minuteWheel, selectedHour,
				selectedMinute);

	}

	/**
	 * 时间改变的监听
	 * 
	 */
	private class WheelChangeListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (wheel.getId()) {
			case R.id.wheelview_course_setting_month:
				// The month and day wheels store their index plus one, so index 0 becomes 1, while
				// hour and minute store the index itself. Year changes match no case and are
				// ignored.
				selectedMonth = newValue + 1;
				break;

			case R.id.wheelview_course_setting_day:
				selectedDay = newValue + 1;
				break;
			case R.id.wheelview_course_setting_time_hour:
				selectedHour = newValue;
				break;
			case R.id.wheelview_course_setting_time_second:
				selectedMinute = newValue;
				break;
			}
		}

	}

}
