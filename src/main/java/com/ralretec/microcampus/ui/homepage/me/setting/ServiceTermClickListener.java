/*
 * Requests the service terms when the About row is clicked. It shows a progress dialog and sends a
 * ServiceTermRequest with action extra 2, leaving ServiceTermCallback to close the dialog and open
 * the terms.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.view.View;

import com.ralretec.microcampus.http.RequestHeader;

class ServiceTermClickListener implements View.OnClickListener {

	final AboutActivity activity;

	ServiceTermClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showProgressDialog("正在请求《服务条款》...", false, true);
		RequestHeader header = new RequestHeader();
		header.getExtra().put("action", "2");
		new ServiceTermRequest().request(header, new ServiceTermCallback(this));
	}
}
