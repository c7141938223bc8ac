/*
 * Stores ResourceAccount rows in the SQLite table resource and reads them back, using the handles,
 * resourceColumns and closeCursor inherited from CampusDatabaseHelper. Each public save or update
 * first looks up an existing row by resourceId, type or verify_type. It then either inserts a full
 * row or runs an update keyed on that same column, writing only some fields. The finders build an
 * account from columns 0 to 8 by position and return the first match or null. The write helpers
 * never read the table back; they return a new object copied from the argument, with its SQLite id
 * as given.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.ralretec.microcampus.action.ResourceAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号数据库操作类
 */
public class ResourceDao extends CampusDatabaseHelper {

    public ResourceDao(Context context) {
        super(context);
    }

    /**
     * Returns null both when a row with the same resourceId already exists and when insertResource
     * refuses an empty or null resourceId, so a null result alone does not say which case
     * happened.
     */
    public ResourceAccount insertIfAbsent(ResourceAccount resource) {
        SQLiteDatabase db = getWritableDatabase();
        ResourceAccount dbResource = findByResourceId(resource.getResourceId());
        if (dbResource != null) {
            return null;
        } else {
            return insertResource(db, resource);
        }
    }

    /**
     * The existence check and the write both match rows on the type column. Returns null when the
     * check finds nothing.
     */
    public ResourceAccount updateByType(ResourceAccount resource) {
        SQLiteDatabase db = getWritableDatabase();
        ResourceAccount dbResource = findByType(resource.getType(), "");
        if (dbResource != null) {
            return updateAccountByType(db, resource);
        } else {
            return null;
        }
    }

    /**
     * Writes only when some row already has this verify_type. The update then applies to every row
     * sharing it, and null comes back without any write when none does.
     */
    public ResourceAccount updateByVerifyType(ResourceAccount resource) {
        SQLiteDatabase db = getWritableDatabase();
        ResourceAccount dbResource = findByVerifyType(resource.getVerifyType());
        if (dbResource != null) {
            return updateAccountByVerifyType(db, resource);
        } else {
            return null;
        }
    }

    /**
     * Upserts by verify_type. The update branch writes only account and password, leaving
     * hasSecurityCode, type and the other columns untouched. The insert branch writes all eight
     * data columns, and it returns null if resourceId is empty.
     */
    public ResourceAccount saveByVerifyType(ResourceAccount resource) {
        SQLiteDatabase db = getWritableDatabase();
        ResourceAccount dbResource = findByVerifyType(resource.getVerifyType());
        if (dbResource != null) {
            return updatePasswordByVerifyType(db, resource);
        } else {
            return insertResource(db, resource);
        }
    }

    /**
     * Uses the same existence check as updateByType, but the write goes through
     * updateByTypeWithSecurity and its result is dropped. Callers cannot tell whether a row
     * changed.
     */
    public void updateIfTypeExists(ResourceAccount resource) {
        SQLiteDatabase db = getWritableDatabase();
        ResourceAccount dbResource = findByType(resource.getType(), "");
        if (dbResource != null) {
            updateByTypeWithSecurity(db, resource);
        }

    }

