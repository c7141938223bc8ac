/*
 * Action-bar item bound to FindTutorActivity. It opens TutorMyPublishActivity and supplies the
 * selector drawable shown as its icon; the activity is kept only to start that screen.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * ActionBar操作：我的发布
 *
 */
class PublishHistoryAction implements ActionBar.ActionItem {
    final FindTutorActivity activity;

    PublishHistoryAction(FindTutorActivity activtiy) {
        this.activity = activtiy;
    }

    @Override
    public void performAction(View view) {
        activity.startActivity(new Intent(activity, TutorMyPublishActivity.class));
    }

    @Override
    public int getDrawable() {
        return R.drawable.icon_publish_history_selector;
    }
}
