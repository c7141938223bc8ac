/*
 * Finishes the login that comes before a private chat. On success it parses the JSON body into an
 * AccessToken, saves the token and user id in UserPreferences, starts the XMPP service and opens
 * the chat. In both outcomes it re-enables the detail screen's chat button, and on failure it
 * shows a toast.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.tutor.model.AccessToken;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.xmpp.XmppServiceController;

class ContactLoginCallback extends ApiCallback {
    private final Context context;

    ContactLoginCallback(Context context) {
        this.context = context;
    }

    @Override
    protected void onSuccess(Object obj) {
        // The payload is cast to String, so this callback expects the raw JSON body; any other
        // payload type throws ClassCastException.
        String json = (String) obj;
        AccessToken accessToken = JSON.parseObject(json, AccessToken.class);
        UserPreferences.getInstance().setAccessToken(accessToken.getToken_id());
        // The user id is stored as decimal text of its int value, so a user id of 1024 becomes the
        // login name "1024".
        UserPreferences.getInstance().setLoginName(String.valueOf(accessToken.getUser_id().intValue()));
        XmppServiceController.getInstance(context).startService();
        FindTutorDetailActivity.startChat(context);
        // The static button can be null, so it is checked before being made clickable again.
        if (FindTutorDetailActivity.chatButton != null) {
            FindTutorDetailActivity.chatButton.setClickable(true);
        }
        super.onSuccess(obj);
    }

    @Override
    protected void onFailure(ApiException exception) {
        super.onFailure(exception);
        if (FindTutorDetailActivity.chatButton != null) {
            FindTutorDetailActivity.chatButton.setClickable(true);
        }
        ToastUtils.getInstance().showMessage(context, "私信失败，请稍后重试");
    }
}
