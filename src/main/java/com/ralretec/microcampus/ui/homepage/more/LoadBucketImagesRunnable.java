/*
 * Loads every image in one named album from external media, sorted newest first. Only rows whose
 * path names an existing regular file are kept, and the list is posted to the activity's handler
 * as code 1. No rows, or no rows with a real file, posts code 3, and any exception posts code 2.
 * Each kept row becomes a SelectedImage holding the path, the mime type in imageName and the
 * orientation in tag.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

class LoadBucketImagesRunnable implements Runnable {
    final ImageChooseActivity activity;
    private final String bucketName;

    LoadBucketImagesRunnable(ImageChooseActivity activity, String bucketName) {
        this.activity = activity;
        this.bucketName = bucketName;
    }

    @Override
    public void run() {
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = this.activity.getContentResolver();
            String[] projection = new String[]{"bucket_display_name", "_data", "mime_type", "orientation"};
            // The bucket name is bound as a ? argument, so a name containing quotes is matched
            // literally.
            String selection = "bucket_display_name is not null and bucket_display_name = ?";
            String[] selectionArgs = new String[]{this.bucketName};
            String sortOrder = "date_added desc ";
            Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
            if(cursor != null && cursor.getCount() > 0) {
                // As in the album query, the cursor stays before the first row so the while loop
                // starts at row 0.
                cursor.moveToPrevious();
                ArrayList images = new ArrayList();

                while(cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Rows with a null path are skipped before any File is built.
                    if(path == null) {
                        continue;
                    }
                    File file = new File(path);
                    // Drops rows whose path no longer names an existing regular file, including
                    // any path that is a directory.
                    if(file.exists() && file.isFile()) {
                        ImageChooseActivity.SelectedImage image = new ImageChooseActivity.SelectedImage();
                        image.imagePath = cursor.getString(1);
                        image.imageName = cursor.getString(2);
                        image.tag = cursor.getString(3);
                        images.add(image);
                    }
                }

                // An album whose files are all missing gets code 3, the same as an empty album.
                if(images.size() > 0) {
                    this.activity.handler.obtainMessage(1, images).sendToTarget();
                } else {
                    this.activity.handler.sendEmptyMessage(3);
                }
            } else {
                this.activity.handler.sendEmptyMessage(3);
            }

            if(cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception while querying or reading the cursor posts code 2.
            this.activity.handler.sendEmptyMessage(2);
        }

    }

}
