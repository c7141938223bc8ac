/*
 * Handles the service terms reply for the About screen. onHandleResponse Base64-decodes the result
 * extra into a JSON string kept in the terms field and returns null, so onSuccess works from that
 * field. onSuccess closes the progress dialog, parses the JSON into a ServiceTerm and, when the
 * string is non-empty, opens ServiceTermActivity with the term's content. Failure only closes the
 * dialog after the base handling.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

class ServiceTermCallback extends RequestCallback {

	final ServiceTermClickListener listener;

	private String terms;

	ServiceTermCallback(ServiceTermClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		terms = Base64Codec.decodeToString((String) response
				.getExtra().get("result"));
		return null;
	}

	@Override
	protected void onSuccess(Object response) {
		listener.activity.dismissProgressDialog();
		// Terms open only when replyWanted is true; otherwise the response is dropped after
		// the dialog closes.
		if (listener.activity.replyWanted) {
			ServiceTerm term = JSON.parseObject(terms,
					ServiceTerm.class);
			if (!terms.equals("")) {
				String content = term.getContent();
				Intent intent = new Intent(listener.activity,
						ServiceTermActivity.class);
				intent.putExtra("content", content);
				listener.activity.startActivity(intent);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		super.onFailure(error);
		listener.activity.dismissProgressDialog();
	}
}
