package com.ralretec.microcampus.ui.tutor;

import android.view.View;
import android.widget.AdapterView;

/**
 * 消息列表点击事件
 */
class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;

    ChatItemClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    /**
     * Item taps have no effect; the listener only holds the activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
