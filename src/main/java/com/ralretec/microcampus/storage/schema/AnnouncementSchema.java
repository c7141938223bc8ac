/*
 * Creates the announcement table when constructed, with an autoincrement key and five TEXT
 * columns. IF NOT EXISTS leaves an existing table and its rows as they are on later runs.
 */
package com.ralretec.microcampus.storage.schema;

import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.TableColumns;

/**
 * Description:创建消息相关的表
 *
 * @ClassName: AnnouncementSchema
 */
public class AnnouncementSchema implements TableColumns {
    /**
     * Constructing the object is enough to make sure the table exists.
     */
    public AnnouncementSchema(SQLiteDatabase db) {
        createTables(db);
    }
    /**
     * 创建消息相关的表
     * @param db
     */
    public void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS announcement"
                + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +             /* 主键 */
                "accountId TEXT, " +
                "accountName TEXT, " +
                "accountType TEXT, " +
                "accountContentId TEXT, " +
                "unread TEXT " +
                 ");");
    }
}
