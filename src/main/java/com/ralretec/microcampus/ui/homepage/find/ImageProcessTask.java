/*
 * A Runnable that turns the images picked in the chooser into temporary files for AddPhotoActivity
 * and reports back through the activity's handler. JPEG entries go straight to getTemPath; other
 * formats are first saved as JPEG to the activity's image path. The collected paths are sent as
 * message 1. A failed conversion sends message 2 and drops every result.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;
import com.ralretec.microcampus.util.ImageFileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class ImageProcessTask implements Runnable {
    final AddPhotoActivity activity;
    /**
     * Raw set whose elements are cast to ImageChooseActivity.SelectedImage; any other element type
     * fails with a ClassCastException.
     */
    private final HashSet selectedImages;

    ImageProcessTask(AddPhotoActivity addphotoactivity, HashSet hashset) {
        activity = addphotoactivity;
        selectedImages = hashset;
    }

    @Override
    public void run() {
        Iterator iterator = selectedImages.iterator();
        List list = new ArrayList();
        while (iterator.hasNext()) {
            ImageChooseActivity.SelectedImage image = (ImageChooseActivity.SelectedImage)iterator.next();
            // The imageName field is compared against MIME strings, so it is expected to hold a
            // type such as image/jpeg, matched case-insensitively.
            String mimeType = image.imageName.toLowerCase();
            String jpegPath = activity.getImagePath();
            if ("image/jpeg".equals(mimeType) || "image/jpg".equals(mimeType)) {
                String tempPath;
                // An empty tag passes 0 to getTemPath; otherwise the tag must parse as an integer,
                // or parseInt throws and no message is sent.
                if (TextUtils.isEmpty(image.tag))
                    tempPath = activity.getTemPath(image.imagePath, 0);
                else
                    tempPath = activity.getTemPath(image.imagePath, Integer.parseInt(image.tag));
                if (!TextUtils.isEmpty(tempPath))
                    list.add(tempPath);
                // Images for which getTemPath returns an empty path are skipped without failing
                // the batch.
                continue;
            }
            // other formats are converted to jpeg first
            if (!ImageFileUtils.saveAsJpeg(image.imagePath, jpegPath)) {
                // Returning here means images already processed in this run are not delivered.
                activity.handler.sendEmptyMessage(2);
                return;
            }
            String tempPath;
            if (TextUtils.isEmpty(image.tag))
                tempPath = activity.getTemPath(jpegPath, 0);
            else
                tempPath = activity.getTemPath(jpegPath, Integer.parseInt(image.tag));
            if (!TextUtils.isEmpty(tempPath))
                list.add(tempPath);
        }
        // The list may be empty if every image was skipped.
        activity.handler.obtainMessage(1, list).sendToTarget();
    }
}
