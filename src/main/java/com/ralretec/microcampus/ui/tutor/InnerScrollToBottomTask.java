package com.ralretec.microcampus.ui.tutor;

/**
 * 内部滚动到最底端
 *
 */
class InnerScrollToBottomTask implements Runnable {
    final ChatActivity.MessageReceiver owner;

    InnerScrollToBottomTask(ChatActivity.MessageReceiver messageReceiver) {
        this.owner = messageReceiver;
    }

    @Override
    public void run() {
        // Same as JumpToBottomTask, but it reaches the activity through its MessageReceiver
        // owner.
        owner.chatActivity.historyListView.setSelection(owner.chatActivity.historyListView.getCount() - 1);
        owner.chatActivity.scrollToEnd = true;
    }
}
