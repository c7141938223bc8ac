/*
 * Loads more records once the list has scrolled to its last row.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.widget.AbsListView;

class RecordScrollListener implements android.widget.AbsListView.OnScrollListener {
    final CampusCardRecordNewActivity activity;

    RecordScrollListener(CampusCardRecordNewActivity campuscardrecordnewactivity) {
        activity = campuscardrecordnewactivity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the bottom, the last visible position plus one equals the adapter count: first 10
        // with 10 visible and 20 rows triggers loadMore, and then the adapter is told its data
        // changed.
        activity.loadedCount = firstVisibleItem + visibleItemCount;
        int i = activity.adapter.getCount();
        if (activity.loadedCount == i) {
            activity.loadMore();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
