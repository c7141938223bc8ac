/*
 * Drives the empty-classroom query screen through four JdEmptyRoomCustomList rows for campus, day,
 * section and room type. The rows must be opened in that order. Campus data is requested on start,
 * and the options for every later row come from the campusInfos entry whose code matches the
 * campus row's chosen code. Each of onCampusClick, onDayClick, onSectionClick and onRoomClick
 * toggles its own grid, collapses the other three and clears their flags. The step counters only
 * let a row open after the row before it has been opened and holds a code. submitQuery re-reads
 * every choice from the rows, validates it and starts JdEmptyRoomResultActivity with it.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.score.ScoreCloseListener;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class JdEmptyRoomActivity extends HeaderBaseActivity implements
		JdEmptyRoomCustomList.OnIconShowListener, ScoreCloseListener {
	// 常量标记
	static final String TAG = JdEmptyRoomActivity.class.getSimpleName();
	// 控件定义
	private JdEmptyRoomCustomList campusList;
	private JdEmptyRoomCustomList dayList;
	private JdEmptyRoomCustomList sectionList;
	private JdEmptyRoomCustomList roomList;

	// 数据String定义
	private String dayCode;
	/**
	 * Working copies of the codes chosen in the rows. submitQuery refreshes all of them from the
	 * rows before it uses them.
	 */
	private String timeCode;
	private String roomCode;
	private String campusCode;
	/**
	 * Package-visible and not assigned in this class. It must be non-null and hold at least one
	 * campus before a row handler runs, because getCampusData iterates it and the other builders
	 * call get on it.
	 */
	List<CampusInfo> campusInfos;
	/**
	 * Scratch fields that each option builder reassigns. Every builder allocates a new list, so a
	 * list already handed to a row is not changed by a later builder call.
	 */
	private List<FilterItem> options;
	private FilterItem option;

	// 控件数据控制量
	public static boolean campusSelected = false;
	/**
	 * These flags are static, so they are shared by every instance of this activity in the
	 * process. Each row handler flips its own flag and sets the other three false, so right after
	 * any handler at most one flag is true.
	 */
	public static boolean timeSelected = false;
	public static boolean sectionSelected = false;
	public static boolean roomSelected = false;
	/**
	 * Indices 0 to 3 follow the row order campus, day, section, room. This is the same order as
	 * the position values passed to setGridViewShow.
	 */
	private int[] defaultIcons = {	R.drawable.jd_empty_room_campus_icon_default,
			R.drawable.jd_empty_room_time_icon_default,
			R.drawable.jd_empty_room_jieci_icon_default,
			R.drawable.jd_empty_room_room_icon_default };
	private int[] pressedIcons = {	R.drawable.jd_empty_room_campus_icon_pressed,
			R.drawable.jd_empty_room_time_icon_pressed,
			R.drawable.jd_empty_room_jieci_icon_pressed,
			R.drawable.jd_empty_room_room_icon_pressed };
	private String campusName = "";
	private String dayName = "";
	private String timeName = "";
	private String roomName = "";
	/**
	 * campusStep 1, dayStep 2 and sectionStep 3 record that the campus, day and section grids have
	 * been opened. Each later handler requires the previous value. onScoreClose resets dayStep and
	 * sectionStep but leaves campusStep alone.
	 */
	private int campusStep = 0;
	private int dayStep = 0;
	private int sectionStep = 0;

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The rows are bound before the campus request is sent, so every row field is assigned
		// before anything else in this class uses them.
		super.initData(savedInstanceState);
		initViews();
		loadCampusData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jd_empty_room_main_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("空教室查询");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.setRightView(R.drawable.actionbar_right, "查询", new FirstButtonClickListener(JdEmptyRoomActivity.this));
	}

	@Override
	protected void onDialogCancelled() {
		// Any dialog cancellation ends this screen.
		finish();
	}
    /**
     * 控制控件显示
     */
    final void setViewShow(){
    	// Shows all four rows but leaves the grids inside them as they are.
    	campusList.setVisibility(View.VISIBLE);
		dayList.setVisibility(View.VISIBLE);
		sectionList.setVisibility(View.VISIBLE);
		roomList.setVisibility(View.VISIBLE);
    }
	/*
	 * initViews 初始化View
	 */
	private void initViews() {
		campusList = (JdEmptyRoomCustomList) findViewById(R.id.jd_empty_room_campus);
		dayList = (JdEmptyRoomCustomList) findViewById(R.id.jd_empty_room_time);
		sectionList = (JdEmptyRoomCustomList) findViewById(R.id.jd_empty_room_jieci);
		roomList = (JdEmptyRoomCustomList) findViewById(R.id.jd_empty_room_type);
		// Each row gets its own listener class bound to this activity.
		campusList.setOnClickListener(new SecondButtonClickListener(JdEmptyRoomActivity.this));
		dayList.setOnClickListener(new ThirdButtonClickListener(JdEmptyRoomActivity.this));
		sectionList.setOnClickListener(new FourthButtonClickListener(JdEmptyRoomActivity.this));
		roomList.setOnClickListener(new FifthButtonClickListener(JdEmptyRoomActivity.this));

		campusList.setTitle("校区选择");
		campusList.setImageIcon(defaultIcons[0]);
		campusList.setOnIconShowListener(JdEmptyRoomActivity.this);
		// Only the campus row is given this activity as its ScoreCloseListener.
		campusList.setListenre(JdEmptyRoomActivity.this);

		dayList.setTitle("时间选择");
		dayList.setImageIcon(defaultIcons[1]);
		dayList.setOnIconShowListener(JdEmptyRoomActivity.this);

		sectionList.setTitle("节次选择");
		sectionList.setImageIcon(defaultIcons[2]);
		sectionList.setOnIconShowListener(JdEmptyRoomActivity.this);

		roomList.setTitle("教室类型选择");
		roomList.setImageIcon(defaultIcons[3]);
		roomList.setOnIconShowListener(JdEmptyRoomActivity.this);
	}

	/**
	 * 从服务端加载校区数据
	 */
	private void loadCampusData() {
		// A fresh RequestHeader and EmptyRoomRequest are built on every call. The reply is routed
		// to an EmptyRoomCallback that is given this activity.
		showProgressDialog(getResources().getString(R.string.load_status_doing), false, true);
		RequestHeader requestHeader = new RequestHeader();
		// 设置校区查询
		requestHeader.getExtra().put("action", "1");
		EmptyRoomRequest emptyRoomRequest = new EmptyRoomRequest();
		emptyRoomRequest.requestEmptyRoom(requestHeader, new EmptyRoomCallback(JdEmptyRoomActivity.this));
	}
	/**
	 * Each tap flips campusSelected: the first tap sets it true and opens the grid, and the second
	 * sets it false and closes the grid.
	 */
	final void onCampusClick(){
		if (campusSelected) {
			campusSelected = false;
		} else {
			campusSelected = true;
		}
		// The pressed icon and selecting colour are set before setGridViewShow. When the grid was
		// already open, setGridViewShow overwrites them with iconDefaults[0] and a colour taken
		// from the row's own campusSelected, not this class's static flag.
		campusList.setImageIcon(pressedIcons[0]);
		campusList.setTitleColor(getResources().getColorStateList(
				R.color.empty_room_selecting_text_color));
		dayList.setGridViewInVisible();
		sectionList.setGridViewInVisible();
		roomList.setGridViewInVisible();
		dayList.setSildeDefaultBackground();
		sectionList.setSildeDefaultBackground();
		roomList.setSildeDefaultBackground();
		timeSelected = false;
		sectionSelected = false;
		roomSelected = false;
		campusList.setGridViewShow(getCampusData(campusInfos), 0);
		// Not cleared by any method here, so the day row stays reachable after the first campus
		// tap.
		campusStep = 1;
	}
	final void onDayClick(){
		// Requires a campus code stored in the campus row and a prior campus tap. Without both,
		// the tap does nothing.
		if(!TextUtils.isEmpty(campusList.getmCampusCode())&&campusStep==1){
			if (timeSelected) {
				timeSelected = false;
			} else {
				timeSelected = true;
			}
			dayList.setImageIcon(pressedIcons[1]);
			dayList.setTitleColor(getResources().getColorStateList(
					R.color.empty_room_selecting_text_color));
			campusList.setGridViewInVisible();
			sectionList.setGridViewInVisible();
			roomList.setGridViewInVisible();
			campusList.setSildeDefaultBackground();
			sectionList.setSildeDefaultBackground();
			roomList.setSildeDefaultBackground();
			campusSelected = false;
			sectionSelected = false;
			roomSelected = false;
			// The campus row's title is kept as the campus name. getDayData looks up the entry by
			// this code.
			campusCode = campusList.getmCampusCode();
			campusName = campusList.getTitle();
			Logger.d(TAG, "campusCode" + campusCode);
			Logger.d(TAG, "mCampusName" + campusName);
			// 每次的campusCode都不同 根据选中的对应值传值
			dayList.setGridViewShow(getDayData(campusCode, campusInfos), 1);
			dayStep = 2;
		}
	}
	final void onSectionClick(){
		// Opens only after onDayClick has run and the day row holds a non-empty code.
		if (dayStep == 2 && !TextUtils.isEmpty(dayList.getmDayCode())) {
			if (sectionSelected) {
				sectionSelected = false;
			} else {
				sectionSelected = true;
			}
			sectionList.setImageIcon(pressedIcons[2]);
			sectionList.setTitleColor(getResources().getColorStateList(
					R.color.empty_room_selecting_text_color));
			campusList.setGridViewInVisible();
			dayList.setGridViewInVisible();
			roomList.setGridViewInVisible();
			campusList.setSildeDefaultBackground();
			dayList.setSildeDefaultBackground();
			roomList.setSildeDefaultBackground();
			campusSelected = false;
			timeSelected = false;
			roomSelected = false;
			dayCode = dayList.getmDayCode();
			dayName = dayList.getTitle();
			Logger.d(TAG, "mDayCode" + dayCode);
			Logger.d(TAG, "mDayName" + dayName);
			// A day code of "1" gets the single fixed option from getTommorowData. Any other code
			// gets the campus's section types. Either way, sectionStep becomes 3.
			if (dayCode.equals("1")) {
				sectionList.setGridViewShow(getTommorowData(), 2);
				sectionStep = 3;
			} else {
				// 每次的timeCode都不同 根据选中的对应值传值
				sectionList.setGridViewShow(getTimeData(campusCode, campusInfos), 2);
				sectionStep = 3;
			}
		}
	}
	final void onRoomClick(){
		// The guard below uses the section row's timeName rather than its code. A choice whose
		// code is empty, such as the item from getTommorowData, can therefore still open the room
		// grid once timeName is non-empty.
		String sectionName = sectionList.getmTimeName();
		if (sectionStep == 3 && !TextUtils.isEmpty(sectionName)) {
			if (roomSelected) {
				roomSelected = false;
			} else {
				roomSelected = true;
			}
			roomList.setImageIcon(pressedIcons[3]);
			roomList.setTitleColor(getResources().getColorStateList(
					R.color.empty_room_selecting_text_color));
			campusList.setGridViewInVisible();
			dayList.setGridViewInVisible();
			sectionList.setGridViewInVisible();
			campusList.setSildeDefaultBackground();
			dayList.setSildeDefaultBackground();
			sectionList.setSildeDefaultBackground();
			campusSelected = false;
			timeSelected = false;
			sectionSelected = false;
			timeCode = sectionList.getmTimeCode();
			timeName = sectionList.getTitle();
			// The campus values are refreshed here too, so getRoomData uses the campus row's
			// current code.
			campusCode = campusList.getmCampusCode();
			campusName = campusList.getTitle();
			Logger.d(TAG, "mTimeCode" + timeCode);
			Logger.d(TAG, "mTimeName" + timeName);
			// 每次的roomCode都不同 根据选中的对应值传值
			roomList.setGridViewShow(getRoomData(campusCode, campusInfos), 3);
		}
	}
	/*
	 * submitQuery 点击查询按钮提交查询
	 */
	final void submitQuery() {
		// Every value is read again from the rows. A row changed since its handler last ran is
		// still reflected in the query.
		campusCode = campusList.getmCampusCode();
		campusName = campusList.getTitle();
		dayCode = dayList.getmDayCode();
		dayName = dayList.getTitle();
		timeCode = sectionList.getmTimeCode();
		timeName = sectionList.getTitle();
		roomCode = roomList.getmRoomCode();
		roomName = roomList.getTitle();
		Logger.d(TAG, "mRoomCode" + roomCode);
		Logger.d(TAG, "mRoomName" + roomName);
		// Checks run in order and show only the first failing prompt: campus, day, section, room.
		if (TextUtils.isEmpty(campusCode)) {
			ToastUtils.getInstance().showMessage(this, "请选择校区");
		} else if (TextUtils.isEmpty(dayCode)) {
			ToastUtils.getInstance().showMessage(this, "请选择时间");
		} else if (dayCode.equals("0")
				&& (TextUtils.isEmpty(timeCode) && TextUtils.isEmpty(timeCode))) {
			// Day code "0" requires a section code. For example, dayCode "0" with timeCode ""
			// shows the section prompt.
			ToastUtils.getInstance().showMessage(this, "请选择节次");
		} else if (dayCode.equals("1")
				&& (!(TextUtils.isEmpty(dayName)) && !("全天".equals(timeName)))) {
			// Day code "1" passes only when the section row's title is exactly 全天, given a
			// non-empty day title. Other day codes skip both section checks.
			ToastUtils.getInstance().showMessage(this, "请选择节次");
		} else if (TextUtils.isEmpty(roomCode)) {
			ToastUtils.getInstance().showMessage(this, "请选择教室类型");
		} else{
			// These extra keys are the ones JdEmptyRoomResultActivity.getIntentValue reads.
			Intent intent = new Intent(this, JdEmptyRoomResultActivity.class);
			// 将参数传递过去
			intent.putExtra("campus_code", campusCode);
			intent.putExtra("campus_name", campusName);
			intent.putExtra("day_code", dayCode);
			intent.putExtra("day_name", dayName);
			intent.putExtra("time_code", timeCode);
			intent.putExtra("time_name", timeName);
			intent.putExtra("room_code", roomCode);
			intent.putExtra("room_name", roomName);
			startActivity(intent);
		}
	
	}
	/**
	 * getCampusData 获取校区数据，生成校区选项列表
	 */
	private List<FilterItem> getCampusData(List<CampusInfo> campusInfos) {
		// Produces one option per campus, keeping list order, with the campus code and name copied
		// over.
		options = new ArrayList<FilterItem>();
		for (CampusInfo campusInfo : campusInfos) {
			option = new FilterItem();
			option.setCode(campusInfo.getCampusCode());
			option.setName(campusInfo.getCampusName());
			options.add(option);
		}
		return options;
	}

	/**
	 * getDayData 获取天数
	 *     根据校区值来选择其中EmptyRoomFilter中的ClassDay的值(name 和
	 *     值捕获到)
	 * @description 未找到校区时默认取第一个
	 */
	private List<FilterItem> getDayData(String campusCode,
			List<CampusInfo> campusInfos) {
		options = new ArrayList<FilterItem>();
		List<ClassDay> dayTypes = new ArrayList<ClassDay>();
		// The index is found in the passed list and then applied to the field list. Callers pass
		// the field itself, so both refer to the same entries.
		int campusSelectedIndex = getSearchEmptyRoomIndex(campusCode,
				campusInfos);
		dayTypes = this.campusInfos.get(campusSelectedIndex).getClassTypeJson()
				.getDayTypeJsons();
		for (ClassDay dayType : dayTypes) {
			option = new FilterItem();
			option.setCode(dayType.getClassDayCode());
			option.setName(dayType.getClassDayName());
			options.add(option);
		}
		return options;
	}

	// 作用 根据获得的校区值来获取当前校区的索引值
	private int getSearchEmptyRoomIndex(String searchCode,
			List<CampusInfo> campusInfos) {
		// Starts at 0, so an unmatched code falls back to the first campus. For example, with
		// codes ["01","02"], "02" gives 1 and "05" gives 0. The first match wins if codes repeat,
		// and a null searchCode throws NullPointerException.
		int index = 0;
		for (int i = 0; i < campusInfos.size(); i++) {
			if (searchCode.equals(campusInfos.get(i).getCampusCode())) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * getTimeData 获取节次
	 *     根据校区值来选择其中EmptyRoomFilter中的ClassTimeType的值
	 * @description 未找到校区时默认取第一个
	 */
	private List<FilterItem> getTimeData(String campusCode,
			List<CampusInfo> campusInfos) {
		options = new ArrayList<FilterItem>();
		List<ClassTimeType> timeTypes = new ArrayList<ClassTimeType>();
		// Uses the same lookup as getDayData, with a fallback to the first campus.
		int campusSelectedIndex = getSearchEmptyRoomIndex(campusCode,
				campusInfos);
		timeTypes = this.campusInfos.get(campusSelectedIndex).getClassTypeJson()
				.getTimeTypeJsons();
		for (ClassTimeType classTimeType : timeTypes) {
			option = new FilterItem();
			option.setCode(classTimeType.getClassTimeTypeCode());
			option.setName(classTimeType.getClassTimeTypeName());
			options.add(option);
		}
		return options;
	}

	/**
	 * getRoomData 获取教室类型
	 *     根据校区值来选择其中EmptyRoomFilter中的ClassRoom的值
	 * @description 未找到校区时默认取第一个
	 */
	private List<FilterItem> getRoomData(String campusCode,
			List<CampusInfo> campusInfos) {
		options = new ArrayList<FilterItem>();
		List<ClassRoom> roomTypes = new ArrayList<ClassRoom>();
		// Uses the same lookup again, so an unknown code yields the first campus's room types.
		int campusSelectedIndex = getSearchEmptyRoomIndex(campusCode,
				campusInfos);
		roomTypes = this.campusInfos.get(campusSelectedIndex).getClassTypeJson()
				.getRoomTypeJsons();
		for (ClassRoom roomType : roomTypes) {
			option = new FilterItem();
			option.setCode(roomType.getClassRoomCode());
			option.setName(roomType.getClassRoomName());
			options.add(option);
		}
		return options;
	}

	private List<FilterItem> getTommorowData() {
		// A local list, so the options field is not touched. The single item has an empty code,
		// and submitQuery accepts it through its 全天 title.
		List<FilterItem> options = new ArrayList<FilterItem>();
		FilterItem filterItem = new FilterItem();
		filterItem.setName("全天");
		filterItem.setCode("");
		options.add(filterItem);
		return options;
	}

	@Override
	public void onIconShow(int position) {
		switch (position) {
		case 1:
			// Position 1 is the day row. When its code is "1" or "0", the section row is reset to
			// the 节次 title and the default icon. A null day code would throw here.
			if (dayList.getmDayCode().equals("1")
					|| dayList.getmDayCode().equals("0")) {
				sectionList.setTitle("节次");
				sectionList.setImageIcon(R.drawable.jd_empty_room_jieci_icon_default);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onScoreClose() {
		// Restores the initial titles and unselected colours of the day, section and room rows.
		// The codes stored inside the rows are not changed here.
		dayList.setTitle("时间选择");
		sectionList.setTitle("节次选择");
		roomList.setTitle("教室类型选择");
		roomList.setTitleColor(getResources().getColorStateList(
				R.color.empty_room_unselect_text_color));
		sectionList.setTitleColor(getResources().getColorStateList(
				R.color.empty_room_unselect_text_color));
		dayList.setTitleColor(getResources().getColorStateList(
				R.color.empty_room_unselect_text_color));
		// With campusStep still 1, the day row can reopen at once. The section and room rows stay
		// blocked until onDayClick and onSectionClick run again.
		dayStep = 0;
		sectionStep = 0;
		
	}
	

}
