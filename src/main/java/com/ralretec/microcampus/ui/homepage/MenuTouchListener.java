/*
 * Closes the floating menu with its slide-out animation on any touch on the menu view. Returning
 * true consumes the touch, so it does not reach the views underneath.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {

    private final FloatingMenuController floatingMenuController;

    MenuTouchListener(FloatingMenuController floatingMenuController) {
        this.floatingMenuController = floatingMenuController;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.floatingMenuController.hideWithAnimation();
        return true;
    }
}
