/*
 * Pull-to-refresh handler for the campus fragment that clears its firstLoad flag and then requests
 * campus data again.
 */
package com.ralretec.microcampus.ui.homepage;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新listener
 */
class CampusRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * 该界面
     */
    final FragmentCampus campus;

    /**
     * Constructor
     *
     * @param campus 创建该界面
     */
    CampusRefreshListener(final FragmentCampus campus) {
        this.campus = campus;
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
        // Clearing firstLoad first means a failure of this request is shown to the user by
        // CampusDataCallback.onFailure.
        campus.firstLoad = false;
        // 设置数据
        campus.requestCampusData();
    }

}