    /**
     * A null where clause removes every account row; the table itself stays.
     */
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("resource", null, null);
    }

    /**
     * 判断数据表是否存在
     */
    public String isTableEixt(String table) {
        // sqlite_master lists tables, indexes, views and triggers alike, and the query does not
        // filter on type, so any schema object with this name counts. Returns the stored name, or
        // the empty string when there is none.
        String name = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.query("sqlite_master", new String[]{"name"}, "name = ?", new String[]{table}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } finally {
            closeCursor(cursor);
        }
        return name;
    }

    /**
     * An empty or null table name falls back to resource; any other table passed in must have the
     * columns in resourceColumns. Only the type column is matched. Any exception while querying,
     * such as a missing table, is printed and turns into a null result.
     */
    public ResourceAccount findByType(String type, String resourceTableName) {
        Cursor cursor = null;
        try {
            try {
                SQLiteDatabase db = getReadableDatabase();

                if (TextUtils.isEmpty(resourceTableName)) {
                    resourceTableName = "resource";
                }
                cursor = db.query(resourceTableName, resourceColumns, "type = ?", new String[]{type}, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        Long dbId = cursor.getLong(0);
                        // Overwrites the parameter with the stored value. The query argument was
                        // already bound above, so this only affects the returned object.
                        type = cursor.getString(1);
                        String account = cursor.getString(2);
                        String password = cursor.getString(3);
                        String hasSecurityCode = cursor.getString(4);
                        String resourceId = cursor.getString(5);
                        String virifyType = cursor.getString(6);
                        String available = cursor.getString(7);
                        String isActivity = cursor.getString(8);

                        return new ResourceAccount(dbId, resourceId, type, account, password, hasSecurityCode, virifyType, available, isActivity);
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Passes a null projection, so the cursor holds every column in table order, and indexes 0 to
     * 8 are read assuming that order. Returns an empty list, never null, for an empty table.
     * Unlike findByType, query errors are not caught here.
     */
    public List<ResourceAccount> findAll() {
        Cursor cursor = null;
        List<ResourceAccount> resourceAccounts = new ArrayList<ResourceAccount>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("resource", null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Long dbId = cursor.getLong(0);
                        String type = cursor.getString(1);
                        String account = cursor.getString(2);
                        String password = cursor.getString(3);
                        String hasSecurityCode = cursor.getString(4);
                        String resourceId = cursor.getString(5);
                        String virifyType = cursor.getString(6);
                        String available = cursor.getString(7);
                        String isActivity = cursor.getString(8);
                        resourceAccounts.add(new ResourceAccount(dbId, resourceId, type, account, password, hasSecurityCode, virifyType, available, isActivity));
                    }
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return resourceAccounts;
    }

    public ResourceAccount findByResourceId(String id) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // A null id throws NullPointerException here, inside the try, and the catch below
            // prints it.
            cursor = db.query("resource", resourceColumns, "resourceId = ?", new String[]{id.toString()}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        Long dbId = cursor.getLong(0);
                        String type = cursor.getString(1);
                        String account = cursor.getString(2);
                        String password = cursor.getString(3);
                        String hasSecurityCode = cursor.getString(4);
                        String resourceId = cursor.getString(5);
                        String virifyType = cursor.getString(6);
                        String available = cursor.getString(7);
                        String isActivity = cursor.getString(8);

                        return new ResourceAccount(dbId, resourceId, type, account, password, hasSecurityCode, virifyType, available, isActivity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public ResourceAccount findByVerifyType(String type) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("resource", resourceColumns, "verify_type = ?", new String[]{type.toString()}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        Long dbId = cursor.getLong(0);
                        String typeTmp = cursor.getString(1);
                        String account = cursor.getString(2);
                        String password = cursor.getString(3);
                        String hasSecurityCode = cursor.getString(4);
                        String resourceId = cursor.getString(5);
                        String virifyType = cursor.getString(6);
                        String available = cursor.getString(7);
                        String isActivity = cursor.getString(8);

                        return new ResourceAccount(dbId, resourceId, typeTmp, account, password, hasSecurityCode, virifyType, available, isActivity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Writes account, password and hasSecurityCode to every row whose type matches, so several
     * rows sharing a type all change. The affected row count is not checked.
     */
    public ResourceAccount updateAccountByType(SQLiteDatabase db, ResourceAccount resource) {
        ContentValues values = new ContentValues();
        values.put("account", resource.getAccount());
        values.put("password", resource.getPassword());
        values.put("hasSecurityCode", resource.getHasSecurityCode());

        db.update("resource", values, "type = ?", new String[]{resource.getType().toString()});
        return new ResourceAccount(resource.getSQLiteId(), resource.getResourceId(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity());

    }

    public ResourceAccount updateAccountByVerifyType(SQLiteDatabase db, ResourceAccount resource) {
        ContentValues values = new ContentValues();
        values.put("account", resource.getAccount());
        // An empty or null password leaves the stored password unchanged, so the account can be
        // updated without resending it. hasSecurityCode below is written either way.
        if (!TextUtils.isEmpty(resource.getPassword())) {
            values.put("password", resource.getPassword());
        }

        values.put("hasSecurityCode", resource.getHasSecurityCode());

        db.update("resource", values, "verify_type = ?", new String[]{resource.getVerifyType().toString()});
        return new ResourceAccount(resource.getSQLiteId(), resource.getResourceId(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity());

    }

    /**
     * Changes only account and password on rows matching verify_type; hasSecurityCode keeps its
     * stored value.
     */
    public ResourceAccount updatePasswordByVerifyType(SQLiteDatabase db, ResourceAccount resource) {
        ContentValues values = new ContentValues();
        values.put("account", resource.getAccount());
        values.put("password", resource.getPassword());

        db.update("resource", values, "verify_type = ?", new String[]{resource.getVerifyType().toString()});
        return new ResourceAccount(resource.getSQLiteId(), resource.getResourceId(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity());

    }

    /**
     * Writes the same three columns under the same type condition as updateAccountByType and
     * returns a copy of the argument.
     */
    public ResourceAccount updateByTypeWithSecurity(SQLiteDatabase db, ResourceAccount resource) {
        ContentValues values = new ContentValues();
        values.put("account", resource.getAccount());
        values.put("password", resource.getPassword());
        values.put("hasSecurityCode", resource.getHasSecurityCode());

        db.update("resource", values, "type = ?", new String[]{resource.getType().toString()});
        return new ResourceAccount(resource.getSQLiteId(), resource.getResourceId(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity());

    }

    /**
     * Returns null without touching the table when resourceId is null or empty. insertOrThrow
     * throws SQLException on failure, so a returned account carries the new row id.
     */
    public ResourceAccount insertResource(SQLiteDatabase db, ResourceAccount resource) {
        if (!TextUtils.isEmpty(resource.getResourceId())) {
            ContentValues values = new ContentValues();
            values.put("resourceId", resource.getResourceId());
            values.put("type", resource.getType());
            values.put("account", resource.getAccount());
            values.put("password", resource.getPassword());
            values.put("hasSecurityCode", resource.getHasSecurityCode());
            values.put("verify_type", resource.getVerifyType());
            values.put("available", resource.getAvailable());
            values.put("isactivity", resource.getIsactivity());

            long id = db.insertOrThrow("resource", null, values);

            return new ResourceAccount(id, resource.getResourceId(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity());
        } else {
            return null;
        }

    }

    /**
     * The table name goes into the SQL text as is, because SQL parameters bind values, not
     * identifiers. Returns true only when tableName is non-null and execSQL throws nothing, and IF
     * EXISTS makes a missing table count as success. Any exception is swallowed and yields false.
     */
    public boolean dropTable(String tableName) {
        boolean result = false;
        String sql = "DROP TABLE IF EXISTS " + tableName;
        try {
            if (tableName != null) {
                getReadableDatabase().execSQL(sql);
                result = true;
            }
        } catch (SQLiteException e) {

        } catch (Exception e) {

        }
        return result;
    }

}
