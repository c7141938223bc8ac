/*
 * Opens the class-setting screen, passing the class label currently shown, and waits for its
 * result under request code 8, which UserInfoActivity receives in its activity-result callback.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.SettingClassesActivity;

class ClassesClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    ClassesClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingClassesActivity.class);
        intent.putExtra("classes", activity.classesView.getText().toString());
        activity.startActivityForResult(intent, 8);
    }


}
