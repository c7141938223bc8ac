package com.ralretec.microcampus.ui.coursetable;

import android.view.ContextMenu;
import android.view.View;

/**
 * Long press on a lesson offers "删除", item id 1, handled by onContextItemSelected.
 */
class CourseInfoContextMenuListener implements View.OnCreateContextMenuListener {
	final CourseInfoActivity activity;

	CourseInfoContextMenuListener(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("上课信息");
		menu.add(0, 1, 0, "删除");
	}
}
