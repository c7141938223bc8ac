/*
 * Updates the vote list's footer prompt as a pull-from-end gesture moves through the
 * pull-to-refresh states, writing straight into the activity's loadMoreText and listView fields.
 */
package com.ralretec.microcampus.ui.vote;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VoteFooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {

    final VoteActivity activity;

    VoteFooterStateListener(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Pulls from the start are ignored here, so only the bottom load-more footer changes.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_END) { // 上拉控件
            switch (state) {
                case RESET:// 初始状态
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
                    // Once loading begins, the list's footer loading view is hidden and
                    // loadMoreText stays as the visible loading prompt.
                    activity.listView.setFooterLoadingViewVisible(false);
                    break;
                default:
                    break;
            }
        }
    }

}
