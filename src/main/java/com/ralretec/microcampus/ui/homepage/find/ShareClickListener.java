/*
 * Starts the upload in AddPhotoActivity only when at least one image is shared; with no adapter or
 * no images it shows a toast instead.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class ShareClickListener implements android.view.View.OnClickListener {
    final AddPhotoActivity activity;

    ShareClickListener(AddPhotoActivity addphotoactivity) {
        activity = addphotoactivity;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        // A null adapter counts as zero images.
        if (activity.adapter != null)
            i = activity.adapter.getShareImageCount();
        if (i > 0) {
            activity.uploadPhotos();
        } else {
            ToastUtils.getInstance().showMessage(activity, "\u8BF7\u5206\u4EAB\u56FE\u7247");
        }
    }
}
