/*
 * Handles the reply to a request for the private-letter conversation list. On success it parses
 * the JSON array into ChatMessage objects and has the activity store them under listType. It then
 * re-sorts the app-wide recent message list and shows it, creating the adapter on first use and
 * updating it afterwards. On failure it stops the progress indicators, lets the exception handle
 * itself against the application context and asks the activity to refresh its recent messages.
 */
package com.ralretec.microcampus.ui.tutor;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class FindTutorPrivateLetterListCallback extends ApiCallback{
	final FindTutorPrivateLetterActivity activity;
	/**
	 * Passed unchanged to saveRecentMessages with each result, so the activity decides what each
	 * list type means.
	 */
	private final int listType;

	FindTutorPrivateLetterListCallback(FindTutorPrivateLetterActivity activity,int listType){
		this.activity = activity;
		this.listType = listType;
	}

	@Override
	protected void onSuccess(Object response) {
		activity.dismissProgressDialog();
		super.onSuccess(response);
		activity.stopRefreshing();
		String results = (String)response;
		Logger.debug("找家教私聊会话列表", results);
		List<ChatMessage> chatList = JSON.parseArray(results, ChatMessage.class);
		activity.saveRecentMessages(activity, chatList, listType);
		// Sorting runs after the save, so the list read on the next line already holds the new
		// chats in sorted order.
		MicroCampusApp.getInstance().sortRecentMessages();
		List<RecentMessage> recentMessage = MicroCampusApp.getInstance().getRecentMessage();
		if(recentMessage != null && recentMessage.size() > 0){
			// The first non-empty result creates the adapter and binds it to listView; later
			// results reuse it and call setData with replace false, so no placeholder row is
			// appended.
			if(activity.adapter == null){
				activity.adapter = new TutorNewMessageAdapter(activity,recentMessage);
				activity.listView.setAdapter(activity.adapter);
			}else {
				activity.adapter.areAllItemsEnabled();
				activity.adapter.setData(recentMessage, false);
			}
		}else {
			// A null or empty recent list leaves the adapter untouched and only shows a toast.
			ToastUtils.getInstance().showMessage(activity, "没有新消息");
		}
	}
	
	@Override
	protected void onFailure(ApiException e) {
		super.onFailure(e);
		activity.dismissProgressDialog();
		activity.stopRefreshing();
		e.handle(activity.getApplicationContext());
		activity.refreshRecentMessages();
	}
	
}
