/*
 * On each scroll of the detail list it shows topLayout once the header has scrolled up past all
 * but its bottom strip. It also enables pull-from-end only while the list's bottom is at or below
 * the header's bottom.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindInfoCenterDetailScrollListener implements AbsListView.OnScrollListener {
  final FindInfoCenterDetailActivity activity;
  private final ListView listView;

  FindInfoCenterDetailScrollListener(FindInfoCenterDetailActivity activity, ListView paramListView) {
    this.activity = activity;
    this.listView = paramListView;
  }

  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    int i = this.activity.headerView.getMeasuredHeight();
    int j = this.activity.headerView.getTop();
    // Example: a 600 px header with a 100 px bottom layout. topLayout shows once the header's top
    // reaches -500 or beyond, and stays invisible above that.
    if (Math.abs(j) >= i - this.activity.headerBottomLayout.getMeasuredHeight())
      activity.topLayout.setVisibility(View.VISIBLE);
    else {
      // INVISIBLE keeps topLayout's space in the layout.
      activity.topLayout.setVisibility(View.INVISIBLE);
    }
    // If the header still reaches past the list's bottom, pulling is disabled, so no page load can
    // start from the end.
    if (this.listView.getBottom() >= this.activity.headerView.getBottom()) {
      this.activity.pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
      return;
    }
    this.activity.pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
  }

  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
