/*
 * Reads and writes course timetable rows in the course_tables table of the current user's
 * database. save chooses between insert and update by whether the object already carries a SQLite
 * row id. insert rejects blank permits and any permit already stored, using findByPermit for the
 * check. Lookups map cursor columns by position in courseTableColumns order, and term dates pass
 * through StringDateUtils as strings. Each write returns a new CourseTableInfo instead of changing
 * the one passed in.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.util.StringDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: CourseTblDAO
 * @Description: 课程表信息数据操作
 */
public class CourseTblDAO extends CampusDatabaseHelper {

	/**
	 * Default constructor
	 * 
	 * @param context
	 *            The context in which this DAO operates
	 */
	public CourseTblDAO(Context context) {
		super(context);
	}

	/**
	 * A null SQLite id means the row was never stored, so it is inserted and the returned copy
	 * holds the new row id. Callers should keep that returned object; saving the original again
	 * inserts again and fails the duplicate check.
	 */
	public CourseTableInfo save(CourseTableInfo courseTbl) {
		SQLiteDatabase sqliteDB = getWritableDatabase();
		if (courseTbl.getSQLiteId() != null) {
			return update(sqliteDB, courseTbl);
		} else {
			return insert(sqliteDB, courseTbl);
		}
	}

	/**
	 * The result reuses the passed id instead of reading column 0. Only the first matching row is
	 * used, and null is returned when nothing matches. sqliteId must not be null, because toString
	 * is called on it.
	 */
	public CourseTableInfo findById(Long sqliteId) {
		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDB = getReadableDatabase();
			cursor = sqliteDB.query("course_tables", courseTableColumns,
					"_id = ?", new String[] { sqliteId.toString() }, null,
					null, null);

			CourseTableInfo courseTbl = null;
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					long id = cursor.getLong(1);
					String campus = cursor.getString(2);
					String department = cursor.getString(3);
					String year = cursor.getString(4);
					String term = cursor.getString(5);
					String permit = cursor.getString(6);
					Date termBeginTime = StringDateUtils
							.parseDate(cursor.getString(7));
					Date termEndTime = StringDateUtils.parseDate(cursor
							.getString(8));
					String updateState = cursor.getString(9);
					courseTbl = new CourseTableInfo(sqliteId, id, campus,
							department, year, term, permit, termBeginTime,
							termEndTime, updateState);
				}
			}
			return courseTbl;
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Matches the permit exactly, so callers must pass the trimmed form that insert stores: a
	 * stored "abc" is found by "abc" but not by " abc". synchronized serialises calls on this DAO
	 * instance.
	 */
	public synchronized CourseTableInfo findByPermit(String permit) {
		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDB = getReadableDatabase();

			cursor = sqliteDB.query("course_tables", courseTableColumns,
					"course_table_permit = ?", new String[] { permit }, null,
					null, null);

			CourseTableInfo courseTbl = null;
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					long sqliteId = cursor.getLong(0);
					long id = cursor.getLong(1);
					String campus = cursor.getString(2);
					String department = cursor.getString(3);
					String year = cursor.getString(4);
					String term = cursor.getString(5);
					String permit1 = cursor.getString(6);
					Date termBeginTime = StringDateUtils
							.parseDate(cursor.getString(7));
					Date termEndTime = StringDateUtils.parseDate(cursor
							.getString(8));
					String updateState = cursor.getString(9);
					courseTbl = new CourseTableInfo(sqliteId, id, campus,
							department, year, term, permit1, termBeginTime,
							termEndTime, updateState);
				}
			}
			return courseTbl;
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * 清空课程列表
	 */
	public void deleteAll() {
		// Removes every row of course_tables only; the courses and lessons tables are not touched.
		SQLiteDatabase sqliteDB = getWritableDatabase();
		sqliteDB.delete("course_tables", null, null);
	}

	public void delete(CourseTableInfo courseTbl) {
		// An object that was never saved has no row id, so nothing is deleted.
		if (courseTbl.getSQLiteId() != null) {
			SQLiteDatabase sqliteDB = getWritableDatabase();
			sqliteDB.delete("course_tables", "_id = ?",
					new String[] { courseTbl.getSQLiteId().toString() });
		}
	}

	// 判断是否有重复课程表
	private boolean hasDuplicate(CourseTableInfo courseTbl) {
		// An object that already has a row id counts as not duplicate. insert is only reached with
		// a null id, so the permit check always runs there.
		if (courseTbl.getSQLiteId() != null) {
			return false;
		}
		CourseTableInfo courseTbl2 = findByPermit(courseTbl.getPermit().trim());
		return courseTbl2 != null;
	}

	private CourseTableInfo insert(SQLiteDatabase sqliteDB,
			CourseTableInfo courseTbl) {

		// A null, empty or whitespace-only permit throws before any write, because
		// course_table_permit is NOT NULL and is the key used to detect duplicates.
		if (courseTbl.getPermit() == null
				|| courseTbl.getPermit().trim().length() == 0) {
			throw new InfoCacheException(
					"Attempting to create a CourseTbl with an empty permit");
		} else if (hasDuplicate(courseTbl)) {
			throw new DuplicateCourseTableException(
					"Attempting to create duplicate CourseTable with the permit "
							+ courseTbl.getPermit());
		}

		ContentValues values = new ContentValues();
		values.put("course_table_server_id", courseTbl.getId());
		values.put("course_table_campus", courseTbl.getCampus());
		values.put("course_table_department", courseTbl.getDepartment());
		values.put("course_table_year", courseTbl.getYear());
		values.put("course_table_term", courseTbl.getTerm());
		values.put("course_table_permit", courseTbl.getPermit().trim());
		values.put("course_table_begin",
				StringDateUtils.formatDate(courseTbl.getTermBeginTime()));
		values.put("course_table_end",
				StringDateUtils.formatDate(courseTbl.getTermEndTime()));
		values.put("course_table_state", courseTbl.getUpdateState());
		// insertOrThrow throws SQLException when the insert fails, instead of returning -1. The
		// returned copy keeps the caller's untrimmed permit, even though the trimmed one was
		// stored.
		long courseTblRowID = sqliteDB.insertOrThrow("course_tables", null,
				values);
		return new CourseTableInfo(courseTblRowID, courseTbl.getId(),
				courseTbl.getCampus(), courseTbl.getDepartment(),
				courseTbl.getYear(), courseTbl.getTerm(), courseTbl.getPermit(),
				courseTbl.getTermBeginTime(), courseTbl.getTermEndTime(),
				courseTbl.getUpdateState());
	}

	/**
	 * Neither the blank check nor the duplicate check runs here, and the permit must be non-null
	 * for trim to work. The copy is returned whether or not a row with that id existed.
	 */
	private CourseTableInfo update(SQLiteDatabase sqliteDB,
			CourseTableInfo courseTbl) {
		ContentValues values = new ContentValues();
		values.put("course_table_server_id", courseTbl.getId());
		values.put("course_table_campus", courseTbl.getCampus());
		values.put("course_table_department", courseTbl.getDepartment());
		values.put("course_table_year", courseTbl.getYear());
		values.put("course_table_term", courseTbl.getTerm());
		values.put("course_table_permit", courseTbl.getPermit().trim());
		values.put("course_table_begin",
				StringDateUtils.formatDate(courseTbl.getTermBeginTime()));
		values.put("course_table_end",
				StringDateUtils.formatDate(courseTbl.getTermEndTime()));
		values.put("course_table_state", courseTbl.getUpdateState());

		sqliteDB.update("course_tables", values,
				"_id = ?", new String[] { courseTbl.getSQLiteId().toString() });
		return new CourseTableInfo(courseTbl.getSQLiteId(),
				courseTbl.getId(), courseTbl.getCampus(),
				courseTbl.getDepartment(), courseTbl.getYear(),
				courseTbl.getTerm(), courseTbl.getPermit(),
				courseTbl.getTermBeginTime(), courseTbl.getTermEndTime(),
				courseTbl.getUpdateState());
	}

	/**
	 * The query has no ORDER BY, and the rows it returns are reversed into the list. An empty
	 * table gives an empty list.
	 */
	public List<CourseTableInfo> getAll() {
		List<CourseTableInfo> list = new ArrayList<CourseTableInfo>();

		Cursor cursor = null;
		try {
			SQLiteDatabase sqliteDB = getReadableDatabase();
			cursor = sqliteDB.query("course_tables", courseTableColumns, null,
					null, null, null, null);

			while (cursor.moveToNext()) {
				CourseTableInfo courseTbl = readRow(cursor);
				list.add(courseTbl);
			}
		} finally {
			closeCursor(cursor);
		}

		Collections.reverse(list);
		return list;
	}

	/**
	 * Positions 0 to 9 follow courseTableColumns, so reordering that array changes what each index
	 * reads.
	 */
	private CourseTableInfo readRow(Cursor cursor) {
		long sqliteId = cursor.getLong(0);
		long id = cursor.getLong(1);
		String campus = cursor.getString(2);
		String department = cursor.getString(3);
		String year = cursor.getString(4);
		String term = cursor.getString(5);
		String permit = cursor.getString(6);
		Date termBeginTime = StringDateUtils.parseDate(cursor.getString(7));
		Date termEndTime = StringDateUtils.parseDate(cursor.getString(8));
		String updateState = cursor.getString(9);
		CourseTableInfo courseTbl = new CourseTableInfo(sqliteId, id, campus,
				department, year, term, permit, termBeginTime, termEndTime,
				updateState);
		return courseTbl;
	}
}
