/*
 * Pull-to-refresh handler for the private-letter list. A pull from the top reloads from page 1; a
 * pull from the end starts no load here.
 */
package com.ralretec.microcampus.ui.tutor;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新
 *
 */
class PrivateLetterRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FindTutorPrivateLetterActivity activity;

    PrivateLetterRefreshListener(FindTutorPrivateLetterActivity activtiy) {
        this.activity = activtiy;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // Pages start at 1 here, while the tutor list reloads with a creation time of 0.
            int page = 1;
            activity.loadPrivateLetters(page);
        }
    }
}
