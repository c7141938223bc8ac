/*
 * Runs the empty-classroom search screen: three PhEmptyRoomCustomList bars collect a date, a class
 * period and a room type, and the query button sends these choices to PhEmptyRoomResultActivity.
 * On start, the views are wired up and a server request is sent. getList turns filterData's period
 * and room-type lists into grid entries, while the three date choices (today and the next two
 * days) are built locally. Click handlers are gated by dateStage and timeStage, so the period bar
 * opens only after the date bar and the room bar only after the period bar. Each click collapses
 * the other two bars and clears their flags.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.DateUtils;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** 
 * @ClassName: PhEmptyRoomActivity 
 * @Description: 空教室查询Activity
 */
public class PhEmptyRoomActivity extends HeaderBaseActivity implements PhEmptyRoomCustomList.OnIconShowListener {
	private static final String TAG = PhEmptyRoomActivity.class.getSimpleName();
	private PhEmptyRoomCustomList dateList,timeList,roomTypeList;
	private int[] defaultIcons = {R.drawable.jd_empty_room_time_icon_default,R.drawable.jd_empty_room_jieci_icon_default,R.drawable.jd_empty_room_room_icon_default};
	private int[] pressedIcons = {R.drawable.jd_empty_room_time_icon_pressed,R.drawable.jd_empty_room_jieci_icon_pressed,R.drawable.jd_empty_room_room_icon_pressed};
	FilterData filterData;
	/**
	 * Public and static, so these toggles are shared by every instance of this activity. Each
	 * click handler flips its own flag and clears the other two.
	 */
	public static boolean dateSelected = false,timeSelected = false,roomSelected = false;
	private int year,month,day;
	/**
	 * dateStage becomes 1 the first time the date bar is opened, and timeStage becomes 2 the first
	 * time the period bar is; nothing in this class resets them, so once a gate opens it stays
	 * open.
	 */
	private int dateStage = 0;
	private int timeStage = 0;
	private String dateCode,timeCode,dateName,timeName,roomTypeCode,roomTypeName;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initViews runs before the request so the bars exist and are wired when the load begins.
		initViews();
		loadRoomData();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.ph_empty_room_main;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("空教室查询");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.setRightView(R.drawable.actionbar_right, "查询", new ResultClickListener(this));
	}

	@Override
	protected void onDialogCancelled() {
		// Cancelling the loading dialog closes the screen rather than leaving it without filter
		// data.
		finish();
	}

	private void initViews(){
		dateList = (PhEmptyRoomCustomList) findViewById(R.id.ph_empty_room_date);
		timeList = (PhEmptyRoomCustomList) findViewById(R.id.ph_empty_room_time);
		roomTypeList = (PhEmptyRoomCustomList) findViewById(R.id.ph_empty_room_type);
		final HeaderClickListener headerListener = new HeaderClickListener(this);
		final DateClickListener dateListener = new DateClickListener(this);
		final TimeClickListener timeListener = new TimeClickListener(this);
		dateList.setOnClickListener(headerListener);
		timeList.setOnClickListener(dateListener);
		roomTypeList.setOnClickListener(timeListener);
		dateList.setTitle("时间");
		dateList.setImageIcon(defaultIcons[0]);
		// Only the date bar shows its slide arrow at start; onIconShow later reveals the arrows of
		// the other bars.
		dateList.setSildeIconShow();
		dateList.setOnIconShowListener(this);
		timeList.setTitle("节次");
		timeList.setImageIcon(defaultIcons[1]);
		timeList.setOnIconShowListener(this);
		roomTypeList.setTitle("教室类型");
		roomTypeList.setImageIcon(defaultIcons[2]);
		roomTypeList.setOnIconShowListener(this);
	}

	final void showViews(){
		dateList.setVisibility(View.VISIBLE);
		timeList.setVisibility(View.VISIBLE);
		roomTypeList.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds the three date entries for today, tomorrow and the day after, each with a yyyy-MM-dd
	 * code and a display name from getDateText. The year and month fields end up holding the third
	 * day's values, while day keeps the first day's.
	 */
	private List<EmptyRoomInfo> getDateList(){
		List<EmptyRoomInfo> roomInfos = new ArrayList<EmptyRoomInfo>();
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Single digits are zero-padded: month 3 and day 9 become "03" and "09".
		String mMonth = month < 10 ? "0" + month : String.valueOf(month);
		String mDay = day < 10 ? "0" + day : String.valueOf(day);
		EmptyRoomInfo roomInfo = new EmptyRoomInfo();
		roomInfo.setCode(year + "-" + mMonth + "-" + mDay);
		roomInfo.setName(getDateText(calendar.getTime(),month,day));
		roomInfos.add(roomInfo);
		// Year and month are read again after each step, so a month or year change within the
		// three days shows up in the codes.
		calendar.setTime(DateUtils.addDays(calendar.getTime(), 1));
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);
		String mMonth1 = month < 10 ? "0" + month : String.valueOf(month);
		String mDay1 = day1 < 10 ? "0" + day1 : String.valueOf(day1);
		EmptyRoomInfo roomInfo2 = new EmptyRoomInfo();
		roomInfo2.setCode(year + "-" + mMonth1 + "-" + mDay1);
		roomInfo2.setName(getDateText(calendar.getTime(),month,day1));
		roomInfos.add(roomInfo2);
		calendar.setTime(DateUtils.addDays(calendar.getTime(), 1));
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		int day2 = calendar.get(Calendar.DAY_OF_MONTH);
		String mMonth2 = month < 10 ? "0" + month : String.valueOf(month);
		String mDay2 = day2 < 10 ? "0" + day2 : String.valueOf(day2);
		EmptyRoomInfo roomInfo3 = new EmptyRoomInfo();
		roomInfo3.setCode(year + "-" + mMonth2 + "-" + mDay2);
		roomInfo3.setName(getDateText(calendar.getTime(),month,day2));
		roomInfos.add(roomInfo3);
		return roomInfos;
	}

	/**
	 * The display name is the weekday text, two spaces, then zero-padded MM/DD; for example, month
	 * 3 and day 9 give the weekday followed by "  03/09". getWeek relies on the weekday coming
	 * first.
	 */
	private String getDateText(Date date,int month, int day){
		String week = DateUtils.getWeekDay(date);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(week + "  ");
		if(month<10){
			stringBuilder.append("0"+month);
		}else{
			stringBuilder.append(month);
		}
		stringBuilder.append("/");
		if(day<10){
			stringBuilder.append("0"+day);
		}else{
			stringBuilder.append(day);
		}
		return stringBuilder.toString();
	}

	private void loadRoomData(){
		showProgressDialog(getResources().getString(R.string.load_status_doing), false, true);
		RequestHeader header = new RequestHeader();
		// The request carries action "1" in its extras, and its reply goes to FilterDataCallback.
		header.getExtra().put("action", "1");
		EmptyRoomRequest request = new EmptyRoomRequest();
		request.requestEmptyRooms(header, new FilterDataCallback(this));
	}

	//时间点击功能
	public void onDateClick(){
		// Flips the date flag, collapses the period and room bars and clears their flags, so at
		// most one of the three flags is set after any click.
		if(dateSelected){
			dateSelected = false;
		}else{
			dateSelected = true;
		}
		dateList.setImageIcon(pressedIcons[0]);//时间点击后图标切换为按下状态
		dateList.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));
		timeList.setGridViewInVisible();
		roomTypeList.setGridViewInVisible();
		timeList.setSildeDefaultBackground();
		roomTypeList.setSildeDefaultBackground();
		timeSelected = false;
		roomSelected = false;
		// setGridViewShow runs after the pressed icon and colour are set; when it collapses an
		// already open grid, it restores the default icon and colour, overriding them.
		dateList.setGridViewShow(getDateList(), 0);
		dateStage = 1;
	}

	//节次点击功能
	public void onTimeClick(){
		// Acts only once a day has been picked and the date bar has been opened; otherwise the
		// click does nothing. The picked date is copied into dateName and dateCode here.
		if(!TextUtils.isEmpty(dateList.getmDayName()) && dateStage == 1){
			dateName = dateList.getmDayName();
			dateCode = dateList.getmDateCode();
			if(timeSelected){
				timeSelected = false;
			}else{
				timeSelected = true;
			}
			timeList.setImageIcon(pressedIcons[1]);
			timeList.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));
			dateList.setGridViewInVisible();
			roomTypeList.setGridViewInVisible();
			dateList.setSildeDefaultBackground();
			roomTypeList.setSildeDefaultBackground();
			dateSelected = false;
			roomSelected = false;
			// getList flag 0 yields class-period entries; the bar index 1 makes setGridViewShow
			// use the period icon and flag.
			timeList.setGridViewShow(getList(filterData,0), 1);
			timeStage = 2;
		}
	}

	//教室点击功能
	public void onRoomClick() {
		// Acts only once a period code is set and the period bar has been opened.
		if(!TextUtils.isEmpty(timeList.getmTimeCode()) && timeStage == 2){
			if(roomSelected){
				roomSelected = false;
			}else{
				roomSelected = true;
			}
			roomTypeList.setImageIcon(pressedIcons[2]);
			roomTypeList.setTitleColor(getResources().getColorStateList(R.color.empty_room_selecting_text_color));
			dateList.setGridViewInVisible();
			timeList.setGridViewInVisible();
			dateList.setSildeDefaultBackground();
			timeList.setSildeDefaultBackground();
			dateSelected = false;
			timeSelected = false;
			// getList flag 1 yields room-type entries, shown with bar index 2.
			roomTypeList.setGridViewShow(getList(filterData,1), 2);
			timeCode = timeList.getmTimeCode();
			timeName = timeList.getTitle();
		}
	}

	/**
	 * Reads all six values back from the bars, so it uses whatever the bars hold at the moment of
	 * the query. The names come from each bar's title text.
	 */
	final void setResult() {
		dateCode = dateList.getmDateCode();
		dateName = dateList.getmDayName();
		timeCode = timeList.getmTimeCode();
		timeName = timeList.getTitle();
		roomTypeCode = roomTypeList.getmRoomCode();
		roomTypeName = roomTypeList.getTitle();
		Logger.e(TAG, "mDateCode"+ dateCode);
		Logger.e(TAG, "mDateName" + dateName);
		Logger.e(TAG, "mTimeCode" + timeCode);
		Logger.e(TAG, "mTimeName" + timeName);
		Logger.e(TAG, "mRoomTypeCode"+roomTypeCode);
		Logger.e(TAG, "mRoomTypeName" + roomTypeName);
		// The checks run in selection order, so only the first missing choice is reported and no
		// activity is started.
		if(TextUtils.isEmpty(dateCode)){
			ToastUtils.getInstance().showMessage(this, "请选择时间");
		}else if(TextUtils.isEmpty(timeCode)){
			ToastUtils.getInstance().showMessage(this, "请选择节次");
		}else if(TextUtils.isEmpty(roomTypeCode)){
			ToastUtils.getInstance().showMessage(this, "请选择教室类型");
		}else{
			// Only the weekday part of the date name is passed on.
			String week = getWeek(dateName);
			Intent intent = new Intent(this,PhEmptyRoomResultActivity.class);
			intent.putExtra("ph_empty_date_code", dateCode);
			intent.putExtra("ph_empty_date_name",week);
			intent.putExtra("ph_empty_time_code", timeCode);
			intent.putExtra("ph_empty_time_name", timeName);
			intent.putExtra("ph_empty_room_type_code", roomTypeCode);
			intent.putExtra("ph_empty_room_type_name",roomTypeName);
			startActivity(intent);
		}
	}

	/**
	 * Takes the first four characters of the trimmed name, which getDateText starts with the
	 * weekday text. A name shorter than four characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private String getWeek(String text){
		text = text.trim().substring(0,4);
		return text;
	}

	/**
	 * Converts filterData into grid entries: flag 0 maps class-time types and flag 1 maps
	 * classroom types, each to a code and a name, and any other flag gives an empty list.
	 * filterData must already hold data, since a null value throws NullPointerException.
	 */
	private List<EmptyRoomInfo> getList(FilterData filterData,int flag) {
		List<EmptyRoomInfo> emptyRoomInfos = new ArrayList<EmptyRoomInfo>();
		switch (flag) {
		case 0:
			for (ClassTimeType classTimeType : filterData.getTimeTypes()) {
				EmptyRoomInfo emptyRoomInfo = new EmptyRoomInfo();
				emptyRoomInfo.setCode(classTimeType.getClassTimeTypeCode());
				emptyRoomInfo.setName(classTimeType.getClassTimeTypeName());
				emptyRoomInfos.add(emptyRoomInfo);
			}
			break;
		case 1:
			for (ClassroomType classroomType : filterData.getRoomTypes()) {
				EmptyRoomInfo emptyRoomInfo = new EmptyRoomInfo();
				emptyRoomInfo.setCode(classroomType.getClassroomTypeId());
				emptyRoomInfo.setName(classroomType.getClassroomTypeName());
				emptyRoomInfos.add(emptyRoomInfo);
			}
			break;
		default:
			break;
		}
		return emptyRoomInfos;
	}

	@Override
	public void onIconShow(int position) {
		switch (position) {
		case 0:
			timeList.setSildeIconShow();
			break;
		case 1:
			roomTypeList.setSildeIconShow();
			break;
		default:
			break;
		}
	}
}
