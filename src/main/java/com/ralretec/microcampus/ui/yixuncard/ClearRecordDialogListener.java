/*
 * Confirm handler for the clear-records prompt in YixunRecordActivity. It shows a progress dialog
 * and sends a card-list request with action 6 and a blank trade number and page, with
 * ClearRecordCallback handling the reply; cancelling does nothing.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

class ClearRecordDialogListener implements PromptDialog.PromptListener {

	final YixunRecordActivity activity;

	ClearRecordDialogListener(YixunRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.showProgressDialog(activity.getString(R.string.yixun_progress_clear_record), false, true);
		RequestHeader rh = new RequestHeader();
		rh.getExtra().put("action", "6");
		rh.getExtra().put("outTradeNo", "");
		rh.getExtra().put("pageIndex", "");
		new YixunRequest().requestCardList(rh, new ClearRecordCallback(this));
	}

	@Override
	public void onCancel() {
	}

}
