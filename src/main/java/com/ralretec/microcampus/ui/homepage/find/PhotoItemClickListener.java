/*
 * Opens the photo viewer for a tapped grid cell. It ignores the trailing "more" cell at index
 * photos.size(), which has no photo behind it.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final HomepageDataAdapter adapter;

	PhotoItemClickListener(HomepageDataAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != adapter.photos.size()) {
			adapter.openPhotoWall(position);
		}
	}
}
