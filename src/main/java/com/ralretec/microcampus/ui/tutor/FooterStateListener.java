/*
 * Updates the tutor list's "load more" footer text as the user pulls up from the bottom, following
 * the pull library's states. Reset and pulling show the pull prompt, passing the threshold shows
 * the release hint, and refreshing shows a loading text. Pulls from the top are ignored.
 */
package com.ralretec.microcampus.ui.tutor;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
* 底部更多状态监听类
*
*/
class FooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final FindTutorActivity activity;

    FooterStateListener(FindTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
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
                    // While refreshing, the library's own footer loading view is hidden, leaving
                    // the activity's footer text to show progress.
                    activity.tutorListView.setFooterLoadingViewVisible(false);
                    break;
                default:
                    break;
            }
        }
    }
}
