/*
 * When the share popup closes for any reason, this also dismisses its parent Dismissible, so both
 * close together.
 */
package com.ralretec.microcampus.ui.activity;

import android.widget.PopupWindow;

class SharePopupDismissListener implements PopupWindow.OnDismissListener {

    final SharePopupWindow owner;

    SharePopupDismissListener(SharePopupWindow parent) {
        owner = parent;
    }

    @Override
    public void onDismiss() {
        owner.parentPopup.dismiss();
    }
}
