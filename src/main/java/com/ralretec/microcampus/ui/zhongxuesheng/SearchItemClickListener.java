/*
 * Handles taps on search results: a real city is stored as the chosen city and bound, while the
 * placeholder row closes the search panel.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.storage.UserPreferences;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final ChosseCityActivity activity;

	SearchItemClickListener(final ChosseCityActivity activity1){
		this.activity = activity1;
	}
    @Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		final CityInfo info = activity.searchResults.get(position);
		// The "no such city" placeholder has id 0, so tapping it restores the city list and letter
		// bar instead of binding.
		if (info.getCityId() > 0){
			UserPreferences.getInstance().setChooseCityCode(String.valueOf(info.getCityId()));
			UserPreferences.getInstance().setChooseCityName(info.getCityName());
			activity.bindCity(String.valueOf(info.getCityId()));
		}else{
			activity.searchLayout.setVisibility(View.GONE);
			activity.letterListView.setVisibility(View.VISIBLE);
			activity.cityListView.setVisibility(View.VISIBLE);
			return;
		}
	}
}
