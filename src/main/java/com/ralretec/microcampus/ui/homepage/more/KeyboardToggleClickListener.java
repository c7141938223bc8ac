/*
 * On click, hides the soft keyboard for WriteMomentActivity's editText and then switches
 * faceLayout between VISIBLE and GONE.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.ralretec.microcampus.util.SystemUiUtils;

class KeyboardToggleClickListener implements View.OnClickListener {
    KeyboardToggleClickListener(WriteMomentActivity activity) {
        this.activity = activity;
    }

    final WriteMomentActivity activity;


    @Override
    public void onClick(View v) {
        // The keyboard is hidden on both branches, including when faceLayout is being closed.
        SystemUiUtils.hideKeyboard(activity, activity.editText);
        if(activity.faceLayout.getVisibility() == View.VISIBLE) {
            activity.faceLayout.setVisibility(View.GONE);
        } else {
            activity.faceLayout.setVisibility(View.VISIBLE);
        }
    }

}
