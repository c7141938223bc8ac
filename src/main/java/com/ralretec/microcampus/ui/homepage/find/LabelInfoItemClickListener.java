/*
 * Maps a tapped row in the label info list to its CachedInfo and opens that item's detail page.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.storage.CachedInfo;

class LabelInfoItemClickListener implements AdapterView.OnItemClickListener {
	final LabelInfoActivity activity;

	LabelInfoItemClickListener(LabelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// list header rows shift the item position
		int index = position - 1;
		// Example: with the banner present, position 2 gives index 0, the first data item. Without
		// it, position 1 gives index 0.
		if (activity.hasBanner) {
			index = position - 2;
		}
		CachedInfo info;
		// Reads from the adapter that matches the current sort. Any value other than "newest"
		// reads the hottest adapter.
		if(activity.sortType.equals("newest")) {
			info = activity.newestAdapter.getData().get(index);
		} else {
			info = activity.hotestAdapter.getData().get(index);
		}
		activity.openInfoDetail(info);
	}
}
