/*
 * Watches size changes of the chat layout and reacts based on height alone.
 */
package com.ralretec.microcampus.ui.tutor;

import android.os.Message;

import com.ralretec.microcampus.view.ResizeLayout;

class KeyboardResizeListener implements ResizeLayout.OnResizeListener {
    final ChatActivity activity;

    KeyboardResizeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResized(int w, int h, int oldw, int oldh) {
        // A shrinking height posts message -3 to the UI handler. Growth instead selects the last
        // message row directly.
        if (h < oldh) {//软键盘和facePanel两者中的一个弹出
            Message msg = activity.uiHandler.obtainMessage(-3);
            activity.uiHandler.sendMessage(msg);
        } else {
            activity.historyListView.setSelection(activity.messageAdapter.getCount() - 1);
        }
    }
}
