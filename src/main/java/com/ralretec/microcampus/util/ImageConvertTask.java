/*
 * Re-encodes an image file as a full-quality JPEG on a worker thread and reports the outcome
 * through a Handler: message 0 carries the new file's path, and message 1 signals a failure.
 */
package com.ralretec.microcampus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.ralretec.microcampus.MicroCampusApp;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

class ImageConvertTask implements Runnable {
    private final String imagePath;
    private final Handler handler;

    ImageConvertTask(String imagePath, Handler handler) {
        this.imagePath = imagePath;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // A millisecond timestamp in the name keeps successive conversions from writing to the
            // same file; the name is appended straight to getImageDir() with no separator added
            // here.
            String targetImagePath = MicroCampusApp.getInstance().getImageDir() +
                    "converted_image" + System.currentTimeMillis() + ".jpg";

            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(targetImagePath));
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                bitmap.recycle();
            } finally {
                out.close();
            }
            handler.obtainMessage(0, targetImagePath).sendToTarget();
        } catch (Throwable t) {
            t.printStackTrace();
            handler.obtainMessage(1).sendToTarget();
        }

    }
}
