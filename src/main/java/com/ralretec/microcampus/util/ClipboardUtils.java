/*
 * Reads and writes plain text on the system clipboard, using the android.text ClipboardManager
 * service obtained from the given context.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * <p/>
 * Title：剪切板
 */
public class ClipboardUtils {

    /**
     * 获取剪切板文本
     */
    public static CharSequence getClipboardText(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        CharSequence strcp = cmb.getText();
        return strcp;
    }

    /**
     * 设置文本到剪切板
     */
    public static void setClipboardText(Context context, CharSequence text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held before with the given text.
        cmb.setText(text);
    }
}
