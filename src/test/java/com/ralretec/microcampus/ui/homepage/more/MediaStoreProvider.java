package com.ralretec.microcampus.ui.homepage.more;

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
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's media store for the tests: the images table of content://media, in memory. */
public class MediaStoreProvider extends ContentProvider {

    private static SQLiteDatabase images;
    private static long added;

    /** Installs an empty media store. */
    public static void install() {
        if (images != null) {
            images.close();
        }
        images = SQLiteDatabase.create(null);
        images.execSQL("create table images (_id integer primary key, bucket_display_name text, _data text, mime_type text,"
                + " orientation text, date_added integer)");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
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
        images.insert("images", null, row);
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
        query.setTables("images");
        return query.query(images, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, images.insert("images", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return images.delete("images", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return images.update("images", values, selection, selectionArgs);
    }
}
