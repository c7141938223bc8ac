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

/**
 * Lists one day's course slots. Rows are recycled, so each bind must reset both text and label
 * visibility.
 */
public class CourseListAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CourseGroup.CourseSlot> items;

	public CourseListAdapter2(Context paramContext,
			List<CourseGroup.CourseSlot> paramList) {
		this.inflater = LayoutInflater.from(paramContext);
		this.items = paramList;
	}

	public List<CourseGroup.CourseSlot> getList() {
		return this.items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		// Positions serve as ids, so ids are stable only while the list is unchanged.
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// The view holder is created only when a row is first inflated. Recycled rows reuse the
		// holder from their tag.
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.course_list_item, null);
			ItemViewHolder localItemViewHolder = new ItemViewHolder();
			localItemViewHolder.startTimeHour = ((TextView) paramView.findViewById(R.id.start_time_hour));
			localItemViewHolder.startTimeMinute = ((TextView) paramView.findViewById(R.id.start_time_minute));
			localItemViewHolder.endTime = ((TextView) paramView.findViewById(R.id.end_time));
			localItemViewHolder.courseName = ((TextView) paramView.findViewById(R.id.course_name));
			localItemViewHolder.classRoom = ((TextView) paramView.findViewById(R.id.class_room));
			localItemViewHolder.teacher = ((TextView) paramView.findViewById(R.id.teacher));
			localItemViewHolder.classRoomLabel = ((TextView) paramView.findViewById(R.id.class_room_tv));
			localItemViewHolder.teacherLabel = ((TextView) paramView.findViewById(R.id.teacher_tv));
			paramView.setTag(localItemViewHolder);
		}

		ItemViewHolder localObject = (ItemViewHolder) paramView.getTag();

		localObject.startTimeHour.setText((CharSequence) this.items.get(paramInt)
				.getStartTimeHour());
		localObject.startTimeMinute.setText((CharSequence) this.items.get(paramInt)
				.getStartTimeMinute());
		localObject.endTime.setText((CharSequence) this.items.get(paramInt)
				.getEndTime());
		localObject.courseName.setText((CharSequence) this.items.get(paramInt)
				.getCourseName());
		// "..." is CourseSlot's default classroom and counts as none. The label is set to GONE (8)
		// so no empty "classroom" caption shows. VISIBLE (0) restores it on reuse.
		if ((TextUtils.isEmpty((CharSequence) this.items.get(paramInt)
				.getClassRoom()))
				|| (((CourseGroup.CourseSlot) this.items.get(paramInt)).getClassRoom()
						.equals("..."))) {
			localObject.classRoom.setText("");
			localObject.classRoomLabel.setVisibility(8);
		} else {
			localObject.classRoom.setText((CharSequence) this.items.get(paramInt)
					.getClassRoom());
			localObject.classRoomLabel.setVisibility(0);
		}
		// A missing teacher likewise hides its label. Both branches set the text so a recycled row
		// never shows the previous teacher.
		if ((TextUtils.isEmpty(((CourseGroup.CourseSlot) this.items.get(paramInt))
				.getTeacher()))
				|| (((CourseGroup.CourseSlot) this.items.get(paramInt)).getTeacher()
						.equals(""))) {
			localObject.teacher.setText("");
			localObject.teacherLabel.setVisibility(8);
		} else {
			localObject.teacher.setText((CharSequence) this.items.get(paramInt)
					.getTeacher());
			localObject.teacherLabel.setVisibility(0);
		}
		return paramView;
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
