/*
 * Reads per-post counters and a row key from the infos table, matching on its id column. Each
 * query runs on a database handle passed in by the caller, which is neither opened nor closed
 * here; only the cursor is closed, in finally, through the inherited closeCursor. Every method
 * returns -1 when no row matches or the query throws, so -1 cannot be told apart from a stored -1.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FindInfoDao extends CampusDatabaseHelper{

	public FindInfoDao(Context context) {
		super(context);
	}
	
	/**
	 * When several rows share the id, the value from the first row returned is used.
	 */
	public int getPraiseCount(SQLiteDatabase db,long id) {
		Cursor cursor = null;
		int count = -1;
		try {
			cursor = db.query("infos", new String[] { "praiseCount" },
					"id =?", new String[] { String.valueOf(id) }, null, null, null);
			if(cursor != null) {
				if(cursor.getCount() > 0) {
					cursor.moveToFirst();
					count = cursor.getInt(0);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return count;
	}
	
	public int getFavorCount(SQLiteDatabase db,long id) {
		Cursor cursor = null;
		int count = -1;
		try {
			cursor = db.query("infos", new String[] { "favorCount" },
					"id =?", new String[] { String.valueOf(id) }, null, null, null);
			if(cursor != null) {
				if(cursor.getCount() > 0) {
					cursor.moveToFirst();
					count = cursor.getInt(0);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return count;
	}
	
	public int getShareCount(SQLiteDatabase db,long id) {
		Cursor cursor = null;
		int count = -1;
		try {
			cursor = db.query("infos", new String[] { "shareCount" },
					"id =?", new String[] { String.valueOf(id) }, null, null, null);
			if(cursor != null) {
				if(cursor.getCount() > 0) {
					cursor.moveToFirst();
					count = cursor.getInt(0);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return count;
	}


	/**
	 * Returns the _id of the first row whose id column equals rawId, or -1 when none exists or the
	 * query fails.
	 */
	private long isInfoItemExists(SQLiteDatabase db,Long rawId) {
		long result = -1;
		Cursor cursor = null;
		try {
			cursor = db.query("infos", new String[] { "_id" },
					"id =?", new String[] { String.valueOf(rawId) }, null, null, null);
			if(cursor != null) {
				if(cursor.getCount() > 0) {
					cursor.moveToFirst();
					result = cursor.getLong(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return result; 
	}
}
