/*
 * Connects the unbind prompt to StudentVerifier.unbindAccount. Confirming clears the stored
 * credentials using the captured context, account and listener; cancelling does nothing and leaves
 * the binding intact.
 */
package com.ralretec.microcampus.listener;

import android.content.Context;

import com.ralretec.microcampus.view.PromptDialog;

class UnbindConfirmListener implements PromptDialog.PromptListener {

    private final Context context;
    private final String account;
    private final AccountLoginListener callback;

    UnbindConfirmListener(Context context, String account, AccountLoginListener callback) {
        this.context = context;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        StudentVerifier.unbindAccount(context, account, callback);
    }

    @Override
    public void onCancel() {
    }
}
