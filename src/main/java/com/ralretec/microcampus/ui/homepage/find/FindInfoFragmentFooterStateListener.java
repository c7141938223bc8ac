/*
 * Updates the fragment's load-more footer text as the user drags up from the end of the list. It
 * shows a release prompt, a pull prompt, a loading text, and the pull prompt again on reset.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindInfoFragmentFooterStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
  final FindInfoFragment fragment;

  FindInfoFragmentFooterStateListener(FindInfoFragment paramFindInfoFragment) {
    this.fragment = paramFindInfoFragment;
  }

  @Override
  public void onPullEvent(PullToRefreshBase<ListView> paramPullToRefreshBase, PullToRefreshBase.State paramState, PullToRefreshBase.Mode paramMode)
  {
    if (paramMode == PullToRefreshBase.Mode.PULL_FROM_END) {
      switch (paramState)
      {
      default:
        return;
      case RELEASE_TO_REFRESH:
        this.fragment.loadMoreText.setText("释放查看更多数据");
        return;
      case PULL_TO_REFRESH:
        this.fragment.loadMoreText.setText("上拉查看更多数据");
        return;
      case REFRESHING:
        this.fragment.loadMoreText.setText("正在加载...");
        // While refreshing, the list's own footer loading view is hidden, so only loadMoreText
        // shows progress.
        this.fragment.listView.setFooterLoadingViewVisible(false);
        return;
      // RESET falls out of the switch to the line below and restores the pull prompt. Unlisted
      // states return through default.
      case RESET:
      }
      this.fragment.loadMoreText.setText("上拉查看更多数据");
    }
  }
}
