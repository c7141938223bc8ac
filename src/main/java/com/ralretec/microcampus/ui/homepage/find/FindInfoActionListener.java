/*
 * Action-bar refresh item for FindInfoCenterActivity: a tap asks the activity for data relative to
 * the first shown event, and the refresh drawable is its icon.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * Refresh按钮
 */
class FindInfoActionListener implements ActionBar.ActionItem {

    final FindInfoCenterActivity activity;

    FindInfoActionListener(FindInfoCenterActivity findInfoCenterActivity) {
        activity = findInfoCenterActivity;
    }

    @Override
    public void performAction(View view) {
        // createAt stays 0 when the list is empty; otherwise it takes the first event's id, e.g. a
        // first event with id 42 sends 42.
        long createAt = 0;
        if (activity.eventList.size() > 0) {
            createAt = activity.eventList.get(0).getEventId();
        }
        activity.loadState = 1;
        activity.requestInfoCenterData("2", createAt, false);

    }

    @Override
    public int getDrawable() {
        return R.drawable.actionbar_refresh;
    }

}
