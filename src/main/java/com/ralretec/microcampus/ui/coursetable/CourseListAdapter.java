/*
 * Shows a list of CourseItem rows with course name, teacher and a delete button. Deleting takes
 * two steps: the row's DeleteClickListener opens a confirmation dialog, and DeleteConfirmListener
 * then calls setCourseItemDelete. The list is held by reference, and getData returns that same
 * list, so any removal here also changes the caller's list.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralretec.microcampus.view.MarqueeTextView;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class CourseListAdapter extends BaseAdapter{


	private Context context;
	private List<CourseItem> courses;
	private LayoutInflater inflater;
	/**
	 * getView compares this with "1" to hide the delete button and calls equals on it directly, so
	 * setSign must be called before the first row is bound.
	 */
	private String sign;

	public CourseListAdapter(Context context,
			List<CourseItem> courses) {
		this.context = context;
		this.courses = courses;
		this.inflater = LayoutInflater.from(context);
	}
	
	
	
	public List<CourseItem> getData() {
		return courses;
	}


	public void setSign(String sign) {
		this.sign = sign;
	}



	/**
	 * This only changes the list, so callers must call notifyDataSetChanged for the screen to
	 * update.
	 */
	public void removeCourse(int position) {
		courses.remove(position);
	}
	
	public void clearCourses() {
		// The shared list is emptied in place, so the list that getData returned earlier is
		// emptied too.
		courses.removeAll(courses);
	}

	@Override
	public int getCount() {
		return this.courses.size();
	}

	@Override
	public Object getItem(int position) {
		return this.courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is passed in; on reuse, the ViewHolder
		// stored in the tag saves repeating the findViewById lookups.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.course_manage_item, null);
			viewHolder = new ViewHolder();
			viewHolder.courseNameView = (MarqueeTextView) convertView.findViewById(R.id.textview_course_manage_course_name);
			viewHolder.teacherView = (TextView) convertView.findViewById(R.id.textview_course_manage_teacher_name);
			viewHolder.deleteButton = (Button) convertView.findViewById(R.id.button_course_manage_delete);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		String courseName = courses.get(position).getName();
		String teacher = courses.get(position).getTeacher();
		// An empty or null value is written as "" so a recycled row never keeps the previous
		// course's text.
		if(!TextUtils.isEmpty(courseName)) {
			viewHolder.courseNameView.setText(courseName);
		} else {
			viewHolder.courseNameView.setText("");
		}
		if(!TextUtils.isEmpty(teacher)) {
			viewHolder.teacherView.setText(teacher);
		} else {
			viewHolder.teacherView.setText("");
		}
		
		if(sign.equals("1")) {
			viewHolder.deleteButton.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind so the button always carries the position that this
		// row shows now.
		viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		
		
		return convertView;
	}

	class ViewHolder {
		MarqueeTextView courseNameView;
		TextView teacherView;
		Button deleteButton;
	}
	
	final void setConfirDialog(int position) {
		PromptDialog promptDialog = new PromptDialog(context, "提示", 
				"确认删除该课程？", "取消", "确认");
		promptDialog.setMyDialogInterface(new DeleteConfirmListener(this, position));
		promptDialog.show();
	}
	
	final void setCourseItemDelete(int position) {
		// The item is read before removeCourse so the index still points at it. It is saved with
		// update state "3", not dropped from storage, and only then taken out of the visible list.
		CourseItem deleteCourseItem = courses.get(position);
		deleteCourseItem.setUpdateState("3");
		CourseTableManager.saveCourseItem(context, deleteCourseItem);
		CourseUiUtils.setStatusIsUpDate(context);
		removeCourse(position);
		notifyDataSetChanged();
	}

	
}
