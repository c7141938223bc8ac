/*
 * Shows or hides the activity's progress bar in response to messages on its handler. Message 0
 * hides it when a page finishes loading, 1 shows it when a load starts, and other codes change
 * nothing.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
    final ZhangTingActivity activity;

    ProgressHandler(ZhangTingActivity paramZhangTingActivity) {
        activity = paramZhangTingActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 0:
                activity.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        super.handleMessage(paramMessage);
    }
}
