/*
 * Receives the results of ImageProcessTask on this handler's thread. Message 1 carries the list of
 * processed image paths, which replaces the adapter's images and shows the grid. Message 2 marks a
 * failure. Both close the progress dialog, and other codes are ignored.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class PhotoHandler extends Handler {
    final AddPhotoActivity activity;

    PhotoHandler(AddPhotoActivity addphotoactivity) {
        activity = addphotoactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                activity.dismissProgressDialog();
                return;
            case 1:
                activity.adapter.setImages((List)message.obj);
                activity.gridView.setVisibility(View.VISIBLE);
                activity.dismissProgressDialog();
                return;
        }
    }
}
