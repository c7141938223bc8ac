/*
 * Handles RotatingActivity's decode result. Code 0 with a bitmap present rotates currentBitmap by
 * the activity's angle and shows it. Anything else finishes the activity with retryCount as the
 * result code and a slide-out transition.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.ralretec.zhangshangxiyou.R;

class RotateBitmapHandler extends Handler {
    final RotatingActivity activity;

    RotateBitmapHandler(RotatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if(what == 0 && this.activity.currentBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(this.activity.angle);
            int width = this.activity.currentBitmap.getWidth();
            int height = this.activity.currentBitmap.getHeight();
            // The rotated copy has the swapped size when the angle is a right angle; for example,
            // 400x300 turned by 90 degrees becomes 300x400. The final true asks for filtering.
            this.activity.currentBitmap = Bitmap.createBitmap(this.activity.currentBitmap, 0, 0, width, height, matrix, true);
            this.activity.imageView.setImageBitmap(this.activity.currentBitmap);
        } else {
            this.activity.setResult(this.activity.retryCount, null);
            this.activity.finish();
            // Called right after finish so that this transition replaces the default exit
            // animation.
            this.activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
        }

    }
}
