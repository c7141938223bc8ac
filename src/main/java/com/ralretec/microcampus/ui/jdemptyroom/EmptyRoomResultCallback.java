/*
 * Handles the reply to the empty-room query for JdEmptyRoomResultActivity. It decodes the Base64
 * "result" extra and parses it as a list of Building. Every room of every building is appended to
 * the activity's roomList before setResultShow runs.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

class EmptyRoomResultCallback extends RequestCallback {

	final JdEmptyRoomResultActivity activity;

	EmptyRoomResultCallback(JdEmptyRoomResultActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		return Base64Codec.decodeToString((String) body.getExtra()
				.get("result"));
	}

	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		// A null result passes this cast and is then caught by the TextUtils.isEmpty check below.
		String str = (String)result;
		activity.dismissProgressDialog();
		// Success is applied only while replyWanted is true; failures below show their error
		// either way.
		if(activity.replyWanted){
			if (!TextUtils.isEmpty(str)) {
				activity.resultList = JSON
						.parseArray(str, Building.class);
				// An empty JSON array ends in the same no-rooms toast as an empty string.
				if (activity.resultList.size() != 0) {
					for (Building r : activity.resultList) {
						for (EmptyRoom room : r.getEmptyRoomJsons()) {
							// Rooms are appended without clearing, so a second successful reply on
							// the same activity adds to the rooms already there.
							activity.roomList.add(room);
						}
					}
					activity.setResultShow();
				} else {
					ToastUtils
							.getInstance().showMessage(activity, "没有可用的空教室");
				}
	
			} else {
				ToastUtils.getInstance().showMessage(activity,
						"没有可用的空教室");
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exceptionHandler) {
		super.onFailure(exceptionHandler);
		activity.dismissProgressDialog();
		exceptionHandler.showError();
	}

}
