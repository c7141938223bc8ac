/*
 * Opens the wheel picker in mode 0, preloaded with the entrance-year text, and waits for its
 * result under request code 0.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.WheelViewActivity;

class BirthYearClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    BirthYearClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WheelViewActivity.class);
        intent.putExtra("type", 0);
        // Trims spaces and removes the 年 suffix so the picker gets only the number, e.g. "2015年"
        // becomes "2015".
        intent.putExtra("valua", activity.entranceYearView.getText().toString().trim().replace("年", ""));
        activity.startActivityForResult(intent, 0);
    }


}
