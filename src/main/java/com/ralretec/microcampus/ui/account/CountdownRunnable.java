/*
 * Runs on a worker thread and counts the activity's shared countdown field down once a second.
 * Each new value goes to countdownHandler as a message with what 1 and the count in arg1, and a
 * final what 2 is sent once the count is zero or below.
 */
package com.ralretec.microcampus.ui.account;

import android.os.Message;

class CountdownRunnable implements Runnable {

    final RegisterNewActivityB activity;

    CountdownRunnable(RegisterNewActivityB activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            while (true) {
                // A count that is already zero or below sends only what 2, with no tick.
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
                activity.countdownHandler.sendMessage(handlerMsg);
                // An interrupt that arrives during sleep throws instead, lands in the catch, and
                // ends the loop without sending what 2.
                if (Thread.interrupted()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
