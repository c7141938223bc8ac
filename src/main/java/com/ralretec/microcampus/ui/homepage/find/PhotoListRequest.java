/*
 * Callback for the photo tab. onHandleResponse stores the raw "result" JSON and the message in
 * fields instead of returning them. onSuccess reads those fields, parses FindPhotos into
 * activity.photoData and feeds the photos to a HomepageDataAdapter. That adapter is created on the
 * first successful reply and reused for later ones.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.homepage.find.model.FindPhotos;
import com.ralretec.microcampus.util.ToastUtils;

class PhotoListRequest extends RequestCallback {
	final PersonalHomePageActivity activity;
	/**
	 * These fields are shared state between the two callbacks. They hold this reply only after
	 * onHandleResponse has run.
	 */
	String resultJson = "";
	String errorMessage = "";

	PhotoListRequest(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		resultJson = (String) responseBody.getExtra().get("result");
		errorMessage = responseBody.getMessage();
		return null;
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		// The response is applied only while replyWanted is true; otherwise it is dropped.
		if (activity.replyWanted) {
			if (!TextUtils.isEmpty(resultJson)) {
				activity.photoData = JSON.parseObject(resultJson, FindPhotos.class);
				if (activity.photoAdapter == null) {
					activity.photoAdapter = new HomepageDataAdapter(activity,activity.userProfile,activity.imageLoader, activity.displayOptions,activity.userId, activity.photoData);
					activity.photoAdapter.setPhotoInterface(activity);
				}

				// loadingPhotos decides whether the reply adds a further page of photos or
				// replaces the ones shown.
				if (activity.loadingPhotos) {
					activity.photoAdapter.addPhotos(activity.photoData.getPhotos());
				} else {
					activity.photoAdapter.setPhotos(activity.photoData.getPhotos());
				}
				activity.photoAdapter.setIsRequestOk();
			} else {
				if (!TextUtils.isEmpty(errorMessage)) {
					ToastUtils.getInstance().showMessage(activity, errorMessage);
				}
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		activity.dismissProgressDialog();
		error.showError();
	}

}
