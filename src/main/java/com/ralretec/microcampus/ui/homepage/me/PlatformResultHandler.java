/*
 * Applies Weibo platform events on the activity's handler, keyed by arg1. A 1, posted by
 * onComplete, re-checks the platform through setThirdPartResource. That call in turn posts a 4
 * carrying the icon drawable id in arg2, which is set on sinaIconView. Other arg1 values are
 * ignored.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

class PlatformResultHandler extends Handler {

    final VerifyBindActivity activity;

    PlatformResultHandler(VerifyBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Platform p = (Platform) msg.obj;

        switch (msg.arg1) {
            case 1:
                activity.setThirdPartResource(p);
                break;

            case 4:
                if (activity.sinaIconView != null && msg != null) {
                    activity.sinaIconView.setImageResource(msg.arg2);
                }
                break;

            default:
                break;
        }
    }
}
