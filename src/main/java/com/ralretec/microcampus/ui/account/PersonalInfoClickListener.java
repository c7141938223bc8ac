/*
 * Submits the personal-info step of registration when the activity reports its input as complete,
 * and otherwise shows an incomplete-info toast.
 */
package com.ralretec.microcampus.ui.account;

import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

/**
 * 设置个人信息监听
 */
class PersonalInfoClickListener implements View.OnClickListener {

    final RegisterNewActivityD activity;

    PersonalInfoClickListener(RegisterNewActivityD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Completeness is decided entirely by checkInputValid, and this listener adds no checks of
        // its own.
        if (activity.checkInputValid()) {
            activity.showProgressDialog("正在提交个人信息...", false, false);
            activity.submitInfo("4");
        } else {
            ToastUtils.getInstance().showMessage(activity, "个人信息不完整");
        }
    }
}
