/*
 * Handles the reply to the tutor-conditions request. onHandleResponse packs the reply message and
 * the raw result string into a map, and onSuccess unpacks it. A non-empty result is written to the
 * user file and read back as TutorOptions into the activity; otherwise a non-empty message is
 * shown as a toast.
 */
package com.ralretec.microcampus.ui.tutor;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.tutor.model.TutorOptions;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 获得家教条件回调
 */
class TutorConditionCallback extends RequestCallback {
	final FindTutorActivity activity;

	TutorConditionCallback(FindTutorActivity findTutorActivity) {
		this.activity = findTutorActivity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody result) {
		String message = result.getMessage();
		// The extra's result entry is cast to String, so it must be a string or absent.
		String origin = (String) result.getExtra().get("result");
		Map<String, String> map = new HashMap<String, String>();
		map.put("message", message);
		map.put("result", origin);
		return map;
	}

	@Override
	protected void onSuccess(Object body) {
		super.onSuccess(body);
		Map<String, String> map = (Map<String, String>) body;
		String origin = map.get("result");
		String message = map.get("message");
		if (!TextUtils.isEmpty(origin)) {
			// Because the file is saved before it is read, the parsed options come from the stored
			// copy.
			ImageFileUtils.saveUserFile(activity, R.string.tutor_condition_file, origin);
			activity.tutorCondition = StringDateUtils.readUserJsonFile(activity, R.string.tutor_condition_file, TutorOptions.class);
		} else if (!TextUtils.isEmpty(message)) {
			ToastUtils.getInstance().showMessage(activity, message);
		}
	}

	/**
	 * On failure nothing is done: tutorCondition keeps its previous value and no message is shown.
	 */
	@Override
	protected void onFailure(AppExceptionHandler handler) {
	}
}
