/*
 * Handles the text message menu: any choice dismisses the dialog, and only item 0 copies the
 * owning listener's text to the clipboard and shows a success toast.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.DialogInterface;
import android.view.View;

import com.ralretec.microcampus.util.ClipboardUtils;
import com.ralretec.microcampus.util.ToastUtils;

class CopyClipboardDialogListener implements DialogInterface.OnClickListener {
	final MessageAdapter.TextCopyListener owner;
	private final View view;

	CopyClipboardDialogListener(MessageAdapter.TextCopyListener listener, View view) {
		owner = listener;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			// The clipboard uses the adapter's activity as its context, while the toast uses the
			// clicked view's context.
			ClipboardUtils.setClipboardText(owner.adapter.activity, owner.text);
			ToastUtils.getInstance().showMessage(view.getContext(), "复制成功!");
		}
	}
}
