/*
 * Handles the server reply to a photo-delete request made from ShowWebImageActivity.
 * onHandleResponse stores the "result" extra and the message first. onSuccess or onFailure then
 * closes the progress dialog and tells the user the outcome. When the result is "0" it also
 * removes the photo from the adapter, moves the page count and position back by one, redraws the
 * pages and sends an upload-photos broadcast.
 */
package com.ralretec.microcampus.ui.common;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ToastUtils;

class DeletePhotoCallback extends RequestCallback {
    final ShowWebImageActivity activity;
    String result2;
    String message;

    DeletePhotoCallback(ShowWebImageActivity activity) {
        // Both fields start empty, so onSuccess finds no result and no message until
        // onHandleResponse has run.
        this.result2 = "";
        this.message = "";
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        this.result2 = (String) responseBody.getExtra().get("result");
        this.message = responseBody.getMessage();
        return null;
    }

    @Override
    protected void onSuccess(Object obj) {
        this.activity.dismissProgressDialog();
        // Nothing is shown unless replyWanted is set.
        if (this.activity.replyWanted) {
            if (!TextUtils.isEmpty(this.result2)) {
                // Only exactly "0" counts as success; any other non-empty result shows the failure
                // toast.
                if (this.result2.equals("0")) {
                    ToastUtils.getInstance().showMessage(this.activity, "删除成功");
                    this.activity.photoAdapter.removeItem(this.activity.currentPosition);
                    this.activity.pageCount--;
                    // The position steps back to the previous photo after removal; deleting the
                    // photo at position 0 leaves currentPosition at -1.
                    this.activity.currentPosition--;
                    this.activity.refreshPages();
                    this.activity.sendBroadcast(new Intent("com.ralretec.microcmapus.uploadphotos"));
                    return;
                }
                ToastUtils.getInstance().showMessage(this.activity, "删除失败");
            } else if (!TextUtils.isEmpty(this.message)) {
                ToastUtils.getInstance().showMessage(this.activity, this.message);
            }
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler appExceptionHandler) {
        this.activity.dismissProgressDialog();
        appExceptionHandler.showError();
    }
}
