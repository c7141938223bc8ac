/*
 * Sleeps 25 seconds on the thread that runs it, then sends one empty message to a WaitHandler
 * built around this object. Its context must be a YixunActivity.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 等待25秒后通过 handler 发送一条消息
 */
public class WaitThread implements Runnable {
    Handler handler = new WaitHandler(this);
    private Context context;
    String outTradeNo;
    YixunActivity activity;

    public WaitThread(Context context, String outTradeNo) {
        this.context = context;
        activity = (YixunActivity) this.context;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000 * 25);
            Message msg = new Message();
            handler.sendMessage(msg);
        } catch (InterruptedException e) {
            // If the sleep is interrupted, no message is sent.
            e.printStackTrace();
        }
    }
}
