/*
 * Loads the tutor condition options for the publish screen. onHandleResponse wraps the server
 * message and the "result" extra in a map. While the activity still wants a reply, onSuccess
 * stores the result in a user file, parses its Base64-decoded JSON into TutorOptions on the
 * activity and opens the subject chooser. With no result it shows the server message as a toast
 * instead. The progress dialog is dismissed on both success and failure.
 */
package com.ralretec.microcampus.ui.tutor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.tutor.model.TutorOptions;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

class TutorConditionLoadCallback extends RequestCallback {
	
	final PublicTutorActivity activity;

	TutorConditionLoadCallback(PublicTutorActivity _activity) {
		this.activity = _activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		String message = response.getMessage();
		// The result is Base64 text; onSuccess decodes it to JSON before parsing.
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
		// The response is acted on only while replyWanted is true. Otherwise only the progress
		// dialog is dismissed.
		if (activity.replyWanted) {
			Map<String, String> map = (Map<String, String>) results;
			String result = map.get("result");
			String message = map.get("message");

			if (!TextUtils.isEmpty(result)) {
		        // The Base64 result is saved decoded, and tutorCondition is built from the same text.
		        ImageFileUtils.saveUserFile(activity, R.string.tutor_condition_file, result);
		        activity.tutorCondition = JSON.parseObject(Base64Codec.decodeToString(result), TutorOptions.class);
		        // openSubjectChooser runs only after tutorCondition has been assigned from this
		        // reply.
		        activity.openSubjectChooser();
			} else if (!TextUtils.isEmpty(message)) {
				ToastUtils.getInstance().showMessage(activity, message);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler e) {
		// Failures only close the dialog after the base handling; replyWanted is not checked here.
		super.onFailure(e);
		activity.dismissProgressDialog();
	}
}
