/*
 * Launches the system camera for AddPhotoActivity when fewer than four images are shared, writing
 * the photo to the path from ImageCaptureHelper.getImagePath(). When all slots are used or no SD
 * card is mounted, it only shows a toast. The result comes back to the activity under request code
 * 2.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;

import java.io.File;
import java.io.IOException;

class CameraClickListener implements android.view.View.OnClickListener {
    final AddPhotoActivity activity;

    CameraClickListener(AddPhotoActivity addphotoactivity) {
        activity = addphotoactivity;
    }

    @Override
    public void onClick(View view) {
        // The free-slot count is 4 minus the shared images; at four shared images it is zero and
        // the camera is not opened.
        if (4 - activity.adapter.getShareImageCount() > 0) {
            if (ImageFileUtils.isSdCardMounted()) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File file = new File(ImageCaptureHelper.getImagePath());
                try {
                    // The parent folder and an empty file are created before launch so that a file
                    // URI exists to pass as the camera's output target.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // The "output" extra makes the camera write the full image to this file
                    // instead of returning a thumbnail in the result.
                    intent.putExtra("output", Uri.fromFile(file));
                }
                catch (IOException ioexception) {
                    // On an IO error the camera is not started.
                    ioexception.printStackTrace();
                    return;
                }
                activity.startActivityForResult(intent, 2);
                return;
            } else {
                ToastUtils.getInstance().showMessage(activity, "\u8BF7\u68C0\u67E5\u662F\u5426\u5B89\u88C5SD\u5361");
                return;
            }
        } else {
            ToastUtils.getInstance().showMessage(activity, "\u4F60\u6240\u9009\u62E9\u7684\u56FE\u7247\u6570\u5DF2\u8FBE\u4E0A\u9650");
            return;
        }
    }
}
