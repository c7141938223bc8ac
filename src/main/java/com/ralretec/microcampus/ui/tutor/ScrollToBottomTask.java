/*
 * Runnable owned by a ChatHandler. It moves the chat history list to its last message unless
 * scrolling is locked, then marks the scroll as finished on the chat activity.
 */
package com.ralretec.microcampus.ui.tutor;

import android.annotation.TargetApi;
import android.os.Build;

/**
* 滚动
*
*/
class ScrollToBottomTask implements Runnable {
    final ChatHandler owner;

    ScrollToBottomTask(ChatHandler owner) {
        this.owner = owner;
    }

    @Override
    @TargetApi(8)
	public void run() {
        // smoothScrollToPosition needs API level 8. Newer devices scroll smoothly and then snap
        // with setSelection; older ones only jump. With 10 messages the target index is 9.
        if (Build.VERSION.SDK_INT > 7) {
            if (owner.chatActivity.messageAdapter != null && !owner.chatActivity.scrollLocked) {
                owner.chatActivity.historyListView.smoothScrollToPosition(owner.chatActivity.messageAdapter.getCount() - 1);
                owner.chatActivity.historyListView.setSelection(owner.chatActivity.messageAdapter.getCount() - 1);
            }
        } else {
            if (owner.chatActivity.messageAdapter != null && !owner.chatActivity.scrollLocked) {
                owner.chatActivity.historyListView.setSelection(owner.chatActivity.messageAdapter.getCount() - 1);
            }
        }
        // scrollFinished is set even when the adapter is null or scrolling is locked.
        owner.chatActivity.scrollFinished = true;
    }
}
