/*
 * Closes the school prompt dialog it was built with, whether the user confirms or cancels. Both
 * buttons behave alike, and nothing else changes.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.view.PromptDialog;

class SchoolDialogListener implements PromptDialog.PromptListener {
    final SchoolClickListener owner;
    private final PromptDialog dialog;

    SchoolDialogListener(SchoolClickListener myListener,
                                PromptDialog promptDialog) {
        owner = myListener;
        dialog = promptDialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
