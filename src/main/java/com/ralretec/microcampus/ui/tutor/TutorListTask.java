/*
 * Parses the successful reply string as a JSON array of ChatMessage, passes the list to the
 * activity's syncPrivateLetters, and then sorts the app's recent messages so the sort includes the
 * synced data. On failure the exception handles itself with the application context.
 */
package com.ralretec.microcampus.ui.tutor;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;

import java.util.List;

class TutorListTask extends ApiCallback {
	final FindTutorActivity activity;

	TutorListTask(FindTutorActivity findTutorActivity) {
		this.activity = findTutorActivity;
	}

	@Override
	protected void onSuccess(Object o) {
		super.onSuccess(o);
		String originResult = (String) o;
		List<ChatMessage> list = JSON.parseArray(originResult, ChatMessage.class);

		activity.syncPrivateLetters(activity, list);
		MicroCampusApp.getInstance().sortRecentMessages();
	}

	@Override
	protected void onFailure(ApiException e) {
		super.onFailure(e);
		e.handle(activity.getApplicationContext());
	}
}
