/*
 * Main-thread Handler for the campus fragment that, on any message, ignores its contents and tells
 * the fragment's app adapter to redraw its list.
 */
package com.ralretec.microcampus.ui.homepage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 校园主页Handler,收到消息时刷新应用列表
 */
@SuppressLint("HandlerLeak")
class CampusHandler extends Handler {

    /**
     * 该界面
     */
    final FragmentCampus campus;

    /**
     * Constructor
     *
     * @param campus 创建该界面
     */
    CampusHandler(final FragmentCampus campus) {
        this.campus = campus;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        campus.appAdapter.notifyDataSetChanged();
    }

}
