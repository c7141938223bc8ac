/*
 * Runs the view's refresh listener, if one is set, and then signals the handler in every case, so
 * the view leaves its loading state even with no listener.
 */
package com.ralretec.microcampus.view;

class PullDownViewRunnable implements Runnable {
    final PullDownView pullDownView;

    PullDownViewRunnable(PullDownView paramPullDownView) {
        pullDownView = paramPullDownView;
    }


    public void run() {
        if(pullDownView.refreshListener!=null){
            pullDownView.refreshListener.onRefresh();
        }
        // tell the handler that the refresh has finished
        this.pullDownView.handler.obtainMessage(65280).sendToTarget();
    }
}
