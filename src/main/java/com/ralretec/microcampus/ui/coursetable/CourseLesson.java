package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;

import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.LessonDao;

import java.util.Date;
import java.util.List;

/**
 * A lesson row stored through LessonDao. Every method opens its own DAO and closes it in finally,
 * even when the call throws.
 */
public class CourseLesson {

	private static DAOManager dbManager = DAOManager.getInstance();

	/**
	 * sqliteId stays null until the row is stored locally. lessonId is the server id.
	 */
	private Long sqliteId = null;
	private long lessonId = 0;
	private long courseId = 0;
	private String address = "";
	private String weekday = "";
	private Date startTime;
	private Date endTime;
	private int startWeek;
	private int endWeek;
	private int weekType;
	private String classes = "";
	private int studentCount;
	private String updateState = "0";

	public CourseLesson() {
	}

	public CourseLesson(Long sqliteId, long lessonId, long courseId, String address, String weekday,
			Date startTime, Date endTime, int startWeek, int endWeek, int weekType, String classes,
			int studentCount, String updateState) {
		this.sqliteId = sqliteId;
		this.lessonId = lessonId;
		this.courseId = courseId;
		this.address = address;
		this.weekday = weekday;
		this.startTime = startTime;
		this.endTime = endTime;
		this.startWeek = startWeek;
		this.endWeek = endWeek;
		this.weekType = weekType;
		this.classes = classes;
		this.studentCount = studentCount;
		this.updateState = updateState;
	}

	public Long getSQLiteId() {
		return sqliteId;
	}

	public void setSQLiteId(long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public long getId() {
		return lessonId;
	}

	public void setId(long lessonId) {
		this.lessonId = lessonId;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getStartWeek() {
		return startWeek;
	}

	public void setStartWeek(int startWeek) {
		this.startWeek = startWeek;
	}

	public int getEndWeek() {
		return endWeek;
	}

	public void setEndWeek(int endWeek) {
		this.endWeek = endWeek;
	}

	public int getWeekType() {
		return weekType;
	}

	public void setWeekType(int weekType) {
		this.weekType = weekType;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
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
	 * Removes the row with this SQLite id, like CourseRecord.saveToDatabase does for courses.
	 */
	public void save(Context context) {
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
