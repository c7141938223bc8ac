/*
 * Connects the PullDownView refresh gesture on the chat screen to the activity, holding no state
 * of its own.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.view.PullDownView;

class PullDownRefreshListener implements PullDownView.OnRefreshListener {
    final ChatActivity activity;

    PullDownRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh is forwarded to activity.loadMoreHistory.
        activity.loadMoreHistory();
    }
}
