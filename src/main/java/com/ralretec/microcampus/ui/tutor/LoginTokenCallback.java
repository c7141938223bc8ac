/*
 * Turns a login token reply into stored credentials. When the reply is non-empty it parses an
 * AccessToken, stores the token and the user id (as the login name) in UserPreferences, and then
 * starts the XMPP service. An empty reply skips all of this, and only the base success handling
 * runs.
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

class LoginTokenCallback extends ApiCallback {
	private final Context context;

	LoginTokenCallback(Context context){
		this.context = context;
	}

	@Override
	protected void onSuccess(Object response) {
		String result = (String)response;
		if(!TextUtils.isEmpty(result)){
			AccessToken accessToken = JSON.parseObject(result, AccessToken.class);
			UserPreferences.getInstance().setAccessToken(accessToken.getToken_id());
			// The numeric user id is stored as its decimal text; for example, 42 becomes "42".
			UserPreferences.getInstance().setLoginName(String.valueOf(accessToken.getUser_id().intValue()));
			// The service starts only after both values have been written to preferences.
			XmppServiceController.getInstance(context).startService();
		}
		super.onSuccess(response);
	}

	@Override
	protected void onFailure(ApiException e) {
		super.onFailure(e);
	}
}
