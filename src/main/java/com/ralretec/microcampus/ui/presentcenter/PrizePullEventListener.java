/*
 * Keeps the footer label in step with a pull from the end. It switches between the pull, release
 * and loading texts as the state changes, and ignores pulls from the start.
 */
package com.ralretec.microcampus.ui.presentcenter;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PrizePullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final MyPresentActivity activity ;

    PrizePullEventListener(MyPresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                  PullToRefreshBase.Mode direction) {
        if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
            switch (state) {
                // RESET and PULL_TO_REFRESH both restore the default prompt, so a cancelled pull
                // shows the usual text again.
                case RESET:
                    activity.loadMoreText.setText("上拉查看更多数据");
                    break;
                case PULL_TO_REFRESH:
                    activity.loadMoreText.setText("上拉查看更多数据");
                    break;
                case RELEASE_TO_REFRESH:
                    activity.loadMoreText.setText("释放查看更多数据");
                    break;
                // While refreshing, the library's own footer loading view is hidden, and the
                // footer row added to the list carries the loading text instead.
                case REFRESHING:
                    activity.loadMoreText.setText("正在加载...");
                    activity.listView.setFooterLoadingViewVisible(false);
                    break;
                default:
                    break;
            }
        }
    }
}
