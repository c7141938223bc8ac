/*
 * Handles the server reply to LocationHelper.uploadLocation: it reads the result field and, when
 * that is not "1", resends the same coordinates once. The static sRetrying flag, shared by every
 * instance, stops a resend from triggering another. For example, a reply of "0" sets the flag and
 * resends, and a second "0" clears it without resending.
 */
package com.ralretec.microcampus.util;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;

class LocationUploadCallback extends RequestCallback {
    final LocationHelper owner;
    private final double latitude;
    private final double longitude;
    private static boolean sRetrying;

    LocationUploadCallback(LocationHelper owner, double latitude, double longitude) {
        this.owner = owner;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        return response.getExtra().get("result");
    }

    @Override
    protected void onSuccess(Object data) {
        String result = (String) data;
        // 上传未成功时重新上传一次
        boolean retry = (TextUtils.isEmpty(result) || !result.equals("1")) && !sRetrying;
        sRetrying = retry;
        if (retry) {
            owner.uploadLocation(latitude, longitude);
        }
        super.onSuccess(data);
    }

    @Override
    protected void onFailure(AppExceptionHandler error) {
        sRetrying = false;
        super.onFailure(error);
    }
}
