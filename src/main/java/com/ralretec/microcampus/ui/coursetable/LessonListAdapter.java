/*
 * Backs the lesson list of a course screen. getView inflates course_info_lesson_item once per row,
 * caches its four TextViews in a ViewHolder tag, and fills them from the lesson at that position.
 * The adapter reads the list on every call, so after removeItem the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * Lists the lessons of one course: week type and day, time, room and week range. It holds the
 * caller's list itself, so removals here change that list as well.
 */
public class LessonListAdapter extends BaseAdapter {

	/**
	 * Indexed by CourseLessonItem.getWeekType: 0 每周, 1 单周, 2 双周, 3 单次.
	 */
	private static final String[] WEEK_TYPES = { "每周", "单周", "双周", "单次" };

	private List<CourseLessonItem> lessons;
	private LayoutInflater inflater;

	public LessonListAdapter(Context context, List<CourseLessonItem> lessons) {
		this.lessons = lessons;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * An out-of-range position throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		lessons.remove(position);
	}

	@Override
	public int getCount() {
		return lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not a lesson id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_info_lesson_item, null);
			holder = new ViewHolder();
			holder.dayView = (TextView) convertView.findViewById(R.id.textview_lesson_item_day);
			holder.timeView = (TextView) convertView.findViewById(R.id.textview_lesson_item_time);
			holder.roomView = (TextView) convertView.findViewById(R.id.textview_lesson_item_room);
			holder.weekView = (TextView) convertView.findViewById(R.id.textview_lesson_item_week);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseLessonItem lesson = lessons.get(position);
		int weekType = lesson.getWeekType();
		// A week type outside 0..3 falls back to 每周; for example, type 1 shows 单周 followed by the
		// weekday.
		holder.dayView.setText((weekType >= 0 && weekType < WEEK_TYPES.length ? WEEK_TYPES[weekType]
				: WEEK_TYPES[0]) + lesson.getWeekday());
		holder.timeView.setText(StringDateUtils.formatHourMinute(lesson.getStartTime()) + "-"
				+ StringDateUtils.formatHourMinute(lesson.getEndTime()));
		holder.roomView.setText(lesson.getAddress());
		// For example, weeks 1 and 16 read 第1周~第16周.
		holder.weekView.setText("第" + lesson.getStartWeek() + "周~第" + lesson.getEndWeek() + "周");
		return convertView;
	}

	class ViewHolder {
		TextView dayView;
		TextView timeView;
		TextView roomView;
		TextView weekView;
	}
}
