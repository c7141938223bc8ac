/*
 * Stores friends in the Friends table through the app's database helper, identifying each row both
 * by SQLite's _id and by the friend's own id column. save chooses insert or update from whether a
 * FriendInfo already carries a sqliteId. saveAll and saveOrUpdate first look a friend up by its
 * id, so an existing row is updated rather than duplicated. Reads turn each row into a new
 * FriendInfo by column position through readFriend.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ralretec.microcampus.storage.CampusDatabaseHelper;
import com.ralretec.microcampus.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class FriendDao extends CampusDatabaseHelper {

	private static FriendDao instance = null;
	private static final String TAG = FriendDao.class.getSimpleName();
	
	public FriendDao(Context context) {
		super(context);
	}
	
	/**
	 * Keeps one shared instance, and the first context passed is the one that instance holds.
	 */
	public static FriendDao getInstance(Context context) {
		if (instance == null) {
			instance = new FriendDao(context);
		}
		return instance;
	}
	
	/**
	 * Returns a new FriendInfo, not the argument, so a caller that needs the row id from an insert
	 * must use the result.
	 */
	public FriendInfo save(FriendInfo friend) {
		SQLiteDatabase db = getWritableDatabase();
		return friend.getSqliteId() != null ? update(db, friend) : insert(db, friend);
	}
	
	/**
	 * The whole batch runs in one transaction: any exception skips setTransactionSuccessful, so
	 * endTransaction rolls back every row written in this call, and the error is only printed.
	 * When a friend's id is already stored, that row's _id is set on the passed object so it is
	 * updated instead of inserted again.
	 */
	public synchronized void saveAll(List<FriendInfo> friends) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < friends.size(); i++) {
				FriendInfo current = friends.get(i);
				Long sqliteId = isFriendExists(db, current.getId());
				if (sqliteId != -1) {
					current.setSqliteId(sqliteId);
				}

				if (current.getSqliteId() != null) {
					update(db, current);
				} else {
					insert(db, current);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 检测朋友是否存在，若存在，返回其_id，否则返回-1
	 */
	private long isFriendExists(SQLiteDatabase db, int friendId) {
		// The method also returns -1 when the query throws, so a failed lookup makes saveAll
		// insert the friend.
		Cursor cursor = null;
		try {
			cursor = db.query("Friends", new String[]{BaseColumns._ID}, "id =?", 
					new String[]{String.valueOf(friendId)}, null, null, null);
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return -1;
	}
	
	private FriendInfo update(SQLiteDatabase db, FriendInfo model) {
		Logger2.debug(TAG, "Update friendinfo with id of " + model.getId());
		ContentValues values = new ContentValues();
		values.put("id", model.getId());
		values.put("name", model.getName());
		values.put("avatar", model.getAvatar());
		values.put("type", model.getType());
		values.put("nickname", model.getNickname());
		db.update("Friends", values, BaseColumns._ID + "=?", 
				new String[]{model.getSqliteId().toString()});
		return new FriendInfo(model.getSqliteId(), model.getId(), model.getName(), model.getAvatar(), 
				model.getType(), model.getNickname());
	}
	
	private FriendInfo insert(SQLiteDatabase db, FriendInfo model) {
		ContentValues values = new ContentValues();
		values.put("id", model.getId());
		values.put("name", model.getName());
		values.put("avatar", model.getAvatar());
		values.put("type", model.getType());
		values.put("nickname", model.getNickname());
		// db.insert returns -1 on failure, and that -1 becomes the sqliteId of the returned
		// FriendInfo.
		Long rowId = db.insert("Friends", null, values);
		return new FriendInfo(rowId, model.getId(), model.getName(), model.getAvatar(), 
				model.getType(), model.getNickname());
	}
	
	public ArrayList<FriendInfo> getAll() {
		ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
		Cursor cursor = null;
		try {
			// readFriend reads by position, so friendColumns must list _id, id, name, avatar, type
			// and nickname in that order.
			cursor = getReadableDatabase().query("Friends", friendColumns, null, null, null, 
					null, null);
			while (cursor.moveToNext()) {
				friends.add(readFriend(cursor));
			}
		} finally {
			closeCursor(cursor);
		}
		Logger2.debug(TAG, "Found " + friends.size() + " friends");
		return friends;
	}
	
	private FriendInfo readFriend(Cursor cursor) {
		long rowId = cursor.getLong(0);
		int friendId = cursor.getInt(1);
		String name = cursor.getString(2);
		String avatar = cursor.getString(3);
		int type = cursor.getInt(4);
		String nickname = cursor.getString(5);
		FriendInfo model = new FriendInfo(rowId, friendId, name, avatar, type, nickname);
		return model;
	}

	/**
	 * A stored match keeps its sqliteId, so the new fields are copied onto it and save updates the
	 * row. Otherwise the model is saved as given, which inserts it unless it already has a
	 * sqliteId.
	 */
	public void saveOrUpdate(FriendInfo model) {
		FriendInfo friend = findById(model.getId());
		if (friend != null) {
			friend.setAvatar(model.getAvatar());
			friend.setName(model.getName());
			friend.setNickname(model.getNickname());
			friend.setType(model.getType());
			save(friend);
		} else {
			save(model);
		}
	}
	
	public FriendInfo findById(long friendId) {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query("Friends", friendColumns, "id =?",
					new String[]{String.valueOf(friendId)}, null, null, null);
			// Only the first matching row is read; the method returns null when none match.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				return readFriend(cursor);
			}
		} finally {
			closeCursor(cursor);
		}
		return null;
	}
}
