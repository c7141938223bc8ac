/*
 * Opens the local picture picker with however many of nine slots are still free, or shows a toast
 * when none are free, and then hides the activity's faceLayout if its visibility is 0.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class AddPictureClickListener implements View.OnClickListener {
    final WriteMomentActivity activity;

    AddPictureClickListener(WriteMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With 3 shared images already chosen, remaining is 9 - 3 = 6, and that 6 is passed to
        // setLocalPicture as the limit.
        int remaining = 9 - this.activity.imageAdapter.getShareImageCount();
        if(remaining > 0) {
            this.activity.setLocalPicture(remaining);
        } else {
            ToastUtils.getInstance().showMessage(this.activity, "你所选择的图片数已达上限");
        }

        if(this.activity.faceLayout.getVisibility() == 0) {
            this.activity.faceLayout.setVisibility(View.GONE);
        }

    }
}
