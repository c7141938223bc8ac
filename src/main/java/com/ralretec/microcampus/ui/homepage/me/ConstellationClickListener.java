/*
 * Opens WheelViewActivity as a picker for the constellation, passing type 2 and the trimmed value
 * now shown under the "valua" extra.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.WheelViewActivity;

/**
 * 点击星座视图监听器
 *
 */
class ConstellationClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    ConstellationClickListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, WheelViewActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("valua", activity.constellationView.getText().toString().trim());
        // Request code 12 marks this result when it returns to the activity's onActivityResult.
        activity.startActivityForResult(intent, 12);
    }
}
