/*
 * Stores CourseLesson objects in the SQLite table lessons and rebuilds them from it, using the
 * database handles, lessonColumns and closeCursor inherited from CampusDatabaseHelper. save sends
 * a lesson with no SQLite id to insert and any other lesson to update. Both return a new
 * CourseLesson built from the input, with the new row id filled in after an insert. The three
 * finders read columns by position, so columns 0 to 12 of lessonColumns must stay in the order
 * they are read here.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.ui.coursetable.CourseLesson;
import com.ralretec.microcampus.util.StringDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 课表存储接口
 */
public class LessonDao extends CampusDatabaseHelper {
	
	public LessonDao(Context context) {
		super(context);
	}


	/**
	 * Synchronized on this DAO, and update is synchronized too, so the call re-enters the same
	 * lock. Any lesson with a non-null SQLite id goes to update. If that row was deleted, no row
	 * changes, but a result is still returned.
	 */
	public synchronized CourseLesson save(CourseLesson lesson) {
		SQLiteDatabase db = getWritableDatabase();
		if (lesson.getSQLiteId() != null) {
			return update(db, lesson);
		} else {
			return insert(db, lesson);
		}
	}

	/**
	 * Looks up one row by local primary key and returns the first match, or null when none exists.
	 * A null id throws NullPointerException at toString, and nothing here catches it.
	 */
	public CourseLesson findById(Long id) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("lessons", lessonColumns, "_id = ?", new String[] { id.toString() }, null, null, null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					long dbId = cursor.getLong(0);
					long serverId = cursor.getLong(1);
					long courseId = cursor.getLong(2);
					String roomName = cursor.getString(3);
					String weekDay = cursor.getString(4);
					
					// The text passed for parsing is today's formatted date, a space, then the
					// stored column text. The returned Date therefore takes its calendar day from
					// the moment of reading, not from when the lesson was saved.
					Date startDate = StringDateUtils.getTimeStringToDate(StringDateUtils.formatDate(new Date())+" "+cursor.getString(5));
					Date endDate = StringDateUtils.getTimeStringToDate(StringDateUtils.formatDate(new Date())+" "+cursor.getString(6));
					int startWeek = cursor.getInt(7);
					int endWeek = cursor.getInt(8);
					int weekType = cursor.getInt(9);
					String classes = cursor.getString(10);
					int studentCount = cursor.getInt(11);
					String state = cursor.getString(12);
					return new CourseLesson(dbId, serverId, courseId, roomName, weekDay, startDate, endDate,
							startWeek,endWeek,weekType,classes,studentCount,state);
				}
			} 
		} finally {
			// Runs on the early return inside the try as well, so the cursor is closed on every
			// path.
			closeCursor(cursor);
		}
		return null;
	}

	/**
	 * 查询课程的上课信息
	 */
	public synchronized List<CourseLesson> findByCourseId(long courseId) {
		// Holds every lesson of the course, each built by readLesson. It stays empty, never null,
		// when no row matches.
		List<CourseLesson> lessons = new ArrayList<CourseLesson>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("lessons", lessonColumns, "course_id = ?",new String[] { String.valueOf(courseId) }, null, null, null);
			while (cursor.moveToNext()) {
				lessons.add(readLesson(cursor));
			}
		} finally {
			closeCursor(cursor);
		}
		// Reverses the order in which the cursor returned rows. The query sets no ORDER BY, so
		// this is the reverse of SQLite's own row order.
		Collections.reverse(lessons);
		return lessons;
	}

	/**
	 * A null where clause makes SQLite delete every row of lessons; the table itself stays.
	 */
	public void deleteAll() {
		SQLiteDatabase db = getWritableDatabase(); 
		db.delete("lessons", null, null);
	}

	/**
	 * Does nothing for a lesson without a SQLite id. Otherwise it removes the row with that local
	 * id, which deletes zero rows if the row is already gone.
	 */
	public void delete(CourseLesson lesson) {
		if (lesson.getSQLiteId() != null) {
			SQLiteDatabase db = getWritableDatabase();
			db.delete("lessons", "_id = ?", new String[] { lesson.getSQLiteId().toString() });
		}
	}

	/**
	 * Writes all twelve data columns, including course_id, and lets SQLite assign _id.
	 * insertOrThrow throws SQLException on failure instead of returning -1, so a returned lesson
	 * carries a real row id.
	 */
	private CourseLesson insert(SQLiteDatabase db, CourseLesson lesson) {
		ContentValues values = new ContentValues();
		values.put("lesson_server_id", lesson.getId());
		values.put("course_id", lesson.getCourseId());
		values.put("lesson_room", lesson.getAddress());
		values.put("lesson_weekday", lesson.getWeekday());
		values.put("lesson_start_time", StringDateUtils.formatTime(lesson.getStartTime()));
		values.put("lesson_end_time", StringDateUtils.formatTime(lesson.getEndTime()));
		values.put("lesson_start_week", lesson.getStartWeek());
		values.put("lesson_end_week", lesson.getEndWeek());
		values.put("lesson_week_type", lesson.getWeekType());
		values.put("lesson_classes", lesson.getClasses());
		values.put("lesson_student_count", lesson.getStudentCount());
		values.put("lesson_state", lesson.getUpdateState());
		long id = db.insertOrThrow("lessons", null, values);
		return new CourseLesson(id, lesson.getId(), lesson.getCourseId(),
				lesson.getAddress(),lesson.getWeekday(),
				lesson.getStartTime(), lesson.getEndTime(),
				lesson.getStartWeek(), lesson.getEndWeek(),
				lesson.getWeekType(), lesson.getClasses(),
				lesson.getStudentCount(), lesson.getUpdateState());
	}

	/**
	 * Writes the same columns as insert except course_id, so saving a stored lesson never moves it
	 * to another course. The row count from db.update is not checked, and the copy is built from
	 * the input even when no row matched.
	 */
	private synchronized CourseLesson update(SQLiteDatabase db,CourseLesson lesson) {
		ContentValues values = new ContentValues();
		values.put("lesson_server_id", lesson.getId());
		values.put("lesson_room", lesson.getAddress());
		values.put("lesson_weekday", lesson.getWeekday());
		values.put("lesson_start_time", StringDateUtils.formatTime(lesson.getStartTime()));
		values.put("lesson_end_time", StringDateUtils.formatTime(lesson.getEndTime()));
		values.put("lesson_start_week", lesson.getStartWeek());
		values.put("lesson_end_week", lesson.getEndWeek());
		values.put("lesson_week_type", lesson.getWeekType());
		values.put("lesson_classes", lesson.getClasses());
		values.put("lesson_student_count", lesson.getStudentCount());
		values.put("lesson_state", lesson.getUpdateState());
		db.update("lessons", values, "_id = ?", new String[] { lesson.getSQLiteId().toString() });
		return new CourseLesson(lesson.getSQLiteId(), lesson.getId(),
				lesson.getCourseId(), lesson.getAddress(), lesson.getWeekday(),
				lesson.getStartTime(), lesson.getEndTime(),
				lesson.getStartWeek(), lesson.getEndWeek(),
				lesson.getWeekType(), lesson.getClasses(),
				lesson.getStudentCount(), lesson.getUpdateState());
	}

	/**
	 * Expects the cursor to be on a row already and maps columns by position, using the same
	 * mapping that findById and findByServerId spell out inline.
	 */
	private CourseLesson readLesson(Cursor cursor) {
		long dbId = cursor.getLong(0);
		long serverId = cursor.getLong(1);
		long courseId = cursor.getLong(2);
		String roomName = cursor.getString(3);
		String weekDay = cursor.getString(4);
		Date startDate = StringDateUtils.getTimeStringToDate(StringDateUtils.formatDate(new Date())+" "+cursor.getString(5));
		Date endDate = StringDateUtils.getTimeStringToDate(StringDateUtils.formatDate(new Date())+" "+cursor.getString(6));
		int startWeek = cursor.getInt(7);
		int endWeek = cursor.getInt(8);
		int weekType = cursor.getInt(9);
		String classes = cursor.getString(10);
		int studentCount = cursor.getInt(11);
		String state = cursor.getString(12);
		return new CourseLesson(dbId, serverId, courseId, roomName, weekDay,
				startDate, endDate, startWeek,endWeek,weekType,classes,studentCount,state);
	}


	/**
	 * Matches on the server-side id instead of the local _id. When several rows share it, only the
	 * first row the cursor yields is used; null comes back when none matches.
	 */
	public CourseLesson findByServerId(long serverId) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("lessons", lessonColumns, "lesson_server_id = ?", new String[] { String.valueOf(serverId) }, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						long dbId = cursor.getLong(0);
						long sId = cursor.getLong(1);
						long courseId = cursor.getLong(2);
						String roomName = cursor.getString(3);
						String weekDay = cursor.getString(4);
						Date startDate = StringDateUtils.getTimeStringToDate(StringDateUtils.formatDate(new Date())+" "+cursor.getString(5));
						Date endDate = StringDateUtils.getTimeStringToDate(StringDateUtils.formatDate(new Date())+" "+cursor.getString(6));
						int startWeek = cursor.getInt(7);
						int endWeek = cursor.getInt(8);
						int weekType = cursor.getInt(9);
						String classes = cursor.getString(10);
						int studentCount = cursor.getInt(11);
						String state = cursor.getString(12);
						
						return new CourseLesson(dbId, sId, courseId,
								roomName, weekDay, startDate, endDate,
								startWeek, endWeek,weekType,classes,studentCount,state);
					}
				}
			}
		} finally {
			closeCursor(cursor);
		}
		return null;
	}
	
}
