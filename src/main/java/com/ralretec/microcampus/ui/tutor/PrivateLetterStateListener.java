/*
 * Receives pull events from the private-letter list. For pulls from the end it routes the state
 * through a switch whose only branch is the default, so no footer text or view is changed.
 */
package com.ralretec.microcampus.ui.tutor;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 底部更多状态监听类
 *
 */
class PrivateLetterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final FindTutorPrivateLetterActivity activity;

    PrivateLetterStateListener(FindTutorPrivateLetterActivity activtiy) {
        this.activity = activtiy;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            switch (state) {
                default:
                    break;
            }
        }
    }
}
