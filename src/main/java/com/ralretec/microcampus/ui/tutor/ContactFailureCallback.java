/*
 * API callback that re-enables the tutor detail screen's shared chat button whether the call
 * succeeds or fails. On failure it also shows a toast saying the private message failed.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;

import com.ralretec.microcampus.api.ApiCallback;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.util.ToastUtils;

class ContactFailureCallback extends ApiCallback {
    private final Context context;

    ContactFailureCallback(Context context) {
        this.context = context;
    }

    @Override
    protected void onSuccess(Object obj) {
        // The button is a static field that can be null, so it is checked before use.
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
