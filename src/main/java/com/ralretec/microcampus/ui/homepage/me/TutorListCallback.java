/*
 * Handles the tutor private-message list reply. The success payload is a JSON array string parsed
 * into ChatMessage objects and handed to the fragment for display, after which the app's recent
 * messages are re-sorted. On failure, the exception's own handle method is called with the host
 * activity.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;

import java.util.List;

class TutorListCallback extends ApiCallback {

    final UserInfoFragment fragment;

    TutorListCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object object) {
        super.onSuccess(object);
        List<ChatMessage> messages = JSON.parseArray((String) object, ChatMessage.class);
        fragment.showTutorMessages(fragment.getActivity(), messages);
        MicroCampusApp.getInstance().sortRecentMessages();
    }

    @Override
    protected void onFailure(ApiException exception) {
        super.onFailure(exception);
        exception.handle(fragment.getActivity());
    }
}
