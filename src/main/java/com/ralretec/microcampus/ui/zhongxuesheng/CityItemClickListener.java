/*
 * Binds a city tapped in the main list: stores its id and name as the chosen city in
 * UserPreferences, then calls bindCity with the id.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.storage.UserPreferences;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final ChosseCityActivity activity;

	CityItemClickListener(final ChosseCityActivity activity){
		this.activity = activity;
	}
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the located-city header, so row n maps to city n - 1.
		final CityInfo info = activity.cityList.get(position - 1);
		UserPreferences.getInstance().setChooseCityCode(String.valueOf(info.getCityId()));
		UserPreferences.getInstance().setChooseCityName(info.getCityName());
		activity.bindCity(String.valueOf(info.getCityId()));
	}
}
