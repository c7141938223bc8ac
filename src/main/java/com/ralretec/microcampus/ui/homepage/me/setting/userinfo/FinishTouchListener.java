/*
 * Closes the owning WheelViewActivity on any touch event the watched view receives, so the first
 * press is enough to close it.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.view.MotionEvent;
import android.view.View;

class FinishTouchListener implements View.OnTouchListener {
    final WheelViewActivity activity;

    FinishTouchListener(WheelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        // Returning true consumes the event, so the view's own touch handling never runs.
        return true;
    }

}
