/*
 * Shows one course passed in the intent and, depending on the "sign" extra, either lets the user
 * edit its name, teacher and lessons or shows a read-only summary. The extras are read first,
 * since the title, the action bar and the form setup all branch on sign or read course. The lesson
 * list is rebuilt on each onResume, from CourseTableManager when the course has a positive id.
 * Saving writes the course back through CourseTableManager and finishes. A broadcast receiver is
 * registered in initData and unregistered in onDestroy.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MarqueeTextView;
import com.ralretec.zhangshangxiyou.R;

public class CourseInfoActivity extends HeaderBaseActivity {
	EditText courseNameInput;
	EditText teacherNameInput;
	private ListView courseListView;
	private Button saveButton;
	private LessonListAdapter courseAdapter;
	CourseItem course;

	private LinearLayout signFalseLayout;
	private LinearLayout signTrueLayout;
	private MarqueeTextView courseNameMarquee;
	private TextView teacherText;
	private TextView shortNameText;
	private String sign;
	private BroadcastReceiver cancelReceiver;

	@Override
	protected void initData(Bundle savedInstanceState) {
		// sign and course must be set before super.initData and the view setup, because
		// setTitleName, onActionBarReady and setAddressTeacherShow all read them.
		getIntentValue();
		super.initData(savedInstanceState);
		setViewId();
		setAddressTeacherShow();
		setSaveButtonOnClickListener();
		// Any sign other than "1" gives the editable form with lesson click and context-menu
		// handling; "1" hides the save button and swaps in the read-only layout.
		if(!sign.equals("1")){
			setListViewOnItemClickListener();
			setListViewOnCreateContextMenuListener();
		}else {
			saveButton.setVisibility(View.GONE);
			signTrueLayout.setVisibility(View.VISIBLE);
			signFalseLayout.setVisibility(View.GONE);
			if(course.getName()!=null){
				courseNameMarquee.setText(course.getName());
				teacherText.setText("老师："+course.getTeacher());
				// The badge shows the first character of the course name, e.g. "数学" shows "数".
				shortNameText.setText(course.getName().substring(0, 1));
			}
			
		}
		registerCancelReceiver();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.course_info_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		if(!sign.equals("1")){
			actionBar.setTitle("课程信息");
		}else {
			actionBar.setTitle("课程表");
		}
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		if(!sign.equals("1")){
			CourseInfoBackClickListener onBackClickListener = new CourseInfoBackClickListener(
					this);
			// In editable mode the action bar gets a right-side "保存" action handled by
			// CourseInfoBackClickListener.
			actionBar.setRightView(0, "保存", onBackClickListener);
		}
	}

	private void getIntentValue() {
		Bundle bundle = getIntent().getExtras();
		sign = bundle.getString("sign");
		course = (CourseItem) this.getIntent().getSerializableExtra(
				"COURSEITEM");
	}

	private void setViewId() {
		courseNameInput = (EditText) findViewById(R.id.edittext_course_info_course_name);
		teacherNameInput = (EditText) findViewById(R.id.edittext_course_info_teather_name);
		saveButton = (Button) findViewById(R.id.button_course_info_save);
		courseListView = (ListView) findViewById(R.id.listview_course_info);
		signFalseLayout = (LinearLayout) findViewById(R.id.course_sign_false);
		signTrueLayout = (LinearLayout) findViewById(R.id.course_sign_true);
		courseNameMarquee = (MarqueeTextView) findViewById(R.id.course_name);
		teacherText = (TextView) findViewById(R.id.teacher);
		shortNameText = (TextView) findViewById(R.id.course_short_name);
	}

	@Override
	protected void onResume() {
		// Reloading here means lessons saved in the lesson setting screen appear when the user
		// returns.
		refreshCourseList();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterCancelReceiver();
		super.onDestroy();
	}
	private void setAddressTeacherShow() {
		courseNameInput.setText(course.getName());
		if (!TextUtils.isEmpty(course.getName())) {
			courseNameInput.setSelection(course.getName().length());
		}
		teacherNameInput.setText(course.getTeacher());
	}
	/**
	 * The new lesson edit carries only the current course id; the saved lesson shows up through
	 * refreshCourseList on the next onResume.
	 */
	final void addLesson() {
		CourseLessonEdit lessonEdit = new CourseLessonEdit();
		lessonEdit.setCourseId(course.getCourseId());
		CourseTableManager.openLessonSetting(this, lessonEdit);
	}
	/**
	 * A course id of -1 marks a course not yet saved, which always counts as changed; otherwise
	 * the trimmed input is compared with the trimmed stored name.
	 */
	final boolean isCourseNameChange() {
		return course.getCourseId() == -1
				|| !courseNameInput.getText().toString().trim()
						.equals(course.getName().trim());
	}
	final boolean isTeacherNameChange() {
		return course.getCourseId() == -1
				|| !teacherNameInput.getText().toString().trim()
						.equals(course.getTeacher().trim());
	}
	final boolean isCourseNameNull() {
		return TextUtils.isEmpty(courseNameInput.getText().toString().trim());
	}
	final boolean isTeacherNameNull() {
		return TextUtils.isEmpty(teacherNameInput.getText().toString().trim());
	}
	final void setSaveCourseInfo() {
		// A course can only be saved once it has at least one lesson; the update state is "1" for
		// an unsaved course (id -1) and "2" otherwise, and the returned item replaces course.
		if (courseAdapter.getCount() != 0) {
			course.setName(courseNameInput.getText().toString().trim());
			course.setTeacher(teacherNameInput.getText().toString().trim());
			if (course.getCourseId() == -1) {
				course.setUpdateState("1");
			} else {
				course.setUpdateState("2");
			}
			course = CourseTableManager
					.saveCourseItem(CourseInfoActivity.this, course);
			CourseUiUtils.setStatusIsUpDate(CourseInfoActivity.this);
			finish();
		} else {
			ToastUtils
					.getInstance()
					.showMessage(CourseInfoActivity.this, "请添加上课信息");
		}
	}

	private void setListViewOnItemClickListener() {
		courseListView
				.setOnItemClickListener(new CourseLessonItemClickListener(this));
	}

	private void setListViewOnCreateContextMenuListener() {
		courseListView
				.setOnCreateContextMenuListener(new CourseInfoContextMenuListener(
						this));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		// Menu item 1 deletes the long-pressed lesson, and only for a course that already has a
		// positive id.
		case 1:
			if (course.getCourseId() > 0) {
				// The row position is mapped through the adapter's getItemId and cast to int
				// before it is used as an index into courseAdapter.
				int position = (int) courseListView.getAdapter().getItemId(
						itemInfo.position);
				CourseLessonItem lesson = (CourseLessonItem) courseAdapter
						.getItem(position);
				courseAdapter.removeItem(position);
				courseAdapter.notifyDataSetChanged();
				// After leaving the list, the lesson is saved with update state "3", the value
				// this delete path writes, and the list is reloaded from storage.
				lesson.setUpdateState("3");
				CourseTableManager.saveLessonItem(CourseInfoActivity.this, lesson);
				refreshCourseList();
			} else {
				ToastUtils.getInstance().showMessage(this,
						"您还没有添加该课程");
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void refreshCourseList() {
		// Only a saved course is re-read from storage; an unsaved one keeps the lessons held in
		// memory.
		if (course.getCourseId() > 0) {
			course = CourseTableManager.getCourseItemShow(this,
					course.getCourseId());
		}
		courseAdapter = new LessonListAdapter(CourseInfoActivity.this,
				course.getList());
		courseListView.setAdapter(courseAdapter);
		// The save button's label depends on whether the course has any lessons yet.
		if (courseAdapter.getCount() == 0) {
			saveButton.setText(getString(R.string.course_footer_add));
		}else{
			saveButton.setText(getString(R.string.course_footer_add_more));
		}
	}

	private void setSaveButtonOnClickListener() {
		saveButton.setOnClickListener(new CourseInfoSaveClickListener(this));
	}

	private void registerCancelReceiver() {
		IntentFilter filter = new IntentFilter();
		// The receiver listens only for this cancel-progress-bar action.
		filter.addAction("com.ralretec.ACTION_COURSE_CANCEL_PROGRESS_BAR");
		cancelReceiver = new CourseInfoSyncReceiver(this);
		registerReceiver(cancelReceiver, filter);
	}

	private void unregisterCancelReceiver() {
		unregisterReceiver(cancelReceiver);
	}


}
