/*
 * Work item that getEmojiList submits to TaskExecutor2. It reads the emoji pages through
 * EmojiManager off the caller's thread, stores them in MicroCampusApp.emojiList, then signals
 * EmojiListHandler.
 */
package com.ralretec.microcampus;

import android.os.Handler;

import com.ralretec.microcampus.util.EmojiManager;

class EmojiLoadTask implements Runnable {
    private final Handler handler;
    final MicroCampusApp app;

    EmojiLoadTask(MicroCampusApp app, Handler handler) {
        this.app = app;
        this.handler = handler;
    }

    @Override
    public void run() {
        MicroCampusApp.emojiList = EmojiManager.getInstace()
                .getFileText(this.app.getApplicationContext());
        // The list is assigned before the message is sent, so the handler reads the filled field.
        this.handler.obtainMessage(1).sendToTarget();
    }
}
