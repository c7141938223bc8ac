/*
 * Footer click handler for the record list. It shows the footer spinner and requests action 3 with
 * pageIndex one past the activity's current value, so the request after the first page asks for
 * page 2; LoadMoreCallback handles the reply.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.view.View;

import com.ralretec.microcampus.http.RequestHeader;

class LoadMoreClickListener implements View.OnClickListener {

	final YixunRecordActivity activity;

	LoadMoreClickListener(YixunRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreProgress.setVisibility(View.VISIBLE);

		RequestHeader rh = new RequestHeader();
		rh.getExtra().put("action", "3");
		rh.getExtra().put("outTradeNo", "");
		rh.getExtra().put("pageIndex", String.valueOf(activity.pageIndex + 1));
		new YixunRequest().requestCardList(rh, new LoadMoreCallback(this));
	}

}
