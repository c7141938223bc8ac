/*
 * Forwards the loaded emoji pages to EmojiPanelHelper.addEmojiGrids, which appends one grid per
 * page to the pager's view list captured here, together with the edit box and context.
 */
package com.ralretec.microcampus.util;

import android.content.Context;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.view.CatchPasteEditText;

import java.util.List;

class EmojiLoadCallback implements MicroCampusApp.EmojiListCallback {
    private final Context context;
    private final List views;
    private final CatchPasteEditText editText;

    EmojiLoadCallback(Context c, List v, CatchPasteEditText e) {
        this.context = c;
        this.views = v;
        this.editText = e;
    }

    @Override
    public void onEmojiListLoaded(List<List<EmojiManager.Emoji>> emojiList) {
        EmojiPanelHelper.addEmojiGrids(context, views, editText, emojiList);
    }
}
