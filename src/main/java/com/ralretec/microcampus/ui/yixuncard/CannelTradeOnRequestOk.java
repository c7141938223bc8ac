/*
 * Shows the server's reply to a trade cancel request in a prompt dialog with a single acknowledge
 * button.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;

import com.ralretec.microcampus.view.PromptDialog;

public class CannelTradeOnRequestOk {
    private Context context;
    private String message;

    public CannelTradeOnRequestOk(Context context, String response) {
        this.context = context;
        this.message = response;
    }

    public void showMessage() {
        String msg = message;
        // An empty reply shows nothing, and a null one would throw here, so callers must pass a
        // string.
        if (!msg.equals("")) {
            PromptDialog promptDialog = new PromptDialog(context, "提示",
                    msg, "知道了", "");
            promptDialog.show();
        }
    }
}
