/*
 * Turns a completed pull from the end into a request for the next page of prizes through
 * getPrizeInfoMore. Refreshes in any other mode do nothing.
 */
package com.ralretec.microcampus.ui.presentcenter;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PrizeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyPresentActivity activity ;

    PrizeRefreshListener(MyPresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            activity.getPrizeInfoMore();
        }
    }
}
