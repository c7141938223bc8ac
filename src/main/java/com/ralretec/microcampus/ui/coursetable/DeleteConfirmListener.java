package com.ralretec.microcampus.ui.coursetable;

import com.ralretec.microcampus.view.PromptDialog;

/**
 * On confirm, deletes the captured row through the adapter. Cancel does nothing, so the list stays
 * unchanged.
 */
class DeleteConfirmListener implements PromptDialog.PromptListener {

	final CourseListAdapter adapter;
	private final int position;

	DeleteConfirmListener(CourseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		adapter.setCourseItemDelete(position);
	}

	@Override
	public void onCancel() {
		
	}

}
