/*
 * Opens WheelViewActivity as a picker for the education level, passing type 3 and the trimmed
 * value now shown under "valua".
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.WheelViewActivity;

/**
 * 点击学历监听器
 *
 */
class EducationClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    EducationClickListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, WheelViewActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("valua", activity.educationView.getText().toString().trim());
        // Request code 13 tells this result apart in the activity's onActivityResult.
        activity.startActivityForResult(intent, 13);
    }
}
