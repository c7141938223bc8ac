/*
 * Shows a GenderChooserPopup anchored to the user info layout. The activity is both the callback
 * that receives the chosen gender and the source of the current value held in its gender field.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.GenderChooserPopup;
import com.ralretec.zhangshangxiyou.R;

/**
 * 点击性别视图监听器
 *
 */
class GenderClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    GenderClickListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    public void onClick(View v) {
        final GenderChooserPopup popup = new GenderChooserPopup(activity);
        popup.setChooseGenderInterface(activity);
        popup.setup(activity.findViewById(R.id.user_info_activity), activity.parentLayout, activity.gender);
        popup.showPopup();
    }
}
