/*
 * Action-bar item bound to FindTutorActivity. It opens FindTutorPrivateLetterActivity and supplies
 * the selector drawable shown as its icon.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * ActionBar操作：私信
 *
 */
class PrivateLetterAction implements ActionBar.ActionItem {
    final FindTutorActivity activity;

    PrivateLetterAction(FindTutorActivity activtiy) {
        this.activity = activtiy;
    }

    @Override
    public void performAction(View view) {
        // The activity reference serves as the Context both for the intent and for starting the
        // screen.
        activity.startActivity(new Intent(activity, FindTutorPrivateLetterActivity.class));
    }

    @Override
    public int getDrawable() {
        return R.drawable.icon_personal_letter_selctor;
    }
}
