/*
 * Callback that MicroCampusApp.onCreate passes to getEmojiList. It stores the loaded emoji pages
 * in the static emojiList, so later getEmojiList calls answer immediately.
 */
package com.ralretec.microcampus;

import com.ralretec.microcampus.util.EmojiManager;

import java.util.List;

class EmojiCacheCallback implements MicroCampusApp.EmojiListCallback {
    final MicroCampusApp app;

    EmojiCacheCallback(MicroCampusApp microcampusapplication) {
        this.app = microcampusapplication;
    }

    @Override
    public void onEmojiListLoaded(List<List<EmojiManager.Emoji>> list) {
        MicroCampusApp.emojiList = list;
    }
}
