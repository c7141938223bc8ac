/*
 * Pull-to-refresh listener for a ListView that, on each refresh gesture, hands the work to
 * FindInfoCenterActivity.getMoreInfos.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 加载更多
 */
class FindInfoRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FindInfoCenterActivity activity;

    FindInfoRefreshListener(FindInfoCenterActivity findInfoCenterActivity) {
        activity = findInfoCenterActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getMoreInfos();
    }

}
