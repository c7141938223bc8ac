/*
 * Opens the detail screen for a tapped post, but only on the first tab.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.storage.CachedInfo;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalHomePageActivity activity;
	ItemClickListener(PersonalHomePageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
		// The first two list positions do not map to adapter data, so position 2 is adapter item
		// 0. For example, a tap at position 5 opens item 3.
		if (activity.selectedTab == 0 && position > 1) {
			CachedInfo info = (CachedInfo)activity. adapter.getData().get(position-2);
			activity.openFindInfoDetail(activity, info);
		}
	}
}
