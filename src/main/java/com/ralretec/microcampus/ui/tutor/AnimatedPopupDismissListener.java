/*
 * Runs when the popup closes: it notifies the popup's DismissCallback, then hides the shadow
 * layout and plays the exit animation on it.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;
import android.widget.PopupWindow;

class AnimatedPopupDismissListener implements PopupWindow.OnDismissListener {
    final AnimatedPopupWindow popup;

    AnimatedPopupDismissListener(AnimatedPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.dismissCallback.onDismissed();
        popup.shadowLayout.setVisibility(View.GONE);
        popup.shadowLayout.startAnimation(popup.exitAnimation);
    }
}
