/*
 * Switches the FAQ progress bar on message 1 (visible) and message 0 (gone); any other message
 * code leaves the bar unchanged. It reaches the bar through the activity's field, so initViews
 * must have bound that field first.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

class FaqHandler extends Handler {

    final FAQActivity activity;

    FaqHandler(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.progressBar.setVisibility(ProgressBar.GONE);
                break;
            case 1:
                activity.progressBar.setVisibility(ProgressBar.VISIBLE);
                break;
        }
        super.handleMessage(msg);
    }
}
