/*
 * Keeps the follow/fans list's load-more footer text in step with the pull-to-refresh state while
 * the user pulls up from the bottom.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FollowAndFansLoadMoreListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final FollowAndFansActivity activity;

    FollowAndFansLoadMoreListener(FollowAndFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Pulls from the top are ignored; only the end-of-list direction drives the footer text.
        if(direction == PullToRefreshBase.Mode.PULL_FROM_END){
            switch (state){
                case PULL_TO_REFRESH:
                    activity.loadMoreText.setText("上拉查看更多数据");
                    break;
                case RESET:
                    activity.loadMoreText.setText("上拉查看更多数据");
                    break;
                case RELEASE_TO_REFRESH:
                    activity.loadMoreText.setText("释放查看更多数据");
                    break;
                case REFRESHING:
                    activity.loadMoreText.setText("正在加载...");
                    // Hides the library's own footer loading view during loading, so only the
                    // activity's footer text shows progress.
                    activity.listView.setFooterLoadingViewVisible(false);
                    break;
                default:
                    break;

            }
        }

    }
}
