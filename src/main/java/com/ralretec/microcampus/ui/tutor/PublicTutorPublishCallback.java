/*
 * Handles the reply to publishing a tutor post. onHandleResponse packs the server message and the
 * "result" extra into a map, which onSuccess reads. A result of "1" opens the user's publish list,
 * finishes activities, and then either requests a login token or starts the XMPP service. Any
 * other non-empty result counts as a failure. In every case a toast shows the server message, or a
 * default text when the server sends none.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.xmpp.XmppServiceController;

import java.util.HashMap;
import java.util.Map;

class PublicTutorPublishCallback extends RequestCallback {
	final PublicTutorActivity activity;

	PublicTutorPublishCallback(PublicTutorActivity _activity) {
		this.activity = _activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		String message = response.getMessage();
		// The extra is cast to String; a missing key gives a null result, which onSuccess treats
		// as neither success nor failure.
		String result = (String) response.getExtra().get("result");
		Map<String, String> map = new HashMap<String, String>();
		map.put("message", message);
		map.put("result", result);
		return map;
	}

	@Override
	protected void onSuccess(Object results) {
		super.onSuccess(results);
		activity.dismissProgressDialog();
		Map<String, String> map = (Map<String, String>) results;
		String result = map.get("result");
		String message = map.get("message");

		// With an empty result no default text is filled in, so the toast gets the server message
		// as it came.
		if (!TextUtils.isEmpty(result)) {
			if (result.equals("1")) {
				if (TextUtils.isEmpty(message)) {
					message = "发布成功";
				}

				// TutorMyPublishActivity is started before the other activities are finished.
				Intent i = new Intent(activity, TutorMyPublishActivity.class);
				activity.startActivity(i);

				AppManager.getAppManager().finishAllActivities();
                if (activity.editingTutor != null) {
                    AppManager.getAppManager().finishAllActivities();
                }

                // Without a stored access token, a new one is requested through
                // LoginActivity.getUserToen; otherwise the XMPP service is started directly.
                if(TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken())){
                	LoginActivity.getUserToen(activity);
                }else {
                	XmppServiceController.getInstance(activity).startService();
				}
			} else {
				if (TextUtils.isEmpty(message)) {
					message = "发布失败，请稍后再试";
				}
			}
		}

		ToastUtils.getInstance().showMessage(activity, message);
	}

	@Override
	protected void onFailure(AppExceptionHandler e) {
		activity.dismissProgressDialog();
		// Failures only close the progress dialog and let the handler show its own error.
		e.showError();
	}
}
