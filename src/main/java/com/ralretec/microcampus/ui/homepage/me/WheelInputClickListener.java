/*
 * Opens the wheel picker in mode 1, preloaded with the trimmed emotion text, and waits for its
 * result under request code 11, which is distinct from the other pickers' codes 0, 8 and 9.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.WheelViewActivity;

class WheelInputClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    WheelInputClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WheelViewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("valua", activity.emotionView.getText().toString().trim());
        activity.startActivityForResult(intent, 11);
    }


}
