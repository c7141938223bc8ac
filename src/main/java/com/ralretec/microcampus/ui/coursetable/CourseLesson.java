package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;

import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.LessonDao;

import java.util.Date;
import java.util.List;

/**
 * A lesson row stored through LessonDao: the fields of CourseLessonItem plus the row's SQLite id.
 * Every method opens its own DAO and closes it in finally, even when the call throws.
 */
public class CourseLesson extends CourseLessonItem {

	private static DAOManager dbManager = DAOManager.getInstance();

	/**
	 * sqliteId stays null until the row is stored locally. getId() is the server id.
	 */
	private Long sqliteId = null;

	public CourseLesson() {
	}

	public CourseLesson(Long sqliteId, long lessonId, long courseId, String address, String weekday,
			Date startTime, Date endTime, int startWeek, int endWeek, int weekType, String classes,
			int studentCount, String updateState) {
		this.sqliteId = sqliteId;
		setId(lessonId);
		setCourseId(courseId);
		setAddress(address);
		setWeekday(weekday);
		setStartTime(startTime);
		setEndTime(endTime);
		setStartWeek(startWeek);
		setEndWeek(endWeek);
		setWeekType(weekType);
		setClasses(classes);
		setStudentCount(studentCount);
		setUpdateState(updateState);
	}

	public Long getSQLiteId() {
		return sqliteId;
	}

	public void setSQLiteId(long sqliteId) {
		this.sqliteId = sqliteId;
	}

	/**
	 * Inserts the lesson, or updates its row when it has a SQLite id. The returned copy carries
	 * the row id.
	 */
	public CourseLesson insert(Context context) {
		LessonDao d = null;
		try {
			d = dbManager.getLessonDAO(context);
			return d.save(this);
		} finally {
			if (null != d) {
				d.close();
			}
		}
	}

	/**
	 * Removes the row with this SQLite id, like CourseRecord.deleteFromDatabase does for courses.
	 */
	public void delete(Context context) {
		LessonDao d = null;
		try {
			d = dbManager.getLessonDAO(context);
			d.delete(this);
		} finally {
			if (null != d) {
				d.close();
			}
		}
	}

	public static void deleteAll(Context context) {
		LessonDao d = null;
		try {
			d = dbManager.getLessonDAO(context);
			d.deleteAll();
		} finally {
			if (null != d) {
				d.close();
			}
		}
	}

	public static CourseLesson findById(long sqliteId, Context context) {
		LessonDao d = null;
		try {
			d = dbManager.getLessonDAO(context);
			return d.findById(Long.valueOf(sqliteId));
		} finally {
			if (null != d) {
				d.close();
			}
		}
	}

	/**
	 * Looks the lesson up by its server id.
	 */
	public static CourseLesson findByLessonId(long lessonId, Context context) {
		LessonDao d = null;
		try {
			d = dbManager.getLessonDAO(context);
			return d.findByServerId(lessonId);
		} finally {
			if (null != d) {
				d.close();
			}
		}
	}

	public static List<CourseLesson> findByCourseId(Context context, long courseId) {
		LessonDao d = null;
		try {
			d = dbManager.getLessonDAO(context);
			return d.findByCourseId(courseId);
		} finally {
			if (null != d) {
				d.close();
			}
		}
	}
}
