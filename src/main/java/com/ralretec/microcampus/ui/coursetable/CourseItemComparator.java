/*
 * Orders CourseSlot objects by their start time as strings.
 */
package com.ralretec.microcampus.ui.coursetable;

import java.util.Comparator;

class CourseItemComparator implements Comparator<Object> {
	CourseItemComparator(CourseListActivity activity) {
	}

	/**
	 * Both arguments are cast to CourseSlot, so sorting a list holding any other type throws
	 * ClassCastException.
	 */
	public int compare(Object obj1, Object obj2) {
		CourseGroup.CourseSlot courseSlot1 = (CourseGroup.CourseSlot) obj1;
		CourseGroup.CourseSlot courseSlot2 = (CourseGroup.CourseSlot) obj2;
		return compareItems(courseSlot1, courseSlot2);
	}

	public int compareItems(CourseGroup.CourseSlot paramCourseSlot1,
			CourseGroup.CourseSlot paramCourseSlot2) {
		// Plain String comparison, so hours sort correctly only when zero-padded: "09" comes
		// before "10", but "9" would sort after "10".
		int i = paramCourseSlot1.getStartTimeHour().compareTo(
				paramCourseSlot2.getStartTimeHour());
		if (i == 0) {
			// Minutes are compared only when the hours match, such as "08"/":30" against
			// "08"/":05", which puts ":05" first.
			i = paramCourseSlot1.getStartTimeMinute().compareTo(
					paramCourseSlot2.getStartTimeMinute());
		} else if (i == 0) {
			i = paramCourseSlot1.getEndTime()
					.compareTo(paramCourseSlot2.getEndTime());
		}
		return i;
	}
}
