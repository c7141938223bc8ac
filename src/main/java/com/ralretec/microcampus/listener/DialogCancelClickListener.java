/*
 * Dismisses the given dialog on click, and does nothing else; the verify form wires it to its
 * cancel button, so nothing is submitted.
 */
package com.ralretec.microcampus.listener;

import android.view.View;

import com.ralretec.microcampus.view.ContentViewDialog;

/**
 * 设置取消点击事件监听
 *
 */
class DialogCancelClickListener implements View.OnClickListener {
	private final ContentViewDialog dialog;

	DialogCancelClickListener(ContentViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
