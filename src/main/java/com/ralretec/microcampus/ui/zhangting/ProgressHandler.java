package com.ralretec.microcampus.ui.zhangting;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final ZhangTingActivity activity;

    ProgressHandler(ZhangTingActivity paramZhangTingActivity) {
        activity = paramZhangTingActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // Message 0 hides the bar (GONE), 1 shows it (VISIBLE); other codes are ignored.
        switch (paramMessage.what) {
            case 0:
                activity.progressBar.setVisibility(8);
                break;
            case 1:
                activity.progressBar.setVisibility(0);
                break;
            default:
                break;
        }
        super.handleMessage(paramMessage);
    }
}
