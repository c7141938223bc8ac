/*
 * Records in AppPreferences that the guide has been seen. It then opens MainTabActivity if a login
 * has succeeded before, or LoginActivity otherwise, and finishes the guide so back does not return
 * to it.
 */
package com.ralretec.microcampus.ui.welcome;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;

class GuideStartClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideStartClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // SplashRunnable reads this flag and skips the guide once it is true.
        AppPreferences.getInstance().setExternalBooleanStatus(
                "is_first_open_client", true);

        if (UserPreferences.getInstance().getLoginSuccess()) {
            activity.startActivity(new Intent(activity, MainTabActivity.class));
        } else {
            Intent intent = new Intent();

            intent.setClass(activity, LoginActivity.class);

            activity.startActivity(intent);
        }

        activity.finish();
    }
}
