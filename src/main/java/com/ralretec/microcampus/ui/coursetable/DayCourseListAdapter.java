/*
 * Binds a list of CourseGroup.CourseSlot entries to course_list_item rows for one day's course
 * list. getView inflates a row only when none is recycled and caches its eight TextViews in an
 * ItemViewHolder stored as the view's tag. On every call it rewrites all texts and both label
 * visibilities, so a reused row keeps nothing from the slot it showed before. getList returns the
 * adapter's own list, not a copy.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class DayCourseListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CourseGroup.CourseSlot> items;

	/**
	 * The list is kept as passed, so getCount and getView always read its current contents.
	 */
	public DayCourseListAdapter(Context context,
			List<CourseGroup.CourseSlot> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public List<CourseGroup.CourseSlot> getList() {
		return this.items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * The row id is the position itself, so a given slot's id changes when entries before it are
	 * added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.course_list_item, null);
			// Found once per inflated row and kept as the tag, so later binds of this view skip
			// findViewById.
			ItemViewHolder holder = new ItemViewHolder();
			holder.startTimeHour = ((TextView) convertView.findViewById(R.id.start_time_hour));
			holder.startTimeMinute = ((TextView) convertView.findViewById(R.id.start_time_minute));
			holder.endTime = ((TextView) convertView.findViewById(R.id.end_time));
			holder.courseName = ((TextView) convertView.findViewById(R.id.course_name));
			holder.classRoom = ((TextView) convertView.findViewById(R.id.class_room));
			holder.teacher = ((TextView) convertView.findViewById(R.id.teacher));
			holder.classRoomLabel = ((TextView) convertView.findViewById(R.id.class_room_tv));
			holder.teacherLabel = ((TextView) convertView.findViewById(R.id.teacher_tv));
			convertView.setTag(holder);
		}

		// A recycled convertView already carries the holder set when it was first inflated.
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();

		holder.startTimeHour.setText(this.items.get(position)
				.getStartTimeHour());
		holder.startTimeMinute.setText(this.items.get(position)
				.getStartTimeMinute());
		holder.endTime.setText(this.items.get(position)
				.getEndTime());
		holder.courseName.setText(this.items.get(position)
				.getCourseName());
		// "..." is CourseSlot's default classroom and counts as none. The label is set to GONE
		// so no empty "classroom" caption shows. VISIBLE restores it on reuse.
		if ((TextUtils.isEmpty(this.items.get(position)
				.getClassRoom()))
				|| (this.items.get(position).getClassRoom()
						.equals("..."))) {
			holder.classRoom.setText("");
			holder.classRoomLabel.setVisibility(View.GONE);
		} else {
			holder.classRoom.setText(this.items.get(position)
					.getClassRoom());
			holder.classRoomLabel.setVisibility(View.VISIBLE);
		}
		// A null or empty teacher hides the teacher caption the same way, and VISIBLE brings it
		// back when the row is reused.
		if ((TextUtils.isEmpty(this.items.get(position)
				.getTeacher()))
				|| (this.items.get(position).getTeacher()
						.equals(""))) {
			holder.teacher.setText("");
			holder.teacherLabel.setVisibility(View.GONE);
		} else {
			holder.teacher.setText(this.items.get(position)
					.getTeacher());
			holder.teacherLabel.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ItemViewHolder {
		TextView courseName;
		TextView teacher;
		TextView classRoom;
		TextView startTimeHour;
		TextView startTimeMinute;
		TextView endTime;
		TextView classRoomLabel;
		TextView teacherLabel;

		ItemViewHolder() {
		}
	}
}
