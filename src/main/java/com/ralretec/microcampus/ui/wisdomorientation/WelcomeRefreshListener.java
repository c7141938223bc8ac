/*
 * Reloads the whole orientation step list through OrientationQueryActivity on every refresh
 * gesture, without checking the pull direction or the view passed in.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WelcomeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final OrientationQueryActivity activity;

    WelcomeRefreshListener(OrientationQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(
            PullToRefreshBase<ListView> refreshView) {
        activity.getWelcomeData();
    }

}
