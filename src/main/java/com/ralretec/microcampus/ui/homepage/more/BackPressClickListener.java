/*
 * Closes RotatingActivity on click. When the activity's isCamera flag is set, it first calls
 * deleteImage, so the deletion happens before finish.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final RotatingActivity activity;

    BackPressClickListener(RotatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.isCamera) {
            this.activity.deleteImage();
        }

        this.activity.finish();
    }
}
