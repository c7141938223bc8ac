/*
 * Queries external image media for one row per album, each with a path, a mime type and an image
 * count, sorted newest first. It posts the resulting ImageFolder list to the activity's handler as
 * code 4. Any exception posts code 5 instead, and a null or empty result posts nothing.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

class LoadAlbumsRunnable implements Runnable {
    final ImageChooseActivity activity;

    LoadAlbumsRunnable(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = this.activity.getContentResolver();
            // The leading " distinct" and the " count(*) " entry are written as SQL column
            // expressions, and column index 3 is the one read as each album's image count.
            String[] projection = new String[]{" distinct bucket_display_name", "_data", "mime_type", " count(*) "};
            // The selection closes the WHERE clause early so the query groups the images by album
            String selection = "bucket_display_name is not null) group by (bucket_display_name";
            String sortOrder = "date_added desc ";
            Cursor cursor = resolver.query(uri, projection, selection, (String[])null, sortOrder);
            if(cursor != null && cursor.getCount() > 0) {
                // From the start position this leaves the cursor before the first row, so the
                // loop's first moveToNext lands on row 0.
                cursor.moveToPrevious();

                ArrayList folders;
                ImageChooseActivity.ImageFolder folder;
                // Each pass builds one ImageFolder from the current row, and the for-update adds
                // it to the list after the body runs.
                for(folders = new ArrayList(); cursor.moveToNext(); folders.add(folder)) {
                    folder = this.activity.new ImageFolder();
                    folder.folderName = cursor.getString(0);
                    folder.firstImagePath = cursor.getString(1);
                    folder.imageCount = cursor.getInt(3);
                    String mimeType = cursor.getString(2);
                }

                // Posting from this worker thread hands the list to the handler's thread, where
                // the folder popup is updated.
                this.activity.handler.obtainMessage(4, folders).sendToTarget();
            }

            if(cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure, including a query the provider rejects, reaches the UI only as code 5
            // with no details.
            this.activity.handler.sendEmptyMessage(5);
        }

    }
}
