/*
 * Popup dismiss listener for the chat screen whose onDismiss does nothing; it only holds the
 * activity.
 */
package com.ralretec.microcampus.ui.tutor;

import android.widget.PopupWindow;

class ChatDismissListener implements PopupWindow.OnDismissListener {
    final ChatActivity activity;

    ChatDismissListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
