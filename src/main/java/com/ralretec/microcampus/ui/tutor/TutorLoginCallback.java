/*
 * Login callback for the tutor feature. On success with a non-empty JSON body, it parses the body
 * into an AccessToken, saves the token in UserPreferences with the user id as login name, and
 * starts the XMPP service. Unlike ContactLoginCallback, it opens no chat and touches no button,
 * and a failure only reaches the base callback.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.tutor.model.AccessToken;
import com.ralretec.microcampus.xmpp.XmppServiceController;

/**
 * 登录异步回调类
 *
 */
class TutorLoginCallback extends ApiCallback {
    private final Context context;

    TutorLoginCallback(Context context) {
        this.context = context;
    }

    @Override
    protected void onSuccess(Object obj) {
        String json = (String) obj;

        // An empty or null body skips storing and the service start, but the base success handler
        // still runs.
        if (!TextUtils.isEmpty(json)) {
            AccessToken accessToken = JSON.parseObject(json, AccessToken.class);
            UserPreferences.getInstance().setAccessToken(accessToken.getToken_id());
            UserPreferences.getInstance().setLoginName(String.valueOf(accessToken.getUser_id().intValue()));
            XmppServiceController.getInstance(context).startService();
        }
        super.onSuccess(obj);
    }

    @Override
    protected void onFailure(ApiException exception) {
        super.onFailure(exception);
    }
}
