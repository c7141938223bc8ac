/*
 * On click, if a located city name is stored, copies the located city code and name into the
 * chosen-city preferences and calls bindCity on the activity with that code; with no located name
 * stored it only shows a toast.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.ToastUtils;

class LocateCityClickListener implements View.OnClickListener {
	final ChosseCityActivity activity;

	LocateCityClickListener(final ChosseCityActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {

		if (!TextUtils.isEmpty(UserPreferences.getInstance()
				.getLatitudeCityName())) {

			UserPreferences.getInstance().setChooseCityCode(
					String.valueOf(UserPreferences.getInstance()
							.getLatitudeCityCode()));
			UserPreferences.getInstance().setChooseCityName(
					UserPreferences.getInstance().getLatitudeCityName());
			activity.bindCity(UserPreferences.getInstance()
					.getLatitudeCityCode());
		} else {
			ToastUtils.getInstance().showMessage(activity, "定位失败，请稍等");
		}
	}

}
