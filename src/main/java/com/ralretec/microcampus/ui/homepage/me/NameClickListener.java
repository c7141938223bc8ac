/*
 * Opens SettingNameActivity seeded with the displayed name, untrimmed. Request code 4 identifies
 * the returned result in the activity's onActivityResult.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.SettingNameActivity;

/**
 * 点击姓名监听器
 *
 */
class NameClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    NameClickListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingNameActivity.class);
        intent.putExtra("name", activity.nameView.getText().toString());
        activity.startActivityForResult(intent, 4);
    }
}
