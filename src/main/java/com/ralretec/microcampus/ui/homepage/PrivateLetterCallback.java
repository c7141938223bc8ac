/*
 * Handles the private-letter list response. On success, the result string is parsed as a JSON
 * array of ChatMessage and passed to MainTabActivity.loadPrivateLetters, after which the app's
 * recent messages are re-sorted. On failure, the ApiException is handled with the application
 * context.
 */
package com.ralretec.microcampus.ui.homepage;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;

import java.util.List;

class PrivateLetterCallback extends ApiCallback {
	final MainTabActivity activity;
	
	PrivateLetterCallback(MainTabActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		List<ChatMessage> tutorChatList = JSON.parseArray((String) result, ChatMessage.class);
		activity.loadPrivateLetters(activity,tutorChatList);
		MicroCampusApp.getInstance().sortRecentMessages();
	}
	@Override
	protected void onFailure(ApiException exception) {
		super.onFailure(exception);
		exception.handle(activity.getApplicationContext());
	}

}
