package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.ui.announcement.AnnouncementAccount;
import com.ralretec.microcampus.ui.announcement.NotificationAnnouncement;
import com.ralretec.microcampus.util.Logger2;

import java.util.List;

/**
 * Stores one row per accountId in the "announcement" table. Each row holds the last seen content
 * id (accountContentId) and a running unread count.
 */
public class AnnouncementDao extends CampusDatabaseHelper {

    private static final String TAG = AnnouncementDao.class.getSimpleName();
    private static AnnouncementDao sInstance = null;

    public AnnouncementDao(Context paramContext) {
        super(paramContext);
    }

    /**
     * Builds the shared instance lazily. Only the context from the first call is kept; contexts
     * passed later are ignored.
     */
    public static AnnouncementDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnnouncementDao(context);
        }

        return sInstance;
    }

    /**
     * All rows are written in one transaction. If any row throws, the exception is printed and the
     * transaction ends without being marked successful, so no row from this batch is kept.
     */
    public synchronized void saveAnnouncements(List<AnnouncementAccount> datas) {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            for (int i = 0; i < datas.size(); i++) {
                AnnouncementAccount data = datas.get(i);
                NotificationAnnouncement dto = NotificationAnnouncement
                        .getTranceNotificationAnnouncementDTO(data);
                // 查询数据库是否存在该公众号的更新记录，若存在则返回该记录的数据
                NotificationAnnouncement temp = isNotifyExists(database, dto);
                if (temp != null) {
                    // 若存在则更新最新消息id
                    updateAnnouncement(database, temp);
                    // Copies the recomputed unread count back onto the caller's item, so the list
                    // in memory matches the stored count.
                    data.setUnread(temp.getUnread());
                } else {
                    // 若不存在则插入新数据
                    insertAnnouncement(database, dto);
                }
            }
            // Reached only when every row has been inserted or updated without throwing.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Needs getSqliteId() to be non-null; isNotifyExists sets it before this is called. The
     * accountId column is never rewritten here.
     */
    private NotificationAnnouncement updateAnnouncement(SQLiteDatabase db, NotificationAnnouncement announcement) {
        Logger2.log(TAG, "Update friendinfo with id of "
                + announcement.getId());
        ContentValues cv = new ContentValues();
        cv.put("accountContentId", announcement.getId());
        cv.put("accountName", announcement.getAccountName());
        cv.put("accountType", announcement.getType());
        cv.put("unread", announcement.getUnread());

        // Update
        db.update("announcement", cv, "_id=?",
                new String[]{announcement.getSqliteId().toString()});

        NotificationAnnouncement result = new NotificationAnnouncement(
                announcement.getSqliteId(), announcement.getAccountId(),
                announcement.getIconUrl(), announcement.getAccountName(),
                announcement.getType(), announcement.getId(),
                announcement.getUnread());
        return result;
    }

    /**
     * Resets the count for every row of the account. This runs outside any transaction.
     */
    public void clearUnread(long accountId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("unread", 0);
        // Update
        db.update("announcement", cv, "accountId=?",
                new String[]{String.valueOf(accountId)});
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, and that value is carried into the returned
     * record's id.
     */
    private NotificationAnnouncement insertAnnouncement(SQLiteDatabase db, NotificationAnnouncement announcement) {
        ContentValues cv = new ContentValues();
        cv.put("accountId", announcement.getAccountId());
        cv.put("accountName", announcement.getAccountName());
        cv.put("accountType", announcement.getType());
        cv.put("accountContentId", announcement.getId());
        cv.put("unread", announcement.getUnread());

        Long sqliteId = db.insert("announcement", null, cv);

        NotificationAnnouncement result = new NotificationAnnouncement(sqliteId,
                announcement.getAccountId(), announcement.getIconUrl(),
                announcement.getAccountName(), announcement.getType(),
                announcement.getId(), announcement.getUnread());
        return result;
    }

    /**
     * Overwrites the account's unread count with the stored one. With no stored row the account's
     * count is left unchanged. Expects at most one row per accountId.
     */
    public void loadUnread(AnnouncementAccount accounts) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("announcement", new String[]{"unread"},
                    "accountId=?",
                    new String[]{String.valueOf(accounts.getAccountId())},
                    null, null, null);
            while (cursor.moveToNext()) {
                cursor.moveToFirst();
                accounts.setUnread(cursor.getLong(0));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns null when the account has no row, or when any read or parse throws;
     * saveAnnouncements then inserts a new row. Otherwise it mutates and returns the passed
     * object. Example: stored unread 3, stored content id 10, new id 14 gives 7. Stored unread 0
     * with the same ids gives 4. Stored unread 3 with a new id of 9 keeps 3.
     */
    private NotificationAnnouncement isNotifyExists(SQLiteDatabase db, NotificationAnnouncement announcement) {
        Cursor cursor = null;
        try {
            String selection = "accountId =?";
            String accountId = String.valueOf(announcement.getAccountId());
            cursor = db.query("announcement", new String[]{"_id", "accountContentId", "unread"}, selection, new String[]{accountId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                announcement.setSqliteId(cursor.getLong(0));
                // unread = stored unread plus the number of new content ids since the stored one
                if (Long.parseLong(cursor.getString(2)) > 0l) {
                    if (announcement.getId() - Long.parseLong(cursor.getString(1)) > 0l) {
                        announcement.setUnread(Long.parseLong(cursor.getString(2)) + (announcement.getId() - Long.parseLong(cursor.getString(1))));
                    } else {
                        announcement.setUnread(Long.parseLong(cursor.getString(2)));
                    }
                } else {
                    announcement.setUnread(announcement.getId() - Long.parseLong(cursor.getString(1)));
                }
                return announcement;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Deletes every row in the table, for all accounts.
     */
    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("announcement", null, null);
    }

}
