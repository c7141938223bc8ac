/*
 * Opens LibraryListItemActivity for the tapped category, passing the category's id and name as
 * intent extras.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {
	final LibraryMainActivity activity;

	CategoryClickListener(LibraryMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Long id1 =activity.adapter.getData().get(position).getId();
		String title = activity.adapter.getData().get(position).getName();
		Intent intent = new Intent(activity, LibraryListItemActivity.class);
		// The id is sent as a Long extra. LibraryListItemActivity reads it with getLongExtra,
		// which falls back to 0 if the extra is absent.
		intent.putExtra("id",id1);
		intent.putExtra("title",title);
		activity.startActivity(intent);
	}
}
