/*
 * Closes LeaveTimeSelectorActivity on the first touch event of any kind that reaches the attached
 * view.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener {

    final LeaveTimeSelectorActivity activity;

    FinishOnTouchListener(LeaveTimeSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        // Returning true consumes the event.
        return true;
    }

}
