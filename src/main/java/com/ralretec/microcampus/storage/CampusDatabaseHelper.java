/*
 * Opens a separate SQLite database file for each user and defines its tables, which subclasses
 * such as CourseTblDAO then query. The constructor names the file after the current user id and
 * sets schema version 26. SQLiteOpenHelper then calls onCreate on a fresh file, or onUpgrade on an
 * older one, the first time a readable or writable database is requested. onUpgrade rebuilds most
 * tables for files older than version 24, or steps through schema classes for versions 24 and 25.
 * closeCursor lets subclasses release cursors in finally blocks.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.schema.AnnouncementSchema;
import com.ralretec.microcampus.storage.schema.MessageSchema;

/**
 * 数据库操作类，为每个用户单独创建一个数据库
 * 
 */
public abstract class CampusDatabaseHelper extends SQLiteOpenHelper implements
		TableColumns {

	/**
	 * Create a CampusDatabaseHelper for the specified context
	 * 
	 * @param context
	 *            The context in which the CampusDatabaseHelper should operate
	 */
	public CampusDatabaseHelper(Context context) {
		// The user id is read once, when the helper is built, so the helper keeps opening that
		// user's file even if the current user changes; an id of 1001, for example, gives 1001.db.
		// Raising 26 makes every existing file run onUpgrade the next time it is opened.
		super(MicroCampusApp.getInstance().getApplicationContext(),
				UserPreferences.getInstance().getUserId() + ".db", null,
				26);
	}

	/**
	 * Handle creation of new database tables
	 * 
	 * @param db
	 *            The object for the database to be modified
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Every statement uses IF NOT EXISTS, so onUpgrade can call this method again after
		// dropping only some tables, and the tables it kept are left as they are. Column names
		// must match the arrays in TableColumns, because the DAOs read values by position.
		db.execSQL("CREATE TABLE IF NOT EXISTS course_tables (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "course_table_server_id TEXT , "
				+ "course_table_campus TEXT , "
				+ "course_table_department TEXT , "
				+ "course_table_year TEXT , "
				+ "course_table_term TEXT , "
				+ "course_table_permit TEXT NOT NULL , "
				+ "course_table_begin TEXT , "
				+ "course_table_end TEXT , "
				+ "course_table_state TEXT);");

		db.execSQL("CREATE TABLE IF NOT EXISTS courses (_id INTEGER PRIMARY KEY AUTOINCREMENT , "
				+ "course_server_id TEXT, "
				+ "course_table_id TEXT NOT NULL, "
				+ "course_name TEXT , "
				+ "course_teacher TEXT  , "
				+ "course_intro TEXT , " + "course_state TEXT );");

		// lesson_week_type becomes 0 when an insert leaves it out.
		db.execSQL("CREATE TABLE IF NOT EXISTS lessons (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "lesson_server_id TEXT, "
				+ "course_id TEXT NOT NULL, "
				+ "lesson_room TEXT, "
				+ "lesson_weekday TEXT, "
				+ "lesson_start_time TEXT, "
				+ "lesson_end_time TEXT, "
				+ "lesson_start_week TEXT, "
				+ "lesson_end_week TEXT,"
				+ "lesson_week_type INTEGER DEFAULT (0),"
				+ "lesson_classes TEXT,"
				+ "lesson_student_count INTEGER , "
				+ "lesson_state TEXT );");

		db.execSQL(" CREATE TABLE IF NOT EXISTS resource(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type TEXT, "
				+ "account TEXT, "
				+ "password TEXT, "
				+ "hasSecurityCode TEXT,"
				+ "resourceId TEXT, "
				+ "verify_type TEXT, "
				// 是否可用
				+ "available TEXT, " + "isactivity TEXT );");

		db.execSQL(" CREATE TABLE IF NOT EXISTS filedownlog(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "downpath TEXT, "
				+ "threadid TEXT, " + "downlength TEXT );");

		// 订阅频道表
		db.execSQL("CREATE TABLE IF NOT EXISTS channels(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id TEXT, "
				+ "name TEXT, "
				+ "avatar TEXT, "
				+ "isSubscribed TEXT, "
				+ "description TEXT, "
				+ "type TEXT, "
				+ "newestTitle TEXT, "
				+ "newestTime TEXT, "
				+ "unRead INTEGER, " + "hasNew INTEGER );");

		// 频道内容表
		db.execSQL("CREATE TABLE IF NOT EXISTS infos(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id TEXT, "
				+ "articleTitle TEXT, "
				+ "authorName TEXT, "
				+ "articleTime TEXT, "
				+ "articleDescription TEXT, "
				+ "articleContent TEXT, "
				+ "articleUrl TEXT, "
				+ "coverUrl  TEXT, "
				+ "contentType TEXT, "
				+ "praiseCount TEXT, "
				+ "shareCount TEXT, "
				+ "favorCount TEXT, "
				+ "isFavor TEXT, "
				+ "isPraide TEXT, "
				+ "isRead TEXT, "
				+ "activityNum TEXT, "
				+ "activityPlace TEXT, "
				+ "activityType TEXT, "
				+ "activityTime TEXT, "
				+ "activityStatus TEXT, "
				+ "joinNum TEXT, " + "channelId TEXT );");

		// 发现信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS finds(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id TEXT, "
				+ "infoType TEXT, "
				+ "content TEXT, "
				+ "commentCount TEXT, "
				+ "praiseCount TEXT, "
				+ "isPraised TEXT, "
				+ "isAnonymous TEXT, "
				+ "createAt TEXT, "
				+ "imageUrls TEXT, "
				+ "miniPicUrls TEXT, "
				+ "videoUrls TEXT, "
				+ "userId TEXT, "
				+ "name TEXT, "
				+ "campusName TEXT, "
				+ "sex TEXT, "
				+ "avatarUrl TEXT, "
				+ "isFollow TEXT, "
				+ "userType TEXT, "
				+ "labels TEXT, " + "isVerify TEXT );");

		// 创建最近聊天信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS RecentMessages (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "category INTEGER, "
				+ "id INTEGER, "
				+ "avatar TEXT, "
				+ "title TEXT, "
				+ "text TEXT, "
				+ "unread INTEGER, "
				+ "time INTEGER );");

		// 创建联系人表
		db.execSQL("CREATE TABLE IF NOT EXISTS Friends(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id INTEGER, "
				+ "name TEXT, "
				+ "avatar TEXT, "
				+ "type INTEGER, " + "nickname TEXT );");

		// 管理员公告表
		db.execSQL("CREATE TABLE IF NOT EXISTS announcement(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "accountId TEXT, "
				+ "accountName TEXT, "
				+ "accountType TEXT, "
				+ "accountContentId TEXT, " + "unread TEXT );");

	}

	/**
	 * Handle database version upgrades by migrating data to the new version
	 * 
	 * @param db
	 *            The object for the database to be modified
	 * @param oldVersion
	 *            The previous version of the database
	 * @param newVersion
	 *            The version the database must be after the upgrade
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 升级用户数据库时，重置登录标志位
		UserPreferences.getInstance().setLoginSuccess(false);
		// Files older than 24 lose the eight tables listed below and all their data.
		// RecentMessages, Friends and announcement are not dropped, and onCreate then re-creates
		// only the tables that are missing.
		if (oldVersion < 24) {
			// Clears this user's stored course sync flag, whose key is the fixed prefix plus the
			// user id, because the course tables are emptied just below.
			AppPreferences.getInstance().setExternalBooleanStatus(
					"course_sync_search_server"
							+ UserPreferences.getInstance().getUserId(), false);
			db.execSQL("DROP TABLE IF EXISTS resource");
			db.execSQL("DROP TABLE IF EXISTS course_tables");
			db.execSQL("DROP TABLE IF EXISTS courses");
			db.execSQL("DROP TABLE IF EXISTS lessons");
			db.execSQL("DROP TABLE IF EXISTS filedownlog");
			db.execSQL("DROP TABLE IF EXISTS channels");
			db.execSQL("DROP TABLE IF EXISTS infos");
			db.execSQL("DROP TABLE IF EXISTS finds");
			onCreate(db);
		} else {
			// 按版本逐级迁移
			if (oldVersion == 24) {
				new MessageSchema(db);
				// Setting oldVersion to 25 lets the next check run as well. A version 24 file
				// therefore constructs MessageSchema and then AnnouncementSchema, while a version
				// 25 file constructs only AnnouncementSchema.
				oldVersion = 25;
			}
			if (oldVersion == 25) {
				new AnnouncementSchema(db);
			}
		}
	}

	/**
	 * Close the specified cursor, if it exists
	 * 
	 * @param cursor
	 *            The cursor to be closed, or <code>null</code>
	 */
	protected void closeCursor(Cursor cursor) {
		// The null check lets callers close the cursor in a finally block even when the query
		// threw before the cursor was assigned.
		if (cursor != null) {
			cursor.close();
		}
	}
}
