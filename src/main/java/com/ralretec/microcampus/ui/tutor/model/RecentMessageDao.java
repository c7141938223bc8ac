package com.ralretec.microcampus.ui.tutor.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.microcampus.storage.CampusDatabaseHelper;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *@description最近消息DAO类
 */

public class RecentMessageDao extends CampusDatabaseHelper
{
    private final static String TAG = RecentMessageDao.class.getSimpleName();

    public RecentMessageDao(Context context) {
        super(context);
    }

    private static RecentMessageDao instance = null;

    /**
     * Lazily creates one shared instance. The first Context passed is kept, and later arguments
     * are ignored.
     */
    public static RecentMessageDao getInstance(Context context) {
        if (null == instance) {
            Logger2.log(TAG, "new RecentMessageDAO");
            instance = new RecentMessageDao(context);
            Logger2.log(TAG, "instance:" + instance);
        }

        return instance;
    }

    /**
     * Routes on sqliteId: when it is set the row is updated, when it is null a row is inserted.
     * The insert path returns null when nothing was written. The update path returns a copy whose
     * sqliteId is null.
     */
    public synchronized RecentMessage saveMessage(RecentMessage message) {
        SQLiteDatabase db = getWritableDatabase();

        return (message.getSqliteId() != null)
                ? updateMessage(db, message)
                : insertMessage(db, message);
    }
    /**
     * Works like saveMessage, but an existing row keeps its stored avatar and title. Only
     * category, id, text, unread and time are rewritten.
     */
    public synchronized RecentMessage saveSummary(RecentMessage message) {
        SQLiteDatabase db = getWritableDatabase();

        return (message.getSqliteId() != null)
                ? updateSummary(db, message)
                : insertMessage(db, message);
    }

