/*
 * Opens the camera from the chat screen, then hides the face menu.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;

/**
 * 拍照按钮事件
 *
 */
class ImageCaptureClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ImageCaptureClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        // The helper is created on the first tap and stored on the activity, so later taps reuse
        // it and its image directory.
        if (activity.imageCaptureHelper == null) {
            activity.imageCaptureHelper = new ImageCaptureHelper(activity, MicroCampusApp.getInstance().getImageDir());
        }
        activity.imageCaptureHelper.capture();
        activity.hideFaceMenu();
    }
}
