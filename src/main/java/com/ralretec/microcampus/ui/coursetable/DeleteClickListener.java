/*
 * On click, opens the adapter's confirmation dialog for the row position captured when the row was
 * bound.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final CourseListAdapter adapter;
	private final int position;

	DeleteClickListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.setConfirDialog(position);
	}

}
