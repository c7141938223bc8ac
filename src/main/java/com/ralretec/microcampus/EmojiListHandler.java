/*
 * Relays the finished background emoji load to a callback. Message what 1, sent by EmojiLoadTask
 * after MicroCampusApp.emojiList is set, passes that static list to the callback; other codes are
 * ignored.
 */
package com.ralretec.microcampus;

import android.os.Handler;
import android.os.Message;

class EmojiListHandler extends Handler {
    private final MicroCampusApp.EmojiListCallback callback;
    final MicroCampusApp app;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread. From
     * onCreate that is the main thread, so the callback runs there.
     */
    EmojiListHandler(MicroCampusApp app, MicroCampusApp.EmojiListCallback callback) {
        this.app = app;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.callback.onEmojiListLoaded(MicroCampusApp.emojiList);
                break;
        }
    }
}
