/*
 * Click handler for the load-more footer: it sets the loading text first and then has
 * FindInfoCenterActivity fetch more items through getMoreInfos.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

/**
 * 点击加载更多
 */
@SuppressWarnings("deprecation")
class FindInfoLoadMoreListener implements View.OnClickListener {

    final FindInfoCenterActivity activity;

    FindInfoLoadMoreListener(
            FindInfoCenterActivity findInfoCenterActivity) {
        activity = findInfoCenterActivity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreText.setText("正在加载...");
        activity.getMoreInfos();

    }

}
