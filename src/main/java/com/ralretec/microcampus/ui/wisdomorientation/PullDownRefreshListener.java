/*
 * Routes pull-to-refresh gestures on the invite list of InviteInfoActivity. A pull from the start
 * reloads the current tab from the beginning, and a pull from the end loads the next page.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final InviteInfoActivity activity;
    private final PullToRefreshListView refreshView;

    PullDownRefreshListener(InviteInfoActivity activity, PullToRefreshListView refreshView) {
        this.activity = activity;
        this.refreshView = refreshView;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (this.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // The request type comes from currentType, where "meinvite" sends "9" and any other
            // value sends "10". A startId of 0 tells InviteInfoCallback this is a fresh load.
            if (activity.currentType.equals("meinvite")) {
                activity.getInviteRecordSession(0, "9");
            } else {
                activity.getInviteRecordSession(0, "10");
            }
        } else if (this.refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            activity.getMoreInfos();
        }
    }

}
