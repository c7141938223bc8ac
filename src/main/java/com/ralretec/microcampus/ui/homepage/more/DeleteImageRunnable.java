package com.ralretec.microcampus.ui.homepage.more;

import java.io.File;

/**
 * Deletes the camera shot at srcFilePath off the UI thread when the user discards it.
 */
class DeleteImageRunnable implements Runnable {
    final RotatingActivity activity;

    DeleteImageRunnable(RotatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.srcFilePath != null) {
            File file = new File(this.activity.srcFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
