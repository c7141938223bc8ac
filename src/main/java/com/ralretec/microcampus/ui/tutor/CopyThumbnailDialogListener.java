/*
 * Handles the image message menu: it dismisses the stored MenuDialog rather than the dialog passed
 * in, and for item 0 copies the stored text joined to the record's thumbnail by a colon.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.DialogInterface;

import com.ralretec.microcampus.util.ClipboardUtils;
import com.ralretec.microcampus.view.MenuDialog;

class CopyThumbnailDialogListener implements DialogInterface.OnClickListener {
	final MessageAdapter.ImageCopyListener owner;
	private final MenuDialog dialog;
	private final String text;

	CopyThumbnailDialogListener(MessageAdapter.ImageCopyListener listener, MenuDialog menuDialog, String text) {
		owner = listener;
		this.dialog = menuDialog;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog1, int which) {
		dialog.dismiss();
		if (which == 0) {
			String thumbnail = owner.record.getThumbnail();
			// A null thumbnail becomes empty, so the text "img" yields "img:" rather than
			// "img:null".
			if (thumbnail == null) {
				thumbnail = "";
			}
			ClipboardUtils.setClipboardText(owner.adapter.activity, text + ":" + thumbnail);
		}
	}
}
