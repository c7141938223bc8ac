/*
 * Click handler holding the main tab activity; hiding the popup without animation comes first,
 * then the activity's sendSignRequest is called.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

/**
 * 隐藏弹窗并发起签到请求
 */
class MainTabRefreshListener implements View.OnClickListener {

    /**
     * 该界面
     */
    final MainTabActivity activity;

    /**
     * Constructor
     *
     * @param activity 创建该界面
     */
    MainTabRefreshListener(final MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {

        activity.sharePopup.hideImmediately();
        activity.sendSignRequest();

    }

}
