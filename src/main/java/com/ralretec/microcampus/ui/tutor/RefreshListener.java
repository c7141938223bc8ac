/*
 * Pull-to-refresh handler for the tutor list. A pull from the top reloads from scratch with 0. A
 * pull from the end asks for the next page, using the creation time of the last loaded tutor as
 * the cursor.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
* 刷新
*
*/
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FindTutorActivity activity;

    RefreshListener(FindTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.tutorListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.queryContacts(0L);
        } else if (activity.tutorListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // While the next page loads, the footer cannot be clicked and its progress indicator
            // is shown.
            activity.loadMoreView.setClickable(false);
            activity.loadMoreProgress.setVisibility(View.VISIBLE);
            // Precondition: at least one tutor must be loaded, because the last element is read.
            // For example, if the last tutor has createAt 5000, the query is made with 5000.
            long lastCreateTime = activity.tutorAdapter.getDatas().get(activity.tutorAdapter.getDatas().size() - 1).getCreateAt();
            activity.queryContacts(lastCreateTime);
        }
    }
}
