package com.ralretec.microcampus.ui.library;

import com.ralretec.microcampus.listener.VerificationDialogs;
import com.ralretec.microcampus.view.PromptDialog;

/**
 * "去认证" of the not-verified prompt: asks the server for the library's verify form. After a
 * successful login the activity, as AccountLoginListener, repeats the borrow-record query.
 */
class VerifyDialogListener implements PromptDialog.PromptListener {

    final LibraryActivity activity;

    VerifyDialogListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        VerificationDialogs.getVerifyInfo(activity, activity.libraryType, "", "", "", "",
                activity.accountType, activity.uiaClientSource, activity);
    }

    @Override
    public void onCancel() {

    }
}
