/*
 * Runs once after the splash delay, chooses the next screen from stored preferences, and finishes
 * WelcomeActivity. If back was pressed it does nothing. Otherwise the checks go in order: guide
 * not seen leads to GuideActivity; not logged in leads to LoginActivity; no campus code leads to
 * RegisterChooseCampusActivity; user type "2" with no chosen city leads to ChosseCityActivity. In
 * every other case MainTabActivity opens, after a token fetch or an XMPP service start for users
 * with a tutor.
 */
package com.ralretec.microcampus.ui.welcome;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.account.RegisterChooseCampusActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.xmpp.XmppServiceController;

class SplashRunnable implements Runnable {

    final WelcomeActivity activity;

    SplashRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // exitPressed is set by WelcomeActivity.onKeyDown on back, so a user who left during the
        // delay is sent nowhere.
        if (!activity.exitPressed) {
            // The guide opens until its start button has recorded that it was seen.
            if (!AppPreferences.getInstance().getExternalBooleanStatus("is_first_open_client")) {
                activity.startActivity(new Intent(activity, GuideActivity.class));
                activity.finish();
                return;
            }
            Intent intent = new Intent();

            UserPreferences userPrefs = UserPreferences.getInstance();
            if (userPrefs.getLoginSuccess()) {
                // A logged-in user without a campus code is sent to campus choice with their
                // stored mobile number and phone type.
                if (TextUtils.isEmpty(userPrefs.getCampusCode())) {
                    intent.setClass(activity,
                            RegisterChooseCampusActivity.class);
                    intent.putExtra("phone", userPrefs.getUserMobile());
                    intent.putExtra("type", userPrefs.getPhoneType());
                    intent.putExtra("come_from", 4);
                } else {
                    if (UserPreferences.getInstance().getUserType().equals("2") && TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityCode())) {
                        Intent activityIntent = new Intent(activity, ChosseCityActivity.class);
                        activityIntent.putExtra("come_from", 4);
                        activity.startActivity(activityIntent);
                        activity.finish();
                        return;
                    }

                    intent.setClass(activity, MainTabActivity.class);

                    if (UserPreferences.getInstance().getHasTutor().equals("1")) {
                        // Without an access token one is requested through
                        // LoginActivity.getUserToen; with one, the XMPP service is started right
                        // away. Either step comes before MainTabActivity is started.
                        if (TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken())) {
                            LoginActivity.getUserToen(activity);
                        } else {
                            XmppServiceController.getInstance(activity)
                                    .startServiceWithQuery(true);
                        }
                    }
                }
            } else {
                intent.setClass(activity, LoginActivity.class);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
