/*
 * Shows a week of recruitment entries grouped by date in an expandable list, with buttons to step
 * one week back or forward and a header button to return to the startup week. Each week is cached
 * by offset. The listeners change weekOffset and call refreshWeek, which either redraws from the
 * cache or sends a request. That request's handler fills both caches and calls setViewShow.
 */
package com.ralretec.microcampus.ui.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.List;

/**
 * 招聘信息
 */
public class RecruitActivity extends HeaderBaseActivity {
	private ExpandableListView listView;
	private RecruitExpandableAdapter adapter;
	/**
	 * Holds the last parsed reply; the handler also stores it in weekGroupsCache.
	 */
	List<RecruitDateGroup> recruitGroups;
	/**
	 * Holds date groups per week offset; an entry with an empty list counts as not loaded.
	 */
	HashMap<Integer, List<RecruitDateGroup>> weekGroupsCache = new HashMap<Integer, List<RecruitDateGroup>>();
	HashMap<Integer, String> weekDateCache = new HashMap<Integer, String>();
	private TextView dateText;
	/**
	 * 0 is the startup week, and the arrow buttons add or subtract 1, so -2 means two weeks back.
	 */
	int weekOffset = 0;
	private boolean flag = false;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setViewId();
		flag = true;
		requestRecruitList();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.recruit_activity;
	}
	
	@Override
	protected void setTitleName(ActionBar headerBar) {
		headerBar.setTitle("招聘信息");
	}

	@Override
	protected void onActionBarReady(ActionBar headerBar) {
		headerBar.setRightView(R.drawable.actionbar_right,"本周", new ThisWeekClickListener(this));
	}
	
	@Override
	protected void onDialogCancelled() {
		// flag is true from startup until a week change needs a request, so only then does
		// cancelling the progress dialog close the screen.
		if(flag){
			finish();
		}
	}

	private void setViewId(){
		listView = (ExpandableListView) findViewById(R.id.expandListView_recruit);
		dateText = (TextView) findViewById(R.id.textview_recruit_date);
		
		Button preWeek = (Button) findViewById(R.id.button_recruit_pre_week);
		preWeek.setOnClickListener(new PreviousWeekClickListener(this));
		Button nextWeek = (Button) findViewById(R.id.button_recruit_next_week);
		nextWeek.setOnClickListener(new NextWeekClickListener(this));
		
		listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setOnChildClickListener(new ChildClickListener(this));
	}
	
	final void setChildOnClick(int groupPosition, int childPosition) {
		Intent detail = new Intent();
		detail.setClass(this, WebViewActivity.class);
		// Resolves the entry from the adapter's current list, so the positions must belong to the
		// week now shown.
		detail.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", ((RecruitItem) ((RecruitDateGroup) adapter.getList().get(groupPosition)).getRecruitJsonList().get(childPosition)).getContentUrl());
		detail.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "招聘信息");
		detail.putExtra("minititle", "我在掌上西邮里使用[招聘信息]功能，推荐你使用，赶快到应用市场下载“掌上西邮”试试吧。");
		startActivity(detail);
	}

	/**
	 * Requests the recruit list of the current week offset.
	 */
	private void requestRecruitList() {
		showProgressDialog(getResources().getString(R.string.download_status_doing), false, true);
		RequestHeader header = new RequestHeader();
		// Sends the offset as the string extra weekNum, e.g. "-1" for the previous week.
		header.getExtra().put("weekNum", String.valueOf(weekOffset));
		RecruitListRequest request = new RecruitListRequest();
		request.requestRecruitList(header, new RecruitResponseHandler(this));
	}

	final void setViewShow() {
		if (adapter == null) {
			// Created once and reused; each redraw only swaps its list.
			adapter = new RecruitExpandableAdapter(this);
		}
		adapter.setList(weekGroupsCache.get(weekOffset));
		// Re-setting the adapter rebuilds the rows, and then every group is expanded, because
		// group taps are consumed and cannot open them.
		listView.setAdapter(adapter);
		setGroupExpand(weekGroupsCache.get(weekOffset));
		adapter.notifyDataSetChanged();
		dateText.setText(weekDateCache.get(weekOffset));
	}

	private void setGroupExpand(List<RecruitDateGroup> recuitGroups) {
		for (int i = 0; i < recuitGroups.size(); i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * Shows the cached week if present, otherwise requests it.
	 */
	final void refreshWeek() {
		if (weekGroupsCache.get(weekOffset) != null
				&& weekGroupsCache.get(weekOffset).size() != 0) {
			// For example, stepping back to offset -1 after it has loaded shows it without a new
			// request.
			setViewShow();
		} else {
			// Cleared so that cancelling this load's dialog keeps the screen open.
			flag = false;
			requestRecruitList();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops the cached weeks and resets the offset as the screen is destroyed.
		if(weekGroupsCache!=null){
			weekGroupsCache.clear();
			weekGroupsCache = null;
		}
		if(recruitGroups!=null){
			recruitGroups.clear();
			recruitGroups = null;
		}
		if(weekDateCache!=null){
			weekDateCache.clear();
			weekDateCache = null;
		}
		weekOffset = 0;
		super.onDestroy();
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
