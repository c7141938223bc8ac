/*
 * Toggles the face panel from the input bar. If voice-record mode is showing, it first switches
 * the bar back to text mode. After that it hides the face menu and posts message -3 to the
 * activity's uiHandler.
 */
package com.ralretec.microcampus.ui.tutor;

import android.os.Message;
import android.view.View;

/**
 * 表情按钮事件
 */
class PanelToggleClickListener implements View.OnClickListener {
    final ChatActivity activity;

    PanelToggleClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        // This branch runs only while the record button is visible; it hides the record and
        // keyboard buttons and shows the send button, the record switch and the text field.
        if (activity.recordButton.getVisibility() == View.VISIBLE) {
            activity.recordButton.setVisibility(View.GONE);
            activity.keyboardButton.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.recordSwitchButton.setVisibility(View.VISIBLE);
            activity.inputEdit.setVisibility(View.VISIBLE);
        }

        if (activity.facePanel.getVisibility() == View.VISIBLE) {
            activity.facePanel.setVisibility(View.GONE);
        } else {
            activity.facePanel.setVisibility(View.VISIBLE);
        }

        activity.hideFaceMenu();
        // The message is sent only after the visibility changes above have been made.
        Message message = activity.uiHandler.obtainMessage(-3);
        activity.uiHandler.sendMessage(message);

    }
}
