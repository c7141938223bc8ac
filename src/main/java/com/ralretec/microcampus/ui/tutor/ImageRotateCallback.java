/*
 * Receives the outcome of an ImageFileUtils image step. On success it starts RotatingActivity for
 * a result, passing the produced file path as the source along with the destination name,
 * destination path and angle. On failure it shows a toast.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.more.RotatingActivity;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;

class ImageRotateCallback implements ImageFileUtils.ImageCallback {
    final ChatActivity activity;
    private final Activity hostActivity;
    private final String destFileName;
    private final String destFilePath;
    private final int angle;

    ImageRotateCallback(ChatActivity activity, Activity hostActivity, String destFileName,
            String destFilePath, int angle, int quality) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.destFileName = destFileName;
        this.destFilePath = destFilePath;
        this.angle = angle;
        this.quality = quality;
    }

    private final int quality;

    @Override
    public void onSuccess(String result) {
        Intent intent = new Intent(hostActivity, RotatingActivity.class);
        intent.putExtra("src_file_path", result);
        intent.putExtra("is_camera", false);
        intent.putExtra("dest_file_name", destFileName);
        intent.putExtra("dest_file_path", destFilePath);
        intent.putExtra("angle", angle);
        // Quality -1 leaves the extra out; any other value sends a fixed 80 rather than the stored
        // quality.
        if (quality != -1) {
            intent.putExtra("quality", 80);
        }
        // The host's onActivityResult must match request code 3 to pick up this result.
        hostActivity.startActivityForResult(intent, 3);
    }

    @Override
    public void onFailure() {
        ToastUtils.getInstance().showMessage(hostActivity, "转换图片失败.");
    }
}
