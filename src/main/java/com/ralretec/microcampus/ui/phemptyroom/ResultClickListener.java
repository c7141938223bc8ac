/*
 * Forwards every click to the activity's setResult method without looking at the clicked view.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.view.View;

class ResultClickListener implements View.OnClickListener {

    final PhEmptyRoomActivity activity;

    ResultClickListener(PhEmptyRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult();
    }
}
