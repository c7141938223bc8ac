/*
 * Confirms the picked campus on click. While bindable is still true, no list row has been accepted
 * since the last edit, so only a toast is shown.
 */
package com.ralretec.microcampus.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class CampusConfirmClickListener implements View.OnClickListener{

	final RegisterChooseCampusActivity activity;
	CampusConfirmClickListener(RegisterChooseCampusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.bindable) {
			ToastUtils.getInstance().showMessage(activity,
					"请选择正确的学校名称");
		} else {
			// For comeFrom 1, 3 or 4 the campus is bound on the server. Any other value hands
			// schoolname and schoolcode back to the caller as an OK result and closes this screen.
			if (activity.comeFrom == 1
					|| activity.comeFrom == 3
					|| activity.comeFrom == 4) {
				activity.bindCampus(true);
			} else {
				Intent intent = activity.getIntent();
				intent.putExtra("schoolname",
						activity.schoolName);
				intent.putExtra("schoolcode",
						activity.schoolCode);
				activity.setResult(
						Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}

}
