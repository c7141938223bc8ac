package com.ralretec.microcampus;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for the tests (content://media), in memory: its images and audio tables,
 * queried with the caller's selection and order.
 */
public class MediaStoreProvider extends ContentProvider {

    private static SQLiteDatabase db;
    private static long added;

    /** Installs an empty media store. */
    public static void install() {
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key, bucket_display_name text, _data text, mime_type text,"
                + " orientation text, date_added integer)");
        db.execSQL("create table audio (_id integer primary key, _data text, _display_name text, artist text, duration integer, _size integer)");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** A photo of width x height in album bucket, written as a JPEG file in dir and listed. */
    public static String addPhoto(File dir, String bucket, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        writeJpeg(file, width, height);
        ContentValues row = new ContentValues();
        row.put("bucket_display_name", bucket);
        row.put("_data", file.getPath());
        row.put("mime_type", "image/jpeg");
        row.put("orientation", "0");
        row.put("date_added", ++added);
        db.insert("images", null, row);
        return file.getPath();
    }

    /** A JPEG of width x height written to file, as a camera leaves it. */
    public static void writeJpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Puts a sound file on the SD card and its row in the media store; returns the file. */
    public static File addAudio(String name, byte[] data) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Audio.Media.ARTIST, "校园乐队");
        row.put(MediaStore.Audio.Media.DURATION, 180000);
        row.put(MediaStore.Audio.Media.SIZE, data.length);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** The table of uri: content://media/external/images/media or .../audio/media. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /** The media scanner (MediaStore.scanFile, as the system runs it for a camera's output file): the file is listed. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        File file = new File(arg);
        ContentValues row = new ContentValues();
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("_data", file.getPath());
        row.put("mime_type", "image/jpeg");
        row.put("date_added", ++added);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        query.setTables(table(uri));
        return query.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "images".equals(table(uri)) ? "vnd.android.cursor.dir/image" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }
}
