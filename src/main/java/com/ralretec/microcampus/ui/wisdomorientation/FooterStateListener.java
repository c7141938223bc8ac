/*
 * Keeps the footer text of InviteInfoActivity in step with a pull-up gesture on the invite list.
 * It reacts only to pulls from the end of the list and maps each pull state to a hint, a release
 * prompt or a loading label.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class FooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {

    private final PullToRefreshListView refreshView;
    final InviteInfoActivity activity;

    FooterStateListener(InviteInfoActivity activity, PullToRefreshListView refreshView) {
        this.activity = activity;
        this.refreshView = refreshView;
    }

    @Override
    public void onPullEvent(
            PullToRefreshBase<ListView> refreshView,
            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Pulls from the start are ignored, and states not listed here, such as MANUAL_REFRESHING,
        // leave the text unchanged.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
            switch (state) {
                case RESET:
                    activity.loadMoreText.setText("上拉查看更多数据");
                    break;
                case PULL_TO_REFRESH:
                    activity.loadMoreText.setText("上拉查看更多数据");
                    break;
                case RELEASE_TO_REFRESH:
                    activity.loadMoreText.setText("释放查看更多数据");
                    break;
                case REFRESHING:
                    activity.loadMoreText.setText("正在加载...");
                    // This uses the stored list view, not the parameter of the same name. Hiding
                    // the library's footer loading view leaves the activity's loading text as the
                    // footer's indicator.
                    this.refreshView.setFooterLoadingViewVisible(false);
                    break;
            }
        }
    }
}
