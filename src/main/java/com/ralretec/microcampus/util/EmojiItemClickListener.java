/*
 * Handles a tap on an emoji grid cell: it looks up the tapped entry in the adapter of the page on
 * screen, then either deletes text before the cursor or inserts the entry's token as an image span
 * at the cursor.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.tutor.EmojiAdapter;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Holds the per-page adapters rather than views; the item at EmojiPanelHelper.currentPage is
     * the adapter of the page now shown.
     */
    private final List views;
    private final CatchPasteEditText text;
    private final Context context;

    EmojiItemClickListener(List v, CatchPasteEditText t, Context c) {
        this.views = v;
        this.text = t;
        this.context = c;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int id, long l) {
        EmojiAdapter adapter = (EmojiAdapter) views.get(EmojiPanelHelper.currentPage);
        EmojiManager.Emoji face = (EmojiManager.Emoji) adapter.getItem(id);
        if (face != null) {
            if (face.getId() == R.drawable.face_del_icon) {
                int selectionCursor = text.getSelectionStart();
                String oriContent = text.getText().toString();
                if (selectionCursor > 0) {
                    String subString = oriContent.substring(selectionCursor - 1, selectionCursor);
                    if ("]".equals(subString)) {
                        // A whole four-character token such as "[ab]" is removed at once when its
                        // '[' sits exactly four places before the cursor; any other ']' is removed
                        // as one character.
                        int preIndex = oriContent.substring(0, selectionCursor).lastIndexOf("[");
                        if (preIndex >= 0 && selectionCursor - preIndex == 4) {
                            text.getText().delete(preIndex, selectionCursor);
                        } else {
                            text.getText().delete(selectionCursor - 1, selectionCursor);
                        }
                    } else {
                        text.getText().delete(selectionCursor - 1, selectionCursor);
                    }
                    // At cursor 0 the delete entry falls through; it has no character, so nothing
                    // is inserted.
                    return;
                }
            }
            if (!TextUtils.isEmpty(face.getCharacter())) {
                SpannableStringBuilder emoji = EmojiManager.getInstace().buildExpression(context, face.getId(), face.getCharacter(), 1);
                text.getText().insert(text.getSelectionStart(), emoji);
            }
        }
    }
}
