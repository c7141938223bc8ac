/*
 * Edits one term's name and its begin and end dates, picking dates with three wheels. initData
 * finds the views, attaches the click and wheel listeners and then starts CourseDataLoader on the
 * TaskExecutor, with CourseSettingHandler bound to this activity. setInitData fills the form from
 * term once term is set. saveTerm checks that the dates are in order, marks the term with update
 * state "2" and syncs it.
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
import android.widget.TextView;

import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.DateUtils;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.DatePickerWheels;
import com.ralretec.microcampus.view.WheelView;
import com.ralretec.zhangshangxiyou.R;

import java.util.Calendar;
import java.util.Date;

public class CourseSettingActivity extends HeaderBaseActivity {

	EditText termNameEdit;
	private RelativeLayout startLayout;
	private TextView startTimeText;
	private RelativeLayout endLayout;
	private TextView endTimeText;
	
	LinearLayout wheelViewLayout;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	Animation pushUpInAnim;
	Animation pushUpOutAnim;
	
	private Button saveButton;
	CourseTableInfo term;
	/**
	 * These six fields hold the chosen dates. setShowTime fills them from term, saveTerm turns
	 * them back into Date values, and the two text setters display them.
	 */
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;
	
	Calendar calendar = Calendar.getInstance();
	/**
	 * The year wheel runs from one year before the current year up to maxYear: if the current year
	 * is Y, it covers Y-1 to Y+4.
	 */
	int minYear = calendar.get(Calendar.YEAR) - 1;
	int maxYear = minYear + 5;
	/**
	 * Starts at 1, the same value passed to the start-date layout's TermTimeClickListener; the
	 * end-date layout passes 2.
	 */
	int wheelMode = 1;
	
	int shownStartYear;
	private String startTimeStr;
	private String endTimeStr;
	
	Handler handler = new CourseSettingHandler(this);
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The views must be found before any listener is attached, because each setter below uses
		// these fields.
		setViewId();
		setStartLayoutOnClickListener();
		setEndLayoutOnClickListener();
		setWheelViewChangingListener();
		setSaveButtonOnClickListener();
		setTermOnClickListener();
		
		
		
		// This call starts the background load of the term and does not read the intent.
		getIntentValue();

	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.course_setting_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("学期设置");
	}
	
	private void setViewId() {
		termNameEdit = (EditText) findViewById(R.id.edittext_course_setting_term_name);
		startLayout = (RelativeLayout) findViewById(R.id.layout_course_setting_term_mid);
		endLayout = (RelativeLayout) findViewById(R.id.layout_course_setting_term_bottom);
		startTimeText = (TextView) findViewById(R.id.textview_course_setting_term_start_time);
		endTimeText = (TextView) findViewById(R.id.textview_course_setting_term_end_time);
		wheelViewLayout = (LinearLayout) findViewById(R.id.layout_course_setting_wheelview);
		yearWheel = (WheelView) findViewById(R.id.wheelview_course_setting_year);
		monthWheel = (WheelView) findViewById(R.id.wheelview_course_setting_month);
		dayWheel = (WheelView) findViewById(R.id.wheelview_course_setting_day);
		saveButton = (Button) findViewById(R.id.button_course_setting_save);
		pushUpInAnim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		pushUpOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
	}
	
	private void getIntentValue() {
		TaskExecutor.getInstance().execute(new CourseDataLoader(this));
		
	}
	
	final void setInitData() {
		// The name field is left blank when the term name is "0", and the cursor is placed after
		// any text it does show.
		if(term != null && !term.getTerm().equals("0")) {
			termNameEdit.setText(term.getTerm());
			termNameEdit.setSelection(term.getTerm().length());
		}
		
		setShowTime();
		setStartTimeTextShow();
		setEndTimeTextShow();
	}
	
	private void setShowTime() {
		// term must be non-null here because its begin and end times are read without a check.
		Date startTime = term.getTermBeginTime();
		startYear = StringDateUtils.getYear(startTime);
		startMonth = StringDateUtils.getMonth(startTime);
		startDay = StringDateUtils.getDay(startTime);
		// shownStartYear starts equal to startYear.
		shownStartYear = startYear;
		
		Date endTime = term.getTermEndTime();
		endYear = StringDateUtils.getYear(endTime);
		endMonth = StringDateUtils.getMonth(endTime);
		endDay = StringDateUtils.getDay(endTime);
		
		
	}
	
	final void setStartTimeTextShow() {
		startTimeStr = startYear + "-" + DateUtils.formatTwoDigits(startMonth) + "-" 
				+ DateUtils.formatTwoDigits(startDay);
		startTimeText.setText(startTimeStr);
	}
	
	final void setEndTimeTextShow() {
		endTimeStr = endYear + "-" + DateUtils.formatTwoDigits(endMonth) + "-" 
				+ DateUtils.formatTwoDigits(endDay);
		endTimeText.setText(endTimeStr);
	}
	
	private void setSaveButtonOnClickListener() {
		saveButton.setOnClickListener(new CourseSettingSaveListener(this));
	}

	private void setStartLayoutOnClickListener() {
		startLayout.setOnClickListener(new TermTimeClickListener(this, 1));
	}

	private void setEndLayoutOnClickListener() {
		endLayout.setOnClickListener(new TermTimeClickListener(this, 2));
	}
	
	private void setTermOnClickListener() {
		termNameEdit.setOnClickListener(new WheelHideClickListener(this));
	}
	
	
	private void setWheelViewChangingListener() {
		initYearWheel();
		initMonthWheel();
		initDayWheel();
	}
	
	private void initYearWheel() {
		yearWheel.addChangingListener(new DateWheelListener(this));
	}
	

	private void initMonthWheel() {
		monthWheel.addChangingListener(new DateWheelListener(this));
	}

	private void initDayWheel() {
		dayWheel.addChangingListener(new DateWheelListener(this));
	}

	final void setCurWheelView() {
		// Calendar.MONTH is zero-based, so January is passed as 0; the wheels open on today's date
		// within minYear to maxYear.
		new DatePickerWheels(this, yearWheel, monthWheel, dayWheel,minYear,maxYear, 
				calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
	}
	
	final boolean saveTerm() {
		term.setTerm(termNameEdit.getText().toString());
		// The date string is built without zero padding before it is parsed, unlike the text shown
		// on screen.
		term.setTermBeginTime(StringDateUtils.parseDate(startYear + "-" + startMonth + "-" + startDay));
		term.setTermEndTime(StringDateUtils.parseDate(endYear + "-" + endMonth + "-" + endDay));
		
		// An end date equal to or earlier than the begin date is rejected with a toast, and the
		// method returns false without syncing.
		if(term.getTermEndTime().compareTo(term.getTermBeginTime()) <= 0) {
			ToastUtils.getInstance().showMessage(this, "开学时间大于结束时间");
			return false;
		}

		term.setUpdateState("2");
		CourseTableManager.syncCoursesTable(this, term);		
		CourseUiUtils.setStatusIsUpDate(this);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the wheels are showing, back only hides them and consumes the event; otherwise the
		// default back handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && wheelViewLayout.getVisibility() == View.VISIBLE) {
			wheelViewLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
