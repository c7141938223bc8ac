/*
 * Decodes the activity's source file, scaled to the given width and height, on a worker thread and
 * stores the result in currentBitmap. It then posts code 0 on success or code 1 on failure to the
 * given handler.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.os.Handler;

import com.ralretec.microcampus.util.ImageFileUtils;

class LoadRotatedBitmapRunnable implements Runnable {
    final RotatingActivity activity;
    private final int width;
    private final int height;
    private final Handler handler;

    LoadRotatedBitmapRunnable(RotatingActivity activity, int width, int height, Handler handler) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            this.activity.currentBitmap = ImageFileUtils.decodeAndSaveScaled(this.activity.srcFilePath, null, this.width, this.height, 100);
            this.handler.obtainMessage(0).sendToTarget();
        } catch (Throwable e) {
            this.handler.obtainMessage(1).sendToTarget();
        }

    }
}
