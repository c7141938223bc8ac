/*
 * Shows the result of a third-party bind as a toast on the activity. A `what` of 1 shows "绑定成功"
 * and a `what` of 2 shows "绑定失败". Any other `what` value shows nothing.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.util.ToastUtils;

class BindResultHandler extends Handler {

    final VerifyBindActivity activity;

    BindResultHandler(VerifyBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtils.getInstance().showMessage(activity, "绑定成功");
                break;
            case 2:
                ToastUtils.getInstance().showMessage(activity, "绑定失败");
                break;
        }
    }
}
