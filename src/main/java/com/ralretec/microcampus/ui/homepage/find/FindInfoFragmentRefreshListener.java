/*
 * Routes pull-to-refresh by direction. A pull from the start calls loadFindInfo(0L), and a pull
 * from the end calls getMoreInfos.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindInfoFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final FindInfoFragment fragment;

  FindInfoFragmentRefreshListener(FindInfoFragment paramFindInfoFragment) {
    this.fragment = paramFindInfoFragment;
  }

  @Override
  public void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
  {
    if (this.fragment.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
      this.fragment.loadFindInfo(0L);
      return;
    }
    // Any other current mode does nothing.
    if (this.fragment.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
      this.fragment.getMoreInfos();
  }
}
