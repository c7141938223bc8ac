/*
 * Handles the reply of a token request. A non-empty body is parsed as an AccessToken whose token
 * id and user id are saved as the access token and login name, after which the XMPP service is
 * started and the latest messages are fetched. An empty body or a failure is only logged to
 * standard output.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.api.MessageFetcher;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.tutor.model.AccessToken;
import com.ralretec.microcampus.xmpp.XmppServiceController;

class UserTokenCallback extends ApiCallback {

	private final Context context;

	UserTokenCallback(Context context) {
		this.context = context;
	}

	@Override
	protected void onSuccess(Object body) {
		String result = (String) body;
		if (!TextUtils.isEmpty(result)) {
			AccessToken accessToken = JSON.parseObject(result,AccessToken.class);
			
			UserPreferences.getInstance().setAccessToken(accessToken.getToken_id());
			// getUser_id must be non-null; it is unboxed with intValue and stored as decimal text,
			// e.g. 42 becomes "42".
			UserPreferences.getInstance().setLoginName(String.valueOf(accessToken.getUser_id().intValue()));
			XmppServiceController.getInstance(context).startService();
			
			MessageFetcher.fetchLatest();
		} else {
			System.out.println("获取   UserToken 成功，  没有数据返回");
		}
		// The superclass hook runs only after the token is stored and the service started.
		super.onSuccess(body);
	}
	
	@Override
	protected void onFailure(ApiException exception) {
		super.onFailure(exception);
		System.out.println("获取   UserToken   失败");
	}
}
