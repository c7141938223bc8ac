/*
 * Pull-to-refresh handler for the live fragment; each pull calls getLiveBanner, and this class
 * does not end the refresh animation itself.
 */
package com.ralretec.microcampus.ui.homepage;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新listener
 */
class LiveRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * 该界面
     */
    final FragmentLive live;

    /**
     * Constructor
     *
     * @param live 创建该界面
     */
    LiveRefreshListener(final FragmentLive live) {
        this.live = live;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        live.getLiveBanner();
    }

}
