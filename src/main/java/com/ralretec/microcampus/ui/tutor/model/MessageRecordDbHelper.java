/*
 * Stores chat message records in SQLite, one table per chat, named from the chat type and id and
 * created on first use by getOrCreateTable. Each public read or write first resolves that table.
 * Writes then map MessageRecord fields to columns through ContentValues, and readRecord maps them
 * back by fixed cursor index, so the projection order, the CREATE statement, both value builders
 * and readRecord must stay in step. save, saveAll, queryRecords, getTotalCount and deleteRecord
 * are synchronized on the shared instance; the clear methods and getLastShowSendTimeRecord are
 * not.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.CampusDatabaseHelper;
import com.ralretec.microcampus.util.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageRecordDbHelper extends CampusDatabaseHelper {

    private static final String TAG = MessageRecordDbHelper.class.getSimpleName();

    /**
     * Shared instance created lazily by either getInstance overload and returned on every later
     * call, whatever context is then passed.
     */
    private static MessageRecordDbHelper instance = null;

    /**
     * Column names used both in SQL text and as ContentValues keys; renaming one affects only
     * tables created afterwards, because getOrCreateTable never alters a table that already
     * exists.
     */
    private String chatTypeColumn = "chatType";

    private String chatIdColumn = "chatId";

    private String isMyMessageColumn = "isMyMessage";

    private String senderIdColumn = "senderId";

    private String typeColumn = "type";

    private String textColumn = "text";

    private String sendTimeColumn = "sendTime";

    private String durationColumn = "duration";

    private String thumbnailColumn = "thumbnail";

    private String previewColumn = "preview";

    private String recordNameColumn = "recordName";

    private String isReadColumn = "isRead";

    private String statusColumn = "status";

    private String showSendTimeColumn = "showSendTime";

    private String progressColumn = "progress";

    private String contentIdColumn = "contentId";

    private String titleColumn = "title";

    private String createTimeColumn = "createTime";

    private String updateTimeColumn = "updateTime";

    private String contentUrlColumn = "contentUrl";

    private String coverUrlColumn = "coverUrl";

    /**
     * Order here fixes the cursor indices 0 to 21 that readRecord reads, with _id at index 0; a
     * new column must be appended here, to the CREATE statement, to both ContentValues builders
     * and to readRecord at the matching index.
     */
    private String[] projection = {"_id", chatTypeColumn, chatIdColumn, isMyMessageColumn, senderIdColumn,
            typeColumn, textColumn, sendTimeColumn, durationColumn, thumbnailColumn, previewColumn, recordNameColumn,
            isReadColumn, statusColumn, showSendTimeColumn, progressColumn, contentIdColumn, titleColumn,
            createTimeColumn, updateTimeColumn, contentUrlColumn, coverUrlColumn};

    /**
     * The no-argument getInstance passes null here.
     */
    public MessageRecordDbHelper(Context context) {
        super(context);
    }

    /**
     * Resolves a chat's table and creates it when missing: chatType 2 with chatId 57 gives
     * mr_friend_57, which is created if absent and then returned, or returned unchanged if
     * present. Any other chat type yields null and runs no SQL.
     */
    private String getOrCreateTable(SQLiteDatabase db, int chatType, long chatId) {
        String tableName = getTableName(chatType, chatId);
        if (tableName != null) {
            // The existence check avoids building and running CREATE on every call; IF NOT EXISTS
            // also keeps the statement harmless if the table appears in between.
            if (!isTableExist(db, tableName)) {
                StringBuilder builder = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                        .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append(chatTypeColumn)
                        .append(" INTEGER, ").append(chatIdColumn).append(" INTEGER, ").append(isMyMessageColumn)
                        .append(" INTEGER, ").append(senderIdColumn).append(" INTEGER, ").append(typeColumn)
                        .append(" INTEGER, ").append(textColumn).append(" TEXT, ").append(sendTimeColumn)
                        .append(" INTEGER, ").append(durationColumn).append(" INTEGER, ").append(thumbnailColumn)
                        .append(" TEXT, ").append(previewColumn).append(" TEXT, ").append(recordNameColumn)
                        .append(" TEXT, ").append(isReadColumn).append(" INTEGER, ").append(statusColumn)
                        .append(" INTEGER, ").append(showSendTimeColumn).append(" INTEGER, ").append(progressColumn)
                        .append(" INTEGER, ").append(contentIdColumn).append(" TEXT, ").append(titleColumn)
                        .append(" TEXT, ").append(createTimeColumn).append(" INTEGER, ").append(updateTimeColumn)
                        .append(" INTEGER, ").append(contentUrlColumn).append(" TEXT, ").append(coverUrlColumn)
                        .append(" TEXT);");
                // Ids, flags and times are INTEGER columns; the write methods store times as epoch
                // milliseconds.
                db.execSQL(builder.toString());
                return tableName;
            }
        } else {
            tableName = null;
        }
        return tableName;
    }

    /**
     * Counts sqlite_master entries of type table with the given name and reports true when the
     * count is above zero. The name is placed inside a single-quoted literal, so it must not
     * contain a quote; names from getTableName are mr_friend_ followed by a number.
     */
    private boolean isTableExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        boolean isTableExist = false;
        try {
            StringBuilder builder = new StringBuilder()
                    .append("select count(*) as c from Sqlite_master where type ='table' and name ='")
                    .append(tableName).append("' ");
            cursor = db.rawQuery(builder.toString(), null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    isTableExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return isTableExist;
    }

    private String getTableName(int chatType, long chatId) {
        // only friend chats (type 2) are stored locally
        if (chatType == 2) {
            return "mr_friend_" + chatId;
        }
        return null;
    }

    /**
     * The context matters only when the instance is first created; afterwards the existing
     * instance is returned and the argument is unused.
     */
    public static MessageRecordDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessageRecordDbHelper(context);
        }
        return instance;
    }

    /**
     * Returns the existing instance; if none exists yet, one is built with a null context.
     */
    public static MessageRecordDbHelper getInstance() {
        if (instance == null) {
            instance = new MessageRecordDbHelper(null);
        }
        return instance;
    }

    /**
     * A record with no sqlite id is inserted and gets a new id; one that has an id updates the row
     * with that _id. Either way the result is a new MessageRecord built from the input, and an
     * insert also sets the id on the record passed in.
     */
    public synchronized MessageRecord save(MessageRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        String tableName = getOrCreateTable(db, record.getChatType(), record.getChatId());
        if (record.getSqliteId() == null) {
            return insertRecord(tableName, db, record);
        } else {
            return updateRecord(tableName, db, record);
        }
    }

    /**
     * Writes the whole list in one transaction. Any exception skips setTransactionSuccessful, so
     * endTransaction rolls back every row of the batch; the exception is only printed, so the
     * caller is not told. An empty list commits an empty transaction.
     */
    public synchronized void saveAll(List<MessageRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            String tableName = null;
            MessageRecord lastRecord = null;
            for (int i = 0; i < records.size(); i++) {
                MessageRecord record = records.get(i);
                // This condition holds for every record here, so each record resolves its own
                // chat's table and one list may mix chats.
                if (lastRecord == null || lastRecord.getChatType() != record.getChatType()
                        || lastRecord.getChatId() != record.getChatId()) {
                    tableName = getOrCreateTable(db, record.getChatType(), record.getChatId());
                }
                if (record.getSqliteId() != null) {
                    updateRecord(tableName, db, record);
                } else {
                    insertRecord(tableName, db, record);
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
     * Overwrites every column of the row whose _id matches the record. sendTime must be non-null
     * because getTime is called on it directly, while a null create or update time is stored as 0.
     * The affected-row count from update is ignored, so an id with no row changes nothing and
     * still returns a record.
     */
    private MessageRecord updateRecord(String tableName, SQLiteDatabase db, MessageRecord record) {
        ContentValues values = new ContentValues();
        values.put(this.chatTypeColumn, Integer.valueOf(record.getChatType()));
        values.put(this.chatIdColumn, Long.valueOf(record.getChatId()));
        values.put(this.isMyMessageColumn, Integer.valueOf(record.getIsMyMessage()));
        values.put(this.senderIdColumn, Long.valueOf(record.getSenderId()));
        values.put(this.typeColumn, Integer.valueOf(record.getType()));
        values.put(this.textColumn, record.getText());
        values.put(this.sendTimeColumn, Long.valueOf(record.getSendTime().getTime()));
        values.put(this.durationColumn, Integer.valueOf(record.getDuration()));
        values.put(this.thumbnailColumn, record.getThumbnail());
        values.put(this.previewColumn, record.getPreview());
        values.put(this.recordNameColumn, record.getRecordName());
        values.put(this.isReadColumn, Integer.valueOf(record.getIsRead()));
        values.put(this.statusColumn, Integer.valueOf(record.getStatus()));
        values.put(this.showSendTimeColumn, Integer.valueOf(record.getShowSendTime()));
        values.put(this.progressColumn, Integer.valueOf(record.getProgress()));
        values.put(this.contentIdColumn, record.getContentId());
        values.put(this.titleColumn, record.getTitle());
        if (record.getCreateTime() != null) {
            values.put(this.createTimeColumn, Long.valueOf(record.getCreateTime().getTime()));
        } else {
            values.put(this.createTimeColumn, Integer.valueOf(0));
        }
        if (record.getUpdateTime() != null) {
            values.put(this.updateTimeColumn, Long.valueOf(record.getUpdateTime().getTime()));
        } else {
            values.put(this.updateTimeColumn, Integer.valueOf(0));
        }
        values.put(this.contentUrlColumn, record.getContentUrl());
        values.put(this.coverUrlColumn, record.getCoverUrl());
        // Polls every 10 ms while another thread holds the database lock, logging each pass; an
        // interrupted sleep is ignored and the loop keeps waiting.
        while (db.isDbLockedByOtherThreads()) {
            Logger2.debug(TAG, "DbLockedByOtherThreads");
            try {
                Thread.sleep(10L);
            } catch (Exception e) {

            }
        }
        // The id is bound as a string; the INTEGER affinity of _id lets it compare equal to the
        // stored number.
        db.update(tableName, values, "_id=?", new String[]{record.getSqliteId().toString()});
        return new MessageRecord(record);
    }

    /**
     * Writes the same columns as updateRecord into a new row. SQLiteDatabase.insert returns the
     * new row id, for example 1 for the first row of an empty table, or -1 on error, and that
     * value is set on the passed record and on the returned one.
     */
    private MessageRecord insertRecord(String tableName, SQLiteDatabase db, MessageRecord record) {
        ContentValues values = new ContentValues();
        values.put(this.chatTypeColumn, Integer.valueOf(record.getChatType()));
        values.put(this.chatIdColumn, Long.valueOf(record.getChatId()));
        values.put(this.isMyMessageColumn, Integer.valueOf(record.getIsMyMessage()));
        values.put(this.senderIdColumn, Long.valueOf(record.getSenderId()));
        values.put(this.typeColumn, Integer.valueOf(record.getType()));
        values.put(this.textColumn, record.getText());
        values.put(this.sendTimeColumn, Long.valueOf(record.getSendTime().getTime()));
        values.put(this.durationColumn, Integer.valueOf(record.getDuration()));
        values.put(this.thumbnailColumn, record.getThumbnail());
        values.put(this.previewColumn, record.getPreview());
        values.put(this.recordNameColumn, record.getRecordName());
        values.put(this.isReadColumn, Integer.valueOf(record.getIsRead()));
        values.put(this.statusColumn, Integer.valueOf(record.getStatus()));
        values.put(this.showSendTimeColumn, Integer.valueOf(record.getShowSendTime()));
        values.put(this.progressColumn, Integer.valueOf(record.getProgress()));
        values.put(this.contentIdColumn, record.getContentId());
        values.put(this.titleColumn, record.getTitle());
        if (record.getCreateTime() != null) {
            values.put(this.createTimeColumn, Long.valueOf(record.getCreateTime().getTime()));
        } else {
            values.put(this.createTimeColumn, Integer.valueOf(0));
        }
        if (record.getUpdateTime() != null) {
            values.put(this.updateTimeColumn, Long.valueOf(record.getUpdateTime().getTime()));
        } else {
            values.put(this.updateTimeColumn, Integer.valueOf(0));
        }
        values.put(this.contentUrlColumn, record.getContentUrl());
        values.put(this.coverUrlColumn, record.getCoverUrl());
        while (db.isDbLockedByOtherThreads()) {
            Logger2.debug(TAG, "DbLockedByOtherThreads");
            try {
                Thread.sleep(10L);
            } catch (Exception e) {

            }
        }
        Long sqliteId = db.insert(tableName, null, values);
        record.setSqliteId(sqliteId);
        return new MessageRecord(sqliteId, record);
    }

    /**
     * Pages through a chat's rows with the LIMIT clause start,count: start 20 and count 10 give
     * 20,10, which skips 20 rows and returns up to 10. No ORDER BY is given, so rows come in
     * whatever order SQLite yields. The cursor is closed in finally even if reading a row throws,
     * and no matching rows give an empty list.
     */
    public synchronized ArrayList<MessageRecord> queryRecords(int start, int count, int chatType, long chatId) {

        SQLiteDatabase db = getReadableDatabase();
        String tableName = getOrCreateTable(db, chatType, chatId);
        Cursor cursor = null;
        ArrayList<MessageRecord> records = new ArrayList<MessageRecord>();
        try {
        	StringBuilder limit = new StringBuilder().append(String.valueOf(start)).append(",")
                    .append(String.valueOf(count));
            cursor = db.query(tableName, projection, null, null, null, null, null, limit.toString());
            while (cursor.moveToNext()) {
                MessageRecord record = readRecord(cursor);
                records.add(record);
            }
        } finally {
            closeCursor(cursor);
        }
        Logger2.debug(TAG, "Found " + records.size() + " messages");
        return records;
    }

    /**
     * Indices follow the projection array. Times written as 0 for a null value come back as
     * Date(0), the epoch, not as null.
     */
    private MessageRecord readRecord(Cursor cursor) {
        Long sqliteId = cursor.getLong(0);
        int chatType = cursor.getInt(1);
        int chatId = cursor.getInt(2);
        int isMyMessage = cursor.getInt(3);
        int senderId = cursor.getInt(4);
        int type = cursor.getInt(5);
        String text = cursor.getString(6);
        Date sendTime = new Date(cursor.getLong(7));
        int duration = cursor.getInt(8);
        String thumbnail = cursor.getString(9);
        String preview = cursor.getString(10);
        String recordName = cursor.getString(11);
        int isRead = cursor.getInt(12);
        int status = cursor.getInt(13);
        int showSendTime = cursor.getInt(14);
        int progress = cursor.getInt(15);
        String contentId = cursor.getString(16);
        String title = cursor.getString(17);
        Date createTime = new Date(cursor.getLong(18));
        Date updateTime = new Date(cursor.getLong(19));
        String contentUrl = cursor.getString(20);
        String coverUrl = cursor.getString(21);
        MessageRecord record = new MessageRecord(sqliteId, chatType, chatId, isMyMessage, senderId, type, status,
                sendTime, text, thumbnail, preview, recordName, duration, isRead, showSendTime, progress, contentId,
                title, createTime, updateTime, contentUrl, coverUrl);
        return record;
    }

    /**
     * Counts rows by running a query over the whole table with the full projection and taking the
     * cursor's row count.
     */
    public synchronized int getTotalCount(int chatType, long chatId) {
        SQLiteDatabase db = getReadableDatabase();
        String tableName = getOrCreateTable(db, chatType, chatId);
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, projection, null, null, null, null, null);
            count = cursor.getCount();
        } finally {
            closeCursor(cursor);
        }
        Logger2.debug(TAG, new StringBuilder(String.valueOf(tableName)).append(" total:").append(count).toString());
        return count;
    }

    /**
     * Deletes the single row with that _id; a null id becomes the text null, which matches no row.
     */
    public synchronized void deleteRecord(Long sqliteId, int chatType, long chatId) {
        SQLiteDatabase db = getWritableDatabase();
        String tableName = getOrCreateTable(db, chatType, chatId);
        db.delete(tableName, "_id=?", new String[]{String.valueOf(sqliteId)});
    }

    /**
     * Deletes the rows of every table found by getMessageRecordTableNameList but keeps the tables.
     * When that lookup fails it returns null, and nothing is cleared.
     */
    public void clearAllTables() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<String> messageRecordtableNameList = getMessageRecordTableNameList(db);
        if (messageRecordtableNameList != null) {
            for (int i = 0; i < messageRecordtableNameList.size(); i++) {
                Logger2.debug(TAG, "MessageRecord delete:" + (String) messageRecordtableNameList.get(i));
                clearRows((String) messageRecordtableNameList.get(i));
            }
        } else {
            return;
        }
    }

    /**
     * Empties one chat's table only if it already exists; unlike the other methods, this one never
     * creates it.
     */
    public void clearTable(int chatType, long chatId) {
        String tableName = getTableName(chatType, chatId);
        if (isTableExist(getReadableDatabase(), tableName)) {
            clearRows(tableName);
        }
    }

    /**
     * A null where clause makes delete remove every row in the table.
     */
    private void clearRows(String tableName) {
        getWritableDatabase().delete(tableName, null, null);
    }

    /**
     * Selects rows whose showSendTime is 1 and reads the last one in the cursor's order. It
     * returns null when there is no such row, or after printing the error if the query fails. The
     * table is created first if it is missing.
     */
    public MessageRecord getLastShowSendTimeRecord(int chatType, long chatId) {
        MessageRecord lastShowSendTimeMessage = null;
        SQLiteDatabase db = getWritableDatabase();
        String tableName = getOrCreateTable(db, chatType, chatId);
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, projection, this.showSendTimeColumn + "=?",
                    new String[]{String.valueOf(1)}, null, null, null);
            if (cursor.moveToLast()) {
                lastShowSendTimeMessage = readRecord(cursor);
                closeCursor(cursor);
                return lastShowSendTimeMessage;
            } else {
                closeCursor(cursor);
                return lastShowSendTimeMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeCursor(cursor);
            return lastShowSendTimeMessage;
        }
    }

    /**
     * In LIKE, the underscore matches any single character, so mr_% selects every name that starts
     * with mr followed by at least one more character, which includes all mr_friend_ tables. The
     * result is an empty list when nothing matches and null when an exception occurs.
     */
    protected ArrayList<String> getMessageRecordTableNameList(SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<String> tableNameList = new ArrayList<String>();
        try {
            cursor = db.rawQuery("select name from sqlite_master where type=\"table\" and name like \"mr_%\"", null);
            // moveToFirst reads the first name and the loop reads each remaining one, so every
            // matching row is collected.
            if (cursor.moveToFirst()) {
                tableNameList.add(cursor.getString(0));
                while (cursor.moveToNext()) {
                    tableNameList.add(cursor.getString(0));
                }
                return tableNameList;
            }
        } catch (Exception e) {
            closeCursor(cursor);
            tableNameList = null;
        } finally {
            closeCursor(cursor);
        }
        return tableNameList;
    }
}
