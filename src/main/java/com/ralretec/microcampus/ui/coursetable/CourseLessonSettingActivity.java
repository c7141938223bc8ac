/*
 * Edits a single lesson of a course: room, start and end time, week type and weekday, and the
 * range of weeks. The lesson data arrives as the "LESSONSETTINGDATE" extra. An existing lesson
 * fills the fields. A new lesson defaults to the current time and to weeks 1 through the term's
 * total weeks. The two wheel panels are each shared by several rows. pickerTarget records which
 * row was tapped, and wheel change events are routed by it into the matching fields, redrawing
 * that row's text. Save checks the room, the week order and the time order before writing through
 * CourseTableManager and finishing.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.DateUtils;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.ArrayWheelAdapter;
import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.TimeWheelPicker;
import com.ralretec.microcampus.view.WheelView;
import com.ralretec.zhangshangxiyou.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CourseLessonSettingActivity extends HeaderBaseActivity {
	RelativeLayout startTimeLayout;
	RelativeLayout endTimeLayout;
	RelativeLayout weekDayLayout;
	RelativeLayout startEndWeekLayout;
	public ScrollView scrollView;
	public  LinearLayout innerLayout;
	private EditText roomNameInput;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView weekDayText;
	private TextView startEndWeekText;

	private WheelView timeLeftWheel;
	private WheelView timeRightWheel;
	private WheelView weekLeftWheel;
	private WheelView weekRightWheel;
	private Button saveButton;

	LinearLayout timePickerLayout;
	LinearLayout weekPickerLayout;

	/**
	 * Set by the click listener before a picker is shown; 0 start time, 1 end time, 2 week type
	 * and weekday, 3 week range, and it decides which fields the shared wheels write.
	 */
	private int pickerTarget;
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;
	/**
	 * Index 0–3 into the week-type labels of setWeekType and of the week-type wheel.
	 */
	private int weekType;
	private String weekTypeText;
	/**
	 * Held as a Chinese weekday label such as "星期三"; getDayType and getDayStr convert it to and
	 * from the wheel index 0–6.
	 */
	private String weekDay;
	/**
	 * startWeek and endWeek are 1-based, while the week wheels are 0-based.
	 */
	private int startWeek;
	private int endWeek;

	private int totalWeeks;
	private CourseLessonEdit lessonSettingData;
	private CourseLessonItem lessonItem;
	private Animation slideInAnim;
	private Animation slideOutAnim;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setViewId();
		setListeners();
		// totalWeeks must be known before setInitData, because a new lesson uses it as its end
		// week and the week picker sizes its list by it.
		totalWeeks = getTotalWeek();
		setInitData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.course_lesson_setting;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("课程信息");
	}

	private void setViewId() {
		roomNameInput = (EditText) findViewById(R.id.edittext_course_lesson_setting_room_name);
		startTimeText = (TextView) findViewById(R.id.textview_course_lesson_setting_start_time);
		endTimeText = (TextView) findViewById(R.id.textview_course_lesson_setting_end_time);
		weekDayText = (TextView) findViewById(R.id.textview_course_lesson_setting_week_day);
		startEndWeekText = (TextView) findViewById(R.id.textview_course_lesson_setting_start_end_week);
		saveButton = (Button) findViewById(R.id.button_course_lesson_setting_save);

		timePickerLayout = (LinearLayout) findViewById(R.id.layout_course_lesson_setting_wheelview_time);
		weekPickerLayout = (LinearLayout) findViewById(R.id.layout_course_lesson_setting_wheelview_week);
		timeLeftWheel = (WheelView) findViewById(R.id.wheelview_course_setting_time_left);
		timeRightWheel = (WheelView) findViewById(R.id.wheelview_course_setting_time_right);
		weekLeftWheel = (WheelView) findViewById(R.id.wheelview_course_setting_week_left);
		weekRightWheel = (WheelView) findViewById(R.id.wheelview_course_setting_week_right);

		startTimeLayout = (RelativeLayout) findViewById(R.id.layout_course_lesson_setting_start_time);
		endTimeLayout = (RelativeLayout) findViewById(R.id.layout_course_lesson_setting_end_time);
		weekDayLayout = (RelativeLayout) findViewById(R.id.layout_course_lesson_setting_week_day);
		startEndWeekLayout = (RelativeLayout) findViewById(R.id.layout_course_lesson_setting_start_end_week);

		slideInAnim = AnimationUtils
				.loadAnimation(this, R.anim.push_up_in);
		slideOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_up_out);
		scrollView = (ScrollView) findViewById(R.id.scrollview_course_lesson_setting);
		innerLayout = (LinearLayout) findViewById(R.id.inner_linerlayout);
	}

	// Click actions: 0 start time, 1 end time, 2 week type/day, 3 start/end week,
	// 4 save, 5 room name input; wheels: 1/3 left, 2/4 right
	private void setListeners() {
		roomNameInput
				.setOnClickListener(new ButtonClickListener(5));
		startTimeLayout
				.setOnClickListener(new ButtonClickListener(0));
		endTimeLayout
				.setOnClickListener(new ButtonClickListener(1));
		weekDayLayout
				.setOnClickListener(new ButtonClickListener(2));
		startEndWeekLayout
				.setOnClickListener(new ButtonClickListener(3));
		saveButton.setOnClickListener(new ButtonClickListener(4));

		timeLeftWheel.addChangingListener(new WheelChangeListener(1));
		timeRightWheel.addChangingListener(new WheelChangeListener(2));
		weekLeftWheel.addChangingListener(new WheelChangeListener(3));
		weekRightWheel.addChangingListener(new WheelChangeListener(4));
	}

	/**
	 * Actions 0–4 first hide the soft keyboard of the room input; action 5, tapping the room
	 * input, instead closes both picker panels.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		private int clickAction;

		public ButtonClickListener(int action) {
			clickAction = action;
		}

		@Override
		public void onClick(View v) {
			switch (clickAction) {
			case 0:
				AppUiUtils.hideKeyboard(CourseLessonSettingActivity.this,
						roomNameInput);
				// The target is set before the picker opens so that later wheel changes go to the
				// start time fields.
				pickerTarget = 0;
				setLayoutStartTimeOnClick();
				break;
			case 1:
				AppUiUtils.hideKeyboard(CourseLessonSettingActivity.this,
						roomNameInput);
				pickerTarget = 1;
				setLayoutEndTimeOnClick();
				break;
			case 2:
				AppUiUtils.hideKeyboard(CourseLessonSettingActivity.this,
						roomNameInput);
				pickerTarget = 2;
				setLayoutWeekDayOnClick();
				break;
			case 3:
				AppUiUtils.hideKeyboard(CourseLessonSettingActivity.this,
						roomNameInput);
				pickerTarget = 3;
				setLayoutWeekOnClick();
				break;
			case 4:
				AppUiUtils.hideKeyboard(CourseLessonSettingActivity.this,
						roomNameInput);
				setButtonSaveOnClick();
				break;
			case 5:
				weekPickerLayout.setVisibility(View.GONE);
				timePickerLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Term begin and end come from the course table returned for the current user id.
	 */
	private int getTotalWeek() {
		CourseTableInfo table = CourseTableManager.getCoursesTableByPermit(this,
				UserPreferences.getInstance().getUserId());
		return getTotalWeek(table.getTermBeginTime(), table.getTermEndTime());
	}

	/**
	 * Both dates are moved to the Sunday of their week, and the millisecond gap is divided into
	 * whole weeks plus one, so both end weeks count. With both dates in the same week the result
	 * is 0 + 1 = 1; with the end date two weeks later the gap is 14 days, giving 2 + 1 = 3.
	 */
	public static int getTotalWeek(Date termBeginTime, Date termEndTime) {
		Calendar calEnd = new GregorianCalendar();
		Calendar calBegin = new GregorianCalendar();
		calEnd.setTime(termEndTime);
		calBegin.setTime(termBeginTime);
		calEnd.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		calBegin.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		return (int) ((calEnd.getTimeInMillis() - calBegin.getTimeInMillis())
				/ 1000 / 60 / 60 / 24 / 7 + 1);
	}

	private void setInitData() {
		lessonSettingData = (CourseLessonEdit) this.getIntent()
				.getSerializableExtra("LESSONSETTINGDATE");
		if (!lessonSettingData.getIsNewLesson()) {
			setInitOldLseeonData();
		} else {
			setInitNewLessonData();
		}
		// weekTypeText must be derived before setWeekDayShow, which prefixes it to the weekday.
		setWeekType(weekType);
		setStartTimeShow();
		setEndTimeShow();
		setWeekDayShow();
		setStartEndWeekShow();
	}

	/**
	 * A new lesson starts as every week, with start and end both at the current hour and minute,
	 * today's weekday, and weeks 1 through totalWeeks. Since start equals end, the end time has to
	 * be changed before save passes its time check.
	 */
	private void setInitNewLessonData() {
		lessonItem = new CourseLessonItem();
		weekType = 0;
		startHour = DateUtils.getCurrentDate().getHours();
		startMinute = DateUtils.getCurrentDate().getMinutes();
		endHour = DateUtils.getCurrentDate().getHours();
		endMinute = DateUtils.getCurrentDate().getMinutes();
		weekDay = DateUtils.getWeekDay(DateUtils.getCurrentDate());
		startWeek = 1;
		endWeek = totalWeeks;
	}

	private void setInitOldLseeonData() {
		lessonItem = lessonSettingData.getLessonItem();
		roomNameInput.setText(lessonItem.getAddress());
		// The cursor goes to the end of the prefilled address.
		roomNameInput.setSelection(lessonItem.getAddress().length());
		startHour = lessonItem.getStartTime().getHours();
		startMinute = lessonItem.getStartTime().getMinutes();
		endHour = lessonItem.getEndTime().getHours();
		endMinute = lessonItem.getEndTime().getMinutes();
		weekType = lessonItem.getWeekType();
		weekDay = lessonItem.getWeekday();
		startWeek = lessonItem.getStartWeek();
		endWeek = lessonItem.getEndWeek();
	}

	private void setStartTimeShow() {
		startTimeText.setText(DateUtils.formatTwoDigits(startHour) + ":"
				+ DateUtils.formatTwoDigits(startMinute));
	}

	private void setEndTimeShow() {
		endTimeText.setText(DateUtils.formatTwoDigits(endHour) + ":"
				+ DateUtils.formatTwoDigits(endMinute));
	}

	private void setWeekDayShow() {
		weekDayText.setText(weekTypeText + weekDay);
	}

	private void setStartEndWeekShow() {
		// For example, weeks 1 and 18 display as "第1周~第18周".
		startEndWeekText.setText("第" + startWeek + "周~" + "第" + endWeek + "周");
	}

	/**
	 * Any type outside 0–3 is shown as "每周", the same as 0.
	 */
	private void setWeekType(int type) {
		switch (type) {
		case 0:
			weekTypeText = "每周";
			break;
		case 1:
			weekTypeText = "单周";
			break;
		case 2:
			weekTypeText = "双周";
			break;
		case 3:
			weekTypeText = "单次";
			break;
		default:
			weekTypeText = "每周";
			break;
		}

	}

	/**
	 * Maps "星期一" to 0 through "星期日" to 6, and any other text to 0; the local weekType shadows the
	 * field and leaves it unchanged.
	 */
	private int getDayType(String week) {
		int weekType = 0;
		if (week.equals("星期一")) {
			weekType = 0;
		} else if (week.equals("星期二")) {
			weekType = 1;
		} else if (week.equals("星期三")) {
			weekType = 2;
		} else if (week.equals("星期四")) {
			weekType = 3;
		} else if (week.equals("星期五")) {
			weekType = 4;
		} else if (week.equals("星期六")) {
			weekType = 5;
		} else if (week.equals("星期日")) {
			weekType = 6;
		}
		return weekType;
	}

	/**
	 * Inverse of getDayType; an index outside 0–6 yields "星期一".
	 */
	private String getDayStr(int index) {
		String weekStr = "星期一";
		switch (index) {
		case 0:
			weekStr = "星期一";
			break;
		case 1:
			weekStr = "星期二";
			break;
		case 2:
			weekStr = "星期三";
			break;
		case 3:
			weekStr = "星期四";
			break;
		case 4:
			weekStr = "星期五";
			break;
		case 5:
			weekStr = "星期六";
			break;
		case 6:
			weekStr = "星期日";
			break;
		default:
			weekStr = "星期一";
			break;
		}
		return weekStr;
	}

	private void setButtonSaveOnClick() {
		// Checks run in order: a non-blank room, then start week not after end week, then start
		// time strictly before end time; only when all pass is the lesson saved.
		if (!roomNameInput.getText().toString().trim().equals("")) {
			if (endWeek < startWeek) {
				ToastUtils.getInstance().showMessage(
						CourseLessonSettingActivity.this,
						"开始周大于结束周");
			} else {
				if (lessonSettingData.getIsNewLesson()) {
					lessonItem
							.setUpdateState("1");
				} else {
					lessonItem
							.setUpdateState("2");
				}
				// The emptiness check trims the room name, but the address is stored as typed.
				lessonItem.setAddress(roomNameInput.getText().toString());
				lessonItem.setCourseId(lessonSettingData.getCourseId());
				// Start and end are built from today's date plus the chosen hour and minute with
				// zero seconds, e.g. 08:05 becomes "<today> 08:05:00", so the two times compare as
				// the same day.
				lessonItem
						.setStartTime(StringDateUtils
								.getTimeStringToDate(StringDateUtils
										.formatDate(new Date())
										+ " "
										+ DateUtils
												.formatTwoDigits(startHour)
										+ ":"
										+ DateUtils
												.formatTwoDigits(startMinute)
										+ ":00"));
				lessonItem
						.setEndTime(StringDateUtils
								.getTimeStringToDate(StringDateUtils
										.formatDate(new Date())
										+ " "
										+ DateUtils.formatTwoDigits(endHour)
										+ ":"
										+ DateUtils
												.formatTwoDigits(endMinute)
										+ ":00"));
				lessonItem.setWeekday(weekDay);
				lessonItem.setStartWeek(startWeek);
				lessonItem.setEndWeek(endWeek);
				lessonItem.setWeekType(weekType);
				// By this point the fields are already on lessonItem, but nothing is saved unless
				// start is strictly earlier; equal times are rejected too.
				if (lessonItem.getStartTime().compareTo(lessonItem.getEndTime()) >= 0) {
					ToastUtils.getInstance().showMessage(
							CourseLessonSettingActivity.this,
							"开始时间大于或等于结束时间");
				} else {
					CourseTableManager.saveLessonItem(
							CourseLessonSettingActivity.this,
							lessonItem);
					CourseUiUtils.setStatusIsUpDate(CourseLessonSettingActivity.this);
					finish();
				}
			}
		} else {
			ToastUtils.getInstance().showMessage(
					CourseLessonSettingActivity.this, "上课地点不能为空");
		}
	}

	private void setLayoutStartTimeOnClick() {
		// TimeWheelPicker loads the shared wheels with the current start hour and minute; the week
		// panel slides out only if it is showing, then the panels swap visibility.
		new TimeWheelPicker(this, timeLeftWheel, timeRightWheel, startHour,
				startMinute);
		if (weekPickerLayout.getVisibility() == View.VISIBLE) {
			weekPickerLayout.startAnimation(slideOutAnim);
		}
		timePickerLayout.startAnimation(slideInAnim);
		weekPickerLayout.setVisibility(View.GONE);
		timePickerLayout.setVisibility(View.VISIBLE);
		scrollToView(scrollView, innerLayout);
	}

	private void setLayoutEndTimeOnClick() {
		new TimeWheelPicker(this, timeLeftWheel, timeRightWheel, endHour,
				endMinute);
		if (weekPickerLayout.getVisibility() == View.VISIBLE) {
			weekPickerLayout.startAnimation(slideOutAnim);
		}
		timePickerLayout.startAnimation(slideInAnim);
		weekPickerLayout.setVisibility(View.GONE);
		timePickerLayout.setVisibility(View.VISIBLE);
		scrollToView(scrollView, innerLayout);
	}

	private void setLayoutWeekDayOnClick() {
		// The left wheel lists the four week types at index weekType, and the right wheel lists
		// the seven days at the index of weekDay.
		String[] items = { "每周", "单周", "双周", "单次" };
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(items);
		weekLeftWheel.setAdapter(adapter);
		weekLeftWheel.setCurrentItem(weekType);
		setWheelViewProperty(weekLeftWheel);

		String[] itemsWeek = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
				"星期日" };
		ArrayWheelAdapter<String> adapterWeek = new ArrayWheelAdapter<String>(
				itemsWeek);
		weekRightWheel.setAdapter(adapterWeek);
		weekRightWheel.setCurrentItem(getDayType(weekDay));
		setWheelViewProperty(weekRightWheel);
		if (timePickerLayout.getVisibility() == View.VISIBLE) {
			timePickerLayout.startAnimation(slideOutAnim);
		}
		weekPickerLayout.startAnimation(slideInAnim);
		timePickerLayout.setVisibility(View.GONE);
		weekPickerLayout.setVisibility(View.VISIBLE);
		scrollToView(scrollView, innerLayout);

	}

	private void setLayoutWeekOnClick() {
		// Labels run "第1周" through "第N周" for N = totalWeeks; both wheels share one adapter and
		// start at the 0-based index of each week.
		String[] items = new String[totalWeeks];
		for (int i = 0; i < totalWeeks; i++) {
			items[i] = "第" + (i + 1) + "周";
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(items);
		weekLeftWheel.setAdapter(adapter);
		weekLeftWheel.setCurrentItem(startWeek - 1);
		setWheelViewProperty(weekLeftWheel);

		weekRightWheel.setAdapter(adapter);
		weekRightWheel.setCurrentItem(endWeek - 1);
		setWheelViewProperty(weekRightWheel);

		if (timePickerLayout.getVisibility() == View.VISIBLE) {
			timePickerLayout.startAnimation(slideOutAnim);
		}
		weekPickerLayout.startAnimation(slideInAnim);
		timePickerLayout.setVisibility(View.GONE);
		weekPickerLayout.setVisibility(View.VISIBLE);
		scrollToView(scrollView, innerLayout);
	}

	/**
	 * Every picker wheel is cyclic, shows three items and takes its text size from AppUiUtils.
	 */
	private void setWheelViewProperty(WheelView wheelView) {
		wheelView.setCyclic(true);
		wheelView.textSize = AppUiUtils.getTimeTextSize(this);
		wheelView.setVisibleItems(3);
	}

	// Left wheel: hour, week type or start week depending on the picker target
	private void setWheelViewLeftData(int newValue) {
		if (pickerTarget == 0) {
			startHour = newValue;
			setStartTimeShow();
		} else if (pickerTarget == 1) {
			endHour = newValue;
			setEndTimeShow();
		} else if (pickerTarget == 2) {
			weekType = newValue;
			setWeekType(weekType);
			setWeekDayShow();
		} else if (pickerTarget == 3) {
			// Wheel index to 1-based week, e.g. index 0 becomes week 1.
			startWeek = newValue + 1;
			setStartEndWeekShow();
		}
	}

	// Right wheel: minute, weekday or end week depending on the picker target
	private void setWheelViewRightData(int newValue) {
		if (pickerTarget == 0) {
			startMinute = newValue;
			setStartTimeShow();
		} else if (pickerTarget == 1) {
			endMinute = newValue;
			setEndTimeShow();
		} else if (pickerTarget == 2) {
			weekDay = getDayStr(newValue);
			setWeekDayShow();
		} else if (pickerTarget == 3) {
			endWeek = newValue + 1;
			setStartEndWeekShow();
		}
	}

	private class WheelChangeListener implements OnWheelChangedListener {
		private int wheelType;

		public WheelChangeListener(int type) {
			wheelType = type;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Wheels 1 and 3 are the left wheels and 2 and 4 the right ones; within each side, the
			// fields written depend on pickerTarget, not on the wheel.
			switch (wheelType) {
			case 1:
			case 3:
				setWheelViewLeftData(newValue);
				break;
			case 2:
			case 4:
				setWheelViewRightData(newValue);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuccess = false;
		// When a picker panel is open, back closes it and the key is consumed instead of leaving
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (weekPickerLayout.getVisibility() == View.VISIBLE || timePickerLayout
						.getVisibility() == View.VISIBLE)) {
			weekPickerLayout.setVisibility(View.GONE);
			timePickerLayout.setVisibility(View.GONE);
			isSuccess = true;
		} else {
			isSuccess = super.onKeyDown(keyCode, event);
		}
		return isSuccess;
	}

	private void scrollToView(final View scrollView, final View view) {
		// The scroll is posted to run 200 ms after the picker panel has been made visible.
		new Handler().postDelayed(new LessonScrollRunnable(this, scrollView, view), 200);
		
	}

}
