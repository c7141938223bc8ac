/*
 * Answers the already-registered prompt in the password reset flow. Confirm opens
 * ResetPasswordCActivity with the owner's phone number and the isRegister string, then finishes
 * the owner and closes the dialog. Cancel closes the dialog and finishes any open
 * ResetPasswordAActivity and ResetPasswordBActivity.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.view.PromptDialog;

class ResetDialogCallback implements PromptDialog.PromptListener {


    /**
     * Despite its name, this field holds the VerifyCodeCallback, and the activity itself is
     * reached through its owner field.
     */
    final ResetPasswordBActivity.VerifyCodeCallback activity;
    private final String isRegister;
    private final PromptDialog dialog;

    ResetDialogCallback(ResetPasswordBActivity.VerifyCodeCallback activity, String isRegister, PromptDialog dialog) {
        this.activity = activity;
        this.isRegister = isRegister;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity.owner, ResetPasswordCActivity.class);
        intent.putExtra("phone_num", activity.owner.phoneNumber);
        intent.putExtra("isRegister", isRegister);
        activity.owner.startActivity(intent);
        activity.owner.finish();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        if (AppManager.getAppManager().isActivityExists(ResetPasswordAActivity.class)) {
            AppManager.getAppManager().finishActivity(ResetPasswordAActivity.class);
        }
        if (AppManager.getAppManager().isActivityExists(ResetPasswordBActivity.class)) {
            AppManager.getAppManager().finishActivity(ResetPasswordBActivity.class);
        }
    }
}
