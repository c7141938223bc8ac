/*
 * Writes currentBitmap to destFilePath at the activity's quality on a worker thread, then posts
 * code 0 on success or code 1 on failure to the activity's handler.
 */
package com.ralretec.microcampus.ui.homepage.more;

import com.ralretec.microcampus.util.ImageFileUtils;

class SaveBitmapRunnable implements Runnable {
    final RotatingActivity activity;

    SaveBitmapRunnable(RotatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ImageFileUtils.saveBitmap(this.activity.currentBitmap, this.activity.destFilePath, this.activity.quality);
            // Code 0 is sent only after saveBitmap returns without throwing.
            this.activity.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            this.activity.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }

    }
}
