/*
 * Receives the private letter list for WelcomeActivity. The JSON string is parsed into ChatMessage
 * objects and passed to handleRecentMessages to prune stored recent messages, and the app's recent
 * messages are then sorted again. A failure is passed to the exception's handle method with the
 * application context.
 */
package com.ralretec.microcampus.ui.welcome;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;

import java.util.List;

class PrivateLetterCallback extends ApiCallback{

	final WelcomeActivity activity;

	PrivateLetterCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object data) {
		super.onSuccess(data);

		List<ChatMessage> chatMessages = com.alibaba.fastjson.JSON.parseArray(
				(String) data, ChatMessage.class);
		activity.handleRecentMessages(activity, chatMessages);
		MicroCampusApp.getInstance().sortRecentMessages();
	}

	@Override
	protected void onFailure(ApiException ex) {
		super.onFailure(ex);
		ex.handle(activity.getApplicationContext());
	}

}
