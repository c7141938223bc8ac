/*
 * Links the chat history list to its ChatActivity: taps on a message item arrive here, and the
 * handler takes no action.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;
import android.widget.AbsListView;

/**
 * 消息滚动监听器
 *
 */
class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatActivity activity;

    ChatScrollListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The work is done only once the list comes to rest, so the saved flag and offsets
        // describe its final position and not an in-between frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            View firstCell = activity.historyListView.getChildAt(activity.historyListView.getFirstVisiblePosition());
            if (firstCell != null && firstCell.getTop() == 0) {
                // The snap-back is skipped while a load is in progress; the pull-down view is
                // first told whether a thread needs starting.
                if (!activity.pullDownView.isLoadingData()) {
                    boolean needStartThread = activity.isNeedStartThread();
                    activity.pullDownView.setIsNeedStartThread(needStartThread);
                    activity.pullDownView.snapBack();
                }

            }

            // With 20 items and last visible position 19, the test is 19 == 20 - 1, so scrollToEnd
            // becomes true; JumpToBottomTask sets the same flag.
            activity.scrollToEnd = activity.historyListView.getLastVisiblePosition() == activity.historyListView.getCount() - 1;
            activity.scrollX = activity.historyListView.getScrollX();
            activity.scrollY = activity.historyListView.getScrollY();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // With first visible 5, 10 visible and 15 in total, 5 + 10 == 15 means the bottom row is
        // on screen and isReloading becomes true.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            activity.isReloading = true;
        } else {
            activity.isReloading = false;
        }

        // When a thread is needed, refresh is allowed only if totalMessageCount is non-zero;
        // otherwise refresh is always allowed.
        if (activity.isNeedStartThread()) {
            if (activity.pullDownView != null) {
                if (activity.totalMessageCount != 0) {
                    activity.pullDownView.setAllowRefersh(true);
                } else {
                    activity.pullDownView.setAllowRefersh(false);
                }
            }
        } else {
            if (activity.pullDownView != null) {
                activity.pullDownView.setAllowRefersh(true);
            }
        }
    }
}