    /**
     * Runs every lookup and write in one transaction. Any exception skips
     * setTransactionSuccessful, so all writes from this call are rolled back. This includes a
     * login name that Long.parseLong cannot read.
     */
    public synchronized void mergeMessages(List<RecentMessage> messages) {
        Cursor cursor = null;
        SQLiteDatabase db = getWritableDatabase();


        db.beginTransaction();

        // carried over between iterations when no row is found
        long time = 0;
        int unread = 0;
        try {
            for (int i = 0; i < messages.size(); ++i) {
                RecentMessage message = messages.get(i);

                cursor = db.query("RecentMessages", recentMessageColumns, "category =? AND id =?", new String[] {String.valueOf(message.getCategory()), String.valueOf(message.getId())}, null, null, null);

                // Columns 6 and 7 are unread and time, in the same column order that fromCursor
                // relies on.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                    message.setSqliteId(cursor.getLong(0));
                    unread = cursor.getInt(6);
                    time = cursor.getLong(7);
                }

                if (message.getSqliteId() != null) {
                    // Rows whose stored time equals the incoming time are left untouched.
                    // Otherwise a negative stored count is treated as 0 and added to the incoming
                    // one: stored 3 plus incoming 2 gives 5.
                    if (time != message.getTime().getTime()) {
                        if (unread < 0) {
                            unread = 0;
                        }

                        message.setUnread(message.getUnread() + unread);

                        updateMessage(db, message);
                    }
                } else if (message.getId() != Long.parseLong(UserPreferences.getInstance().getLoginName())) {
                    insertMessage(db, message);
                }
            }

            closeCursor(cursor);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();

            closeCursor(cursor);
        }
    }

    /**
     * Follows the same steps as mergeMessages, so stored unread counts are added to the incoming
     * ones, not replaced.
     */
    public synchronized void replaceMessages(List<RecentMessage> messages) {
        Cursor cursor = null;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        // carried over between iterations when no row is found
        long time = 0;
        int unread = 0;
        try {
            for (int i = 0; i < messages.size(); ++i) {
                RecentMessage message = messages.get(i);

                cursor = db.query("RecentMessages", recentMessageColumns, "category =? AND id =?", new String[] {String.valueOf(message.getCategory()), String.valueOf(message.getId())}, null, null, null);

                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                    message.setSqliteId(cursor.getLong(0));
                    unread = cursor.getInt(6);
                    time = cursor.getLong(7);
                }

                if (message.getSqliteId() != null) {
                    if (time != message.getTime().getTime()) {
                        if (unread < 0) {
                            unread = 0;
                        }

                        message.setUnread(message.getUnread() + unread);

                        updateMessage(db, message);
                    }
                } else if (message.getId() != Long.parseLong(UserPreferences.getInstance().getLoginName())) {
                    insertMessage(db, message);
                }
            }

            closeCursor(cursor);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();

            closeCursor(cursor);
        }
    }

    /**
     * Requires a non-null sqliteId. An empty title is not written, so the stored title is kept.
     */
    private RecentMessage updateMessage(SQLiteDatabase db, RecentMessage message) {
        ContentValues values = new ContentValues();

        values.put("category", message.getCategory());
        values.put("id", message.getId());
        values.put("avatar", message.getAvatar());
        if (!TextUtils.isEmpty(message.getTitle())) {
            values.put("title", message.getTitle());
        }

        values.put("text", message.getText());
        values.put("unread", message.getUnread());
        values.put("time", message.getTime().getTime());
        Logger2.log(TAG, "instance:" + instance);

        // Polls every 10 ms until no other thread holds the database lock. An interrupt during the
        // sleep is swallowed and polling continues.
        while (db.isDbLockedByOtherThreads()) {
            Logger2.log(TAG, "DbLockedByOtherThreads");
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
        db.update("RecentMessages", values, "_id=?", new String[]{message.getSqliteId().toString()});

        return new RecentMessage(message.getCategory(), message.getId(), message.getAvatar(), message.getTitle(),message.getText(), message.getUnread(), message.getTime());
    }
    /**
     * Leaves the avatar and title columns as stored. Requires a non-null sqliteId.
     */
    private RecentMessage updateSummary(SQLiteDatabase db, RecentMessage message) {
        ContentValues values = new ContentValues();

        values.put("category", message.getCategory());
        values.put("id", message.getId());
        values.put("text", message.getText());
        values.put("unread", message.getUnread());
        values.put("time", message.getTime().getTime());
        Logger2.log(TAG, "instance:" + instance);

        while (db.isDbLockedByOtherThreads()) {
            Logger2.log(TAG, "DbLockedByOtherThreads");
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
        db.update("RecentMessages", values, "_id=?", new String[]{message.getSqliteId().toString()});

        return new RecentMessage(message.getCategory(), message.getId(), message.getAvatar(), message.getTitle(),message.getText(), message.getUnread(), message.getTime());
    }

    /**
     * Writes nothing and returns null when the title is empty or id is 0. SQLiteDatabase.insert
     * returns -1 on failure, and that value becomes the returned sqliteId.
     */
    private static RecentMessage insertMessage(SQLiteDatabase db, RecentMessage message) {
        RecentMessage msg = null;

        if (!TextUtils.isEmpty(message.getTitle()) && message.getId() != 0) {
            ContentValues values = new ContentValues();

            values.put("category", message.getCategory());
            values.put("id", message.getId());
            values.put("avatar", message.getAvatar());
            values.put("title", message.getTitle());
            values.put("text", message.getText());
            values.put("unread", message.getUnread());
            values.put("time", message.getTime().getTime());

            Long sqliteId = db.insert("RecentMessages", null, values);

            msg = new RecentMessage(sqliteId, message.getCategory(), message.getId(), message.getAvatar(), message.getTitle(), message.getText(), message.getUnread(), message.getTime());
        }

        return msg;
    }

    /**
     * Reads columns by position: 0 _id, 1 category, 2 id, 3 avatar, 4 title, 5 text, 6 unread, 7
     * time in milliseconds. The query projection must keep this order for every reader here.
     */
    public static RecentMessage fromCursor(Cursor cursor) {
        Long sqliteId = cursor.getLong(0);
        int category = cursor.getInt(1);
        int id = cursor.getInt(2);
        String avatar = cursor.getString(3);
        String title = cursor.getString(4);
        String text = cursor.getString(5);
        int unread = cursor.getInt(6);
        Date time = new Date(cursor.getLong(7));


        return new RecentMessage(sqliteId, category, id, avatar, title, text, unread, time);
    }


    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("RecentMessages", null, null);
    }
    /**
     * Uses category 2, the same category loadMessages returns.
     */
    public void deleteMessage(long id) {
        deleteMessage(2, id);
    }
    public void deleteMessage(int category, long id) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("RecentMessages", "category = ? AND id = ?", new String[]{String.valueOf(category), String.valueOf(id)});
    }

    /**
     * Returns the first row matching category and id, or null when there is none. The cursor is
     * closed on both paths.
     */
    public RecentMessage findMessage(int category, long id) {

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getReadableDatabase();

            cursor = db.query("RecentMessages", recentMessageColumns, "category =? AND id =?", new String[] {String.valueOf(category), String.valueOf(id)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                Long sqliteId = cursor.getLong(0);
                category = cursor.getInt(1);
                id = cursor.getInt(2);
                String avatar = cursor.getString(3);
                String title = cursor.getString(4);
                String text = cursor.getString(5);
                int unread = cursor.getInt(6);
                Date time = new Date(cursor.getLong(7));

                return new RecentMessage(sqliteId, category, id, avatar, title, text, unread, time);
            }

            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * For an existing row, only a non-empty title, text or avatar replaces the stored value, and
     * the stored unread count is kept. Because getTime never returns null, the stored time is
     * always overwritten.
     */
    public void upsertMessage(RecentMessage message) {
        RecentMessage existingMessage = findMessage(message.getCategory(), message.getId());

        if (null != existingMessage) {
            if (!TextUtils.isEmpty(message.getTitle())) {
                existingMessage.setTitle(message.getTitle());
            }


            if (!TextUtils.isEmpty(message.getText())) {
                existingMessage.setText(message.getText());
            }

            if (null != message.getTime()) {
                existingMessage.setTime(message.getTime());
            }

            if (!TextUtils.isEmpty(message.getAvatar())) {
                existingMessage.setAvatar(message.getAvatar());
            }

            saveMessage(existingMessage);
        } else {
            saveMessage(message);
        }
    }

    /**
     * Does nothing when no row exists for this category and id. Otherwise it rewrites the whole
     * row with the count raised by one.
     */
    public void incrementUnread(int category, long id) {
        RecentMessage message = findMessage(category, id);

        if (null != message) {
            message.setUnread(message.getUnread() + 1);

            saveMessage(message);
        }
    }

    /**
     * Writes through saveSummary, so avatar and title stay as stored. Returns false when no row
     * exists.
     */
    public boolean markRead(int category, long id) {
        RecentMessage message = findMessage(category, id);

        if (null != message) {
            message.setUnread(0);

            saveSummary(message);
            return true;
        }

        return false;
    }

    /**
     * Returns only category 2 rows, in no guaranteed order, since no sort order is given. On an
     * exception the rows read so far are returned, and the result is never null.
     */
    public ArrayList<RecentMessage> loadMessages() {
        ArrayList<RecentMessage> messages = new ArrayList<RecentMessage>();

        StringBuilder sb = new StringBuilder();
        sb.append("category").append(" = ").append(2);
        sb.trimToSize();

        Cursor c = null;

        try {
            SQLiteDatabase db = getReadableDatabase();
            c = db.query("RecentMessages", recentMessageColumns, sb.toString(), null, null, null, null);
            if (c != null) {

                c.moveToPrevious();

                while (c.moveToNext()) {
                    messages.add(fromCursor(c));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }

        return messages;
    }

}
