/*
 * Closes the menu popup when a touch is released above its panel, and consumes every touch.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.view.MotionEvent;
import android.view.View;

import com.ralretec.zhangshangxiyou.R;

class PopupTouchListener implements android.view.View.OnTouchListener {
    final CampusCardNewActivity.MenuPopupWindow popup;

    PopupTouchListener(CampusCardNewActivity.MenuPopupWindow menupopupwindow) {
        popup = menupopupwindow;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        int height = popup.menuView.findViewById(R.id.pop_layout).getTop();
        int y = (int) motionevent.getY();
        // Action 1 is MotionEvent.ACTION_UP; with pop_layout's top at 300, a release at y 120
        // dismisses and a release at 400 does not.
        if (motionevent.getAction() == 1 && y < height) {
            popup.dismiss();
        }
        return true;
    }
}
