/*
 * Touch handler for the first-run guide overlay: any touch hides the guide layout, clears the
 * activity's guideShowing flag and stores firstIn=false in AppPreferences.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

import com.ralretec.microcampus.storage.AppPreferences;

class MainTabTouchListener implements View.OnTouchListener {

    /**
     * 该界面
     */
    final MainTabActivity activity;

    /**
     * Constructor
     *
     * @param activity 创建该界面
     */
    MainTabTouchListener(final MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        activity.guideLayout.setVisibility(View.GONE);
        activity.guideShowing = false;
        AppPreferences.getInstance().setFirstIn(false);
        // Returning true consumes the touch, so the touched view's own touch handling does not
        // run.
        return true;
    }

}
