/*
 * Stores CourseRecord rows in the SQLite table "courses" and reads them back, opening a readable
 * or writable database on each call. saveCourse chooses an insert or an update by whether the
 * record already has a SQLite row id. Both paths return a new CourseRecord and leave the one
 * passed in unchanged. Every query reads the courseColumns projection by position: column 0 is the
 * row id, 1 the server id, 2 the course table id, then name, teacher, intro and state, so that
 * column order must not change. Cursors are closed in finally blocks, even when reading fails.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.ui.coursetable.CourseRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseDao extends CampusDatabaseHelper {

	public CourseDao(Context paramContext) {
		super(paramContext);
	}
	
	public CourseRecord saveCourse(CourseRecord course) {
        SQLiteDatabase database = getWritableDatabase();
        CourseRecord result = null;
        // A null id means the record was never stored. Callers must keep the returned record,
        // because the argument's id stays null and saving it again would insert a second row.
        if (course.getSQLiteId() != null) {  // Update
            result = updateCourse(database, course);
        } else {  // Insert
            result = insertCourse(database, course);
        }
        return result;
    }
	
	public CourseRecord findCourseBySqliteId(Long sqliteId) {
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getReadableDatabase();
			cursor = database.query("courses", courseColumns,
					"_id = ?", new String[] { sqliteId.toString() }, null, null, null);

			CourseRecord courseRecord = null;
			// Returns null when no row has this id; the id that was passed in is reused rather
			// than read from column 0.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				long courseServerId = cursor.getLong(1);
				long courseTableId = cursor.getLong(2);
				String courseName = cursor.getString(3);
				String courseTeacher = cursor.getString(4);
				String courseIntro = cursor.getString(5);
				String courseState = cursor.getString(6);
				courseRecord = new CourseRecord(sqliteId, courseServerId,
						 courseTableId,  courseName,  courseTeacher,
						 courseIntro,  courseState);
			}
			return courseRecord;
		} finally {
			closeCursor(cursor);
		}
	}
	
	public CourseRecord findCourseByServerId(long serverId) {
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getReadableDatabase();
			cursor = database.query("courses", courseColumns,
					"course_server_id = ?", new String[] { String.valueOf(serverId) }, null, null, null);
			// If several rows share a server id, only the first row the cursor yields is returned.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				long courseId = cursor.getLong(0);
				long courseServerId = cursor.getLong(1);
				long courseTableId = cursor.getLong(2);
				String courseName = cursor.getString(3);
				String courseTeacher = cursor.getString(4);
				String courseIntro = cursor.getString(5);
				String courseState = cursor.getString(6);
				CourseRecord course = new CourseRecord(courseId, courseServerId, 
									  courseTableId, courseName, courseTeacher, courseIntro, courseState);
				return course;
			} else {
				return null;
			}
		} finally {
			closeCursor(cursor);
		}
	}
	
	public List<CourseRecord> getCoursesByTableId(long courseTableId) {
		List<CourseRecord> courses = new ArrayList<CourseRecord>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getReadableDatabase();	
			cursor = database.query("courses", courseColumns,
					"course_table_id = ?", new String[] { String.valueOf(courseTableId) }, null, null, null);
			while (cursor.moveToNext()) {
				courses.add(readCourse(cursor));
			}
		} finally {
			closeCursor(cursor);
		}
		// No ORDER BY is given, so the list is the reverse of whatever order the query returned.
		// With no matches the list is empty, never null.
		Collections.reverse(courses);
		return courses;
	}
	
	/**
	 * Deletes the courses that belong to the given course table; 0 is the id of courses that no
	 * saved table holds.
	 */
	public void delCourseScores(Long courseTableId) {
		SQLiteDatabase db = getWritableDatabase();
		// A null courseTableId fails on toString before anything is deleted.
		db.delete("courses", "course_table_id = ?", new String[] { courseTableId.toString() });
	}

	public void clearCourses() {
		SQLiteDatabase db = getWritableDatabase();
		// A null where clause deletes every row in the table.
		db.delete("courses", null, null);
	}
	
	public void deleteCourse(CourseRecord course) {
		// A record without a row id was never stored, so there is nothing to delete.
		if (course.getSQLiteId() != null) {
			SQLiteDatabase db = getWritableDatabase();
			db.delete("courses", "_id = ?", new String[] { course.getSQLiteId().toString() });
        }
	}

	
	private CourseRecord insertCourse(SQLiteDatabase database, CourseRecord course) {
		ContentValues values = new ContentValues();
		// The record's getId value is the server id; getRemark is saved as course_intro and
		// getUpdateState as course_state.
		values.put("course_server_id", course.getId());
		values.put("course_table_id", course.getCourseTableId());
		values.put("course_name", course.getName());
		values.put("course_teacher", course.getTeacher());
		values.put("course_intro", course.getRemark());
		values.put("course_state", course.getUpdateState());
		// insertOrThrow throws an SQLException on failure instead of returning -1, so any id
		// returned here belongs to a real row.
		long courseId = database.insertOrThrow("courses", null, values);

		CourseRecord result = new CourseRecord(courseId, course.getId(), 
				course.getCourseTableId(), course.getName(), course.getTeacher(), 
				course.getRemark(), course.getUpdateState());
		return result;
	}
	
	private CourseRecord updateCourse(SQLiteDatabase database, CourseRecord course) {
		ContentValues values = new ContentValues();
		// course_table_id is left out of the update, so a changed table id on the record is not
		// written, although the returned record carries it.
		values.put("course_server_id", course.getId());
		values.put("course_name", course.getName());
		values.put("course_teacher", course.getTeacher());
        values.put("course_intro", course.getRemark());
        values.put("course_state", course.getUpdateState());
        // The update runs even when no row has this id, and the result is still built from the
        // input.
        database.update("courses", values, "_id = ?", new String[] { course.getSQLiteId().toString() });
        
        CourseRecord result = new CourseRecord(course.getSQLiteId(), 
        		course.getId(), course.getCourseTableId(), course.getName(), course.getTeacher(), 
        		course.getRemark(), course.getUpdateState());
        return result;
		
	}
	
	/**
	 * Reads only the current row, so the caller must have moved the cursor onto a valid row first.
	 */
	private CourseRecord readCourse(Cursor cursor) {
		long sqliteId = cursor.getLong(0);
		long courseServerId = cursor.getLong(1);
		long courseTableId = cursor.getLong(2);
		String courseName = cursor.getString(3);
		String courseTeacher = cursor.getString(4);
		String courseIntro = cursor.getString(5);
		String courseState = cursor.getString(6);
		CourseRecord courseRecord = new CourseRecord(sqliteId, courseServerId,
				 courseTableId,  courseName,  courseTeacher,
				 courseIntro,  courseState);
		return courseRecord;
	}
}
