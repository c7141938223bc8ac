/*
 * Runnable that selects the list's last row and marks the activity as scrolled to the end.
 */
package com.ralretec.microcampus.ui.tutor;

/**
 * 滚动到最底端
 *
 */
class JumpToBottomTask implements Runnable {
    final ChatActivity activity;

    JumpToBottomTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        activity.historyListView.setSelection(activity.historyListView.getCount() - 1);
        activity.scrollToEnd = true;
    }
}
