/*
 * Opens the faculty-setting screen, passing the faculty label currently shown, and waits for its
 * result under request code 9, which UserInfoActivity receives in its activity-result callback.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.SettingFacultyActivity;

class FacultyClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    FacultyClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingFacultyActivity.class);
        intent.putExtra("faculty", activity.facultyView.getText().toString());
        activity.startActivityForResult(intent, 9);
    }


}
