/*
 * Opens the local picture chooser of AddPhotoActivity with the number of free slots out of four,
 * or shows a toast once all four are used. For example, with three images shared, setLocalPicture
 * receives 1.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class LocalPictureClickListener implements android.view.View.OnClickListener {
    final AddPhotoActivity activity;

    LocalPictureClickListener(AddPhotoActivity addphotoactivity) {
        activity = addphotoactivity;
    }

    @Override
    public void onClick(View view) {
        int i = 4 - activity.adapter.getShareImageCount();
        if (i > 0) {
            activity.setLocalPicture(i);
        } else {
            ToastUtils.getInstance().showMessage(activity, "\u4F60\u6240\u9009\u62E9\u7684\u56FE\u7247\u6570\u5DF2\u8FBE\u4E0A\u9650");
        }
    }
}
