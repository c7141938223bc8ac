/*
 * Lists all courses for management. On start it reads the "sign" extra, wires item clicks, shows a
 * loading dialog and runs CourseDataLoadRunnable on the shared TaskExecutor, with
 * CourseManageHandler bound to this activity. Tapping a row opens that course with the same sign.
 * The "clear" action-bar button leads through a confirmation dialog to deleteAllCourses.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class CourseManageActivity extends HeaderBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * onItemClick and deleteAllCourses both read this, so it must be assigned before either runs.
	 */
	CourseListAdapter adapter;
	ListView listView;
	CourseTableInfo term;
	ProgressDialog progressDialog5;
	String sign;

	@Override
	protected void initData(Bundle savedInstanceState) {
		getIntentValue();
		super.initData(savedInstanceState);
		
		setView();
	
		setProgressDialog();
		loadCourses();
	
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.course_manage_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("所有课程");
		
	}
	
	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.setRightView(0, "清空", new CourseManageClickListener(this));
	}
	

	private void getIntentValue() {
		Bundle bundle = this.getIntent().getExtras();
		// This expects the launching intent to carry extras, because getExtras is used without a
		// null check.
		sign = bundle.getString("sign");
	}
	

	
	private void setView() {
		listView = (ListView) findViewById(R.id.listview_course_manage);
		listView.setOnItemClickListener(this);
	}
	

	private void setProgressDialog() {
		progressDialog5 = new ProgressDialog(this);
		progressDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog5.setMessage("加载中...");
	}
	
	private void loadCourses() {
		// The dialog is shown before the load starts, so it is already on screen when the
		// background task begins.
		progressDialog5.show();
		TaskExecutor.getInstance().execute(new CourseDataLoadRunnable(this));
	}

	Handler handler = new CourseManageHandler(this);
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// RESULT_OK is set on every back press so the caller can reload, and super.onKeyDown
			// still runs afterwards.
			setResult(Activity.RESULT_OK);
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		CourseTableManager.openCourseInfo(this,(CourseItem) adapter.getData().get(position), sign);
		
	}
	

	final void setConfirDialog() {
		PromptDialog promptDialog = new PromptDialog(this, "提示", 
				"确认删除所有课程？", "取消", "确认");
		promptDialog.setMyDialogInterface(new CourseManageDialogListener(this));
		promptDialog.show();
	}

	final void deleteAllCourses() {
		// getData returns the adapter's own list, so every item is saved with update state "3"
		// before clearCourses empties that same list.
		List<CourseItem> courseItems = adapter.getData();
		for (int i = 0; i < courseItems.size(); i++) {
			CourseItem deleteCourseItem = courseItems.get(i);
			deleteCourseItem.setUpdateState("3");
			CourseTableManager.saveCourseItem(this, deleteCourseItem);
		}
		
		adapter.clearCourses();
		adapter.notifyDataSetChanged();
		CourseUiUtils.setStatusIsUpDate(this);
		
	}
	
}
