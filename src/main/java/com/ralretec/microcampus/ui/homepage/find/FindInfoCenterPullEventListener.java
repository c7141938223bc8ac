/*
 * Updates the load-more footer text as the user drags up from the end of the list. It shows a
 * release prompt, a pull prompt, a loading text, and the pull prompt again on reset.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindInfoCenterPullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {
  final FindInfoCenterActivity activity;

  FindInfoCenterPullEventListener(FindInfoCenterActivity paramFindInfoCenterActivity) {
    this.activity = paramFindInfoCenterActivity;
  }

  @Override
  public void onPullEvent(PullToRefreshBase<ListView> paramPullToRefreshBase, PullToRefreshBase.State paramState, PullToRefreshBase.Mode paramMode)
  {
    // Pulls from the start leave the footer text as it is.
    if (paramMode == PullToRefreshBase.Mode.PULL_FROM_END) {
      switch (paramState)
      {
      default:
        return;
      case RELEASE_TO_REFRESH:
        this.activity.loadMoreText.setText("释放查看更多数据");
        return;
      case PULL_TO_REFRESH:
        this.activity.loadMoreText.setText("上拉查看更多数据");
        return;
      case REFRESHING:
        this.activity.loadMoreText.setText("正在加载...");
        // While refreshing, the list's own footer loading view is hidden, so only loadMoreText
        // shows progress.
        this.activity.listView.setFooterLoadingViewVisible(false);
        return;
      // RESET has no return, so it falls out of the switch to the line below and restores the pull
      // prompt. Unlisted states return through default.
      case RESET:
      }
      this.activity.loadMoreText.setText("上拉查看更多数据");
    }
  }
}
