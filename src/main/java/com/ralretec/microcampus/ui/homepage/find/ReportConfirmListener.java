/*
 * Confirming sends a report request whose "toId" is the shared item's id, with ReportCallback
 * handling the reply. Confirming and cancelling both close the share popup.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.view.PromptDialog;

class ReportConfirmListener implements PromptDialog.PromptListener {
	final SharePopup sharePopup;

	ReportConfirmListener(SharePopup sharePopup) {
		this.sharePopup = sharePopup;
	}

	@Override
	public void onConfirm() {
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("toId", String.valueOf(sharePopup.shareItem.getId())); // 被举报人id
		new FindInfoRequest().requestFindInfo(requestHeader, new ReportCallback(this));
		sharePopup.dismiss();
	}

	@Override
	public void onCancel() {
		sharePopup.dismiss();
	}
}
