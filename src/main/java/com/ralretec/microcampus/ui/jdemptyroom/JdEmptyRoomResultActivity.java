/*
 * Shows the outcome of one empty-room query. getIntentValue copies the eight values passed by
 * JdEmptyRoomActivity into fields, initViews prints the four names in the header, and loadResult
 * sends an action "2" request built from the four codes. The reply goes to an
 * EmptyRoomResultCallback given this activity. setResultShow binds roomList, which this class does
 * not add to, to the grid.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class JdEmptyRoomResultActivity extends HeaderBaseActivity {

	private TextView campusView;
	private TextView dayView;
	private TextView sectionView;
	private TextView roomView;
	private GridView gridView;

	private ResultAdapter resultAdapter;

	private String campusCode;
	private String dayCode;
	private String timeCode;
	private String roomCode;
	private String campusName;
	private String dayName;
	private String timeName;
	private String roomName;
	List<Building> resultList = new ArrayList<Building>();
	List<EmptyRoom> roomList = new ArrayList<EmptyRoom>();


	@Override
	protected void initData(Bundle savedInstanceState) {
		 // Must come before initViews and loadResult, which read the names and codes it fills.
		 getIntentValue();
		super.initData(savedInstanceState);
		initViews();
		loadResult();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jd_empty_room_result;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("空教室查询");
	}

	/**
	 * getIntentValue 获取传递过来的参数
	 */
	private void getIntentValue(){
		Intent intent = this.getIntent();
		// With no extras, all eight fields stay null.
		if (intent.getExtras()!=null) {
			roomName = intent.getStringExtra("room_name");
			dayName = intent.getStringExtra("day_name");
			timeName = intent.getStringExtra("time_name");
			campusName = intent.getStringExtra("campus_name");
			campusCode = intent.getStringExtra("campus_code");
			dayCode = intent.getStringExtra("day_code");
			timeCode = intent.getStringExtra("time_code");
			roomCode = intent.getStringExtra("room_code");
		}
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.jd_empty_gridview);
		campusView = (TextView) findViewById(R.id.jd_empty_room_campus);
		dayView = (TextView) findViewById(R.id.jd_empty_room_day);
		sectionView = (TextView) findViewById(R.id.jd_empty_room_jieci);
		roomView = (TextView) findViewById(R.id.jd_empty_room_type);
		// 设置文字
		campusView.setText("   " + campusName);
		dayView.setText("   " + dayName);
		sectionView.setText("   " + timeName);
		roomView.setText("   " + roomName);
	}

	private void loadResult() {
		// 加载数据
		showProgressDialog(getResources().getString(R.string.query_status_doing), false, true);
		RequestHeader requestHeader = new RequestHeader();
		// The day, room and time codes are sent as date, classType and classTime, and the campus
		// code is sent as campus.
		requestHeader.getExtra().put("action", "2");
		requestHeader.getExtra().put("date", dayCode);
		requestHeader.getExtra().put("classType", roomCode);
		requestHeader.getExtra().put("classTime", timeCode);
		requestHeader.getExtra().put("campus", campusCode);
		EmptyRoomRequest emptyRoomRequest = new EmptyRoomRequest();
		emptyRoomRequest.requestEmptyRoom(requestHeader,
				new EmptyRoomResultCallback(JdEmptyRoomResultActivity.this));
	}

	final void setResultShow() {
		// A new adapter is built on every call. It shows whatever roomList holds at that moment.
		resultAdapter = new ResultAdapter(JdEmptyRoomResultActivity.this,
				roomList);
		gridView.setAdapter(resultAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
