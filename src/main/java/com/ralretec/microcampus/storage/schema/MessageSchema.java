/*
 * Makes sure the RecentMessages and Friends cache tables exist. It also adds an isVerify column to
 * the finds table when that table exists without one. Both creates use IF NOT EXISTS, so running
 * this on every open keeps existing tables and rows.
 */
package com.ralretec.microcampus.storage.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.TableColumns;

/**
 * Description:创建消息相关的表
 *
 * @ClassName: MessageSchema
 */
public class MessageSchema implements TableColumns {
    public MessageSchema(SQLiteDatabase db) {
        createTables(db);
    }
    /**
     * 创建消息相关的表
     * @param db
     */
    public void createTables(SQLiteDatabase db) {
        //最近聊天信息缓存
        db.execSQL("CREATE TABLE IF NOT EXISTS RecentMessages"
                + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +           /* 主键 */
                "category INTEGER, " +
                "id INTEGER, " +
                "avatar TEXT, " +
                "title TEXT, " +
                "text TEXT, " +
                "unread INTEGER, " +
                "time INTEGER " +
                 ");");

        //我的好友信息缓存
        db.execSQL("CREATE TABLE IF NOT EXISTS Friends"
                + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +             /* 主键 */
                "id INTEGER, " +
                "name TEXT, " +
                "avatar TEXT, " +
                "type INTEGER, " +
                "nickname TEXT " +
                 ");");

        //增加字段
        if (hasTableWithoutColumn(db, "finds", "isVerify")) {
            // Runs only when finds exists and lacks isVerify, so the ALTER never meets a duplicate
            // column or a missing table.
            db.execSQL("alter table finds add column isVerify TEXT;");
        }
        
    }

    private static boolean hasTableWithoutColumn(SQLiteDatabase db, String table, String column) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            if (!c.moveToFirst()) {
                return false;
            }
            int idx = c.getColumnIndex("name");
            do {
                if (column.equalsIgnoreCase(c.getString(idx))) {
                    return false;
                }
            } while (c.moveToNext());
            return true;
        } finally {
            c.close();
        }
    }
}
