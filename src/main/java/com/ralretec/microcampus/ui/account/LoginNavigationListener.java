package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;

/**
 * Navigates after the login started by RecommendSubmitCallback. A failed login only dismisses the
 * dialog.
 */
class LoginNavigationListener implements LoginManager.LoginListener{
	final RecommendSubmitCallback owner;
	LoginNavigationListener(RecommendSubmitCallback owner){
		this.owner = owner;
	}

	@Override
	public void onLoginSuccess() {
		owner.activity.dismissProgressDialog();
		Intent intent = null;
		// Navigation happens only while replyWanted is true. User type "2" with no chosen city
		// code goes to ChosseCityActivity first; everyone else goes to MainTabActivity. Both
		// branches close all other activities after starting the new one.
		if (owner.activity.replyWanted) {
			if (UserPreferences.getInstance().getUserType().equals("2")
					&& TextUtils
					.isEmpty(UserPreferences.getInstance()
							.getChooseCityCode())) {
				intent = new Intent(owner.activity,
						ChosseCityActivity.class);
				intent.putExtra("come_from",
						1);
				owner.activity.startActivity(intent);
				AppManager.getAppManager().finishAllActivity();
			}
			else{
				intent = new Intent(owner.activity,MainTabActivity.class);
				intent.putExtra(MainTabActivity.fromActivityKey, MainTabActivity.fromLoginKey);
				owner.activity.startActivity(intent);
				AppManager.getAppManager().finishAllActivity();
			}
		}
	}

	@Override
	public void onLoginFailure() {
		owner.activity.dismissProgressDialog();
	}

}
