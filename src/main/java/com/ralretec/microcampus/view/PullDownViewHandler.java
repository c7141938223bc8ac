/*
 * Handles messages for a PullDownView on this handler's thread, ending a refresh when the matching
 * code arrives.
 */
package com.ralretec.microcampus.view;

import android.os.Handler;
import android.os.Message;

class PullDownViewHandler extends Handler {

    PullDownViewHandler(PullDownView paramPullDownView) {
        pullDownView = paramPullDownView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            // PullDownViewRunnable posts this code after onRefresh returns; clearing loadingData
            // and scrolling to y = topViewHeight then run on this handler's thread.
            case 65280: // refresh finished
                pullDownView.loadingData = false;
                pullDownView.scrollTo(0, pullDownView.topViewHeight);
                break;
        }
        super.handleMessage(msg);
    }

    final PullDownView pullDownView;

}
