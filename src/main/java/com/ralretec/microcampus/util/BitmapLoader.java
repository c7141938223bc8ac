/*
 * Loads an image from a file path at the device's screen size, then re-encodes it as JPEG until it
 * fits a size limit. It shows a toast when no image is obtained. getBitmap reads the width and
 * height from AppPreferences and passes them with the path to ImageFileUtils.decodeAndSaveScaled.
 * It then runs compressToSize with a 100 KB limit.
 */
package com.ralretec.microcampus.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralretec.microcampus.storage.AppPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapLoader {
    private String imagePath;
    private Activity activity;

    public BitmapLoader(Activity activity, String imagePath) {
        this.imagePath = imagePath;
        this.activity = activity;
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        AppPreferences aps = AppPreferences.getInstance();
        int width = 0, height = 0;
        width = aps.getDeviceWidth();
        height = aps.getDeviceHeight();

        try {
            bitmap = ImageFileUtils.decodeAndSaveScaled(imagePath, null,
                    width, height, 100);
            if (bitmap == null) {
                ToastUtils.getInstance().showMessage(activity,
                        "没有找到图片");
            } else {
                bitmap = compressToSize(bitmap, 100);
            }
        } catch (Exception e) {
            ToastUtils.getInstance().showMessage(activity,
                    "没有找到图片");
        }
        return bitmap;
    }

    private Bitmap compressToSize(Bitmap bitmap, int size) {
        Bitmap bitmapX = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            int quality = 100;
            // Size is compared in whole kilobytes by integer division, so up to size*1024+1023
            // bytes passes. The first pass re-encodes at quality 100 again, and later passes drop
            // by 10, giving encodings at 100, 100, 90, 80 and so on.
            while ((baos.toByteArray().length / 1024) > size) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 10;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    baos.toByteArray());
            // Decodes the shrunk JPEG bytes back into a new Bitmap; if anything throws, the trace
            // is printed and null is returned.
            bitmapX = BitmapFactory.decodeStream(bais, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapX;
    }
}
