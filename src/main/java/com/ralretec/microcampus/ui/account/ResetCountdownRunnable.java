package com.ralretec.microcampus.ui.account;

import android.os.Message;

/**
 * The same once-a-second loop as CountdownRunnable, plus a stopped flag that is checked after
 * each decrement.
 */
class ResetCountdownRunnable implements Runnable {

    final ResetPasswordBActivity activity;

    ResetCountdownRunnable(ResetPasswordBActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            while (true) {
                if (activity.countdown <= 0) {
                    Message handlerMsg = new Message();
                    handlerMsg.what = 2;
                    activity.countdownHandler.sendMessage(handlerMsg);
                    return;
                }
                Thread.sleep(1000);
                activity.countdown--;
                Message handlerMsg = new Message();
                handlerMsg.what = 1;
                handlerMsg.arg1 = activity.countdown;
                // When stopped is set, the tick message is changed to what 2 and sent, so the
                // button is restored and the loop ends. From 60, a cancel during the first sleep
                // leaves count 59, and only what 2 is sent.
                if(activity.stopped){
                    handlerMsg.what = 2;
                    activity.countdownHandler.sendMessage(handlerMsg);
                    return;
                }
                activity.countdownHandler.sendMessage(handlerMsg);
                if (Thread.interrupted()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
