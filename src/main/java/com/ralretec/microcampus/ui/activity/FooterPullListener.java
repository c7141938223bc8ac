/*
 * Changes the footer label of ActivityNewActivity as a pull from the list end moves through the
 * pull-to-refresh states. Pulls from the start are ignored.
 */
package com.ralretec.microcampus.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FooterPullListener implements PullToRefreshBase.OnPullEventListener<ListView> {

    final ActivityNewActivity activity;

    FooterPullListener(ActivityNewActivity fa) {
        activity = fa;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Only pulls from the end drive the load-more label.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
            switch (state) {
                case RESET:
                    activity.loadMoreText.setText("上拉查看更多数据"); break;
                case PULL_TO_REFRESH:
                    activity.loadMoreText.setText("上拉查看更多数据"); break;
                case RELEASE_TO_REFRESH:
                    activity.loadMoreText.setText("释放查看更多数据"); break;
                // Shows the loading text and hides the list's built-in footer loading view while
                // more data is fetched.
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
