/*
 * Routes clicks from the chat footer buttons by view id. The record and keyboard buttons swap the
 * footer between voice mode (record button plus keyboard button) and text mode (input box, send
 * button and record switch), toggling the soft keyboard each time. The add button opens or closes
 * the face panel, and send passes the typed text to the activity with the current time.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.Date;

class ChatFooterClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatFooterClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        switch (v.getId()) {
            case R.id.btn_chat_footer_record://语音
                // The face panel may not exist yet, so it is null-checked before being hidden.
                if (activity.facePanel != null && activity.facePanel.getVisibility() == View.VISIBLE) {
                    activity.facePanel.setVisibility(View.GONE);
				}
                activity.recordButton.setVisibility(View.VISIBLE);
                activity.keyboardButton.setVisibility(View.VISIBLE);
                activity.sendButton.setVisibility(View.GONE);
                activity.recordSwitchButton.setVisibility(View.GONE);
                activity.inputEdit.setVisibility(View.GONE);
                SystemUiUtils.toggleKeyboard(context, v);
                break;
            case R.id.btn_chat_footer_keyboard:
                activity.recordButton.setVisibility(View.GONE);
                activity.keyboardButton.setVisibility(View.GONE);
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.recordSwitchButton.setVisibility(View.VISIBLE);
                activity.inputEdit.setVisibility(View.VISIBLE);
                // Focus moves to the input first, so the keyboard toggle targets it.
                activity.inputEdit.requestFocus();
                SystemUiUtils.toggleKeyboard(context, activity.inputEdit);
                break;
            case R.id.btn_chat_footer_add_layout://添加layout，包括图片和表情
            	SystemUiUtils.toggleKeyboard(context, v);
            	// A missing or hidden panel is opened through showFaceMenu; a visible one is
            	// simply hidden.
            	if (activity.facePanel == null || activity.facePanel.getVisibility() != View.VISIBLE) {
				    	activity.showFaceMenu();
				}else{
					activity.facePanel.setVisibility(View.GONE);
				}
                break;
            case R.id.btn_chat_footer_send://发送消息
                String message = activity.inputEdit.getText().toString();
                // Blank or whitespace-only text shows a prompt toast and sends nothing. Other text
                // is sent untrimmed.
                if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
                    ToastUtils.getInstance().showMessage(context, "请输入信息！");
                } else {
                    activity.sendTextMessage(message, new Date());
                }
                break;
        }
    }
}
