/*
 * Answers the prompt shown when the verified phone number is already registered. Confirm opens
 * RegisterNewActivityC with the phone number and network type from the verification activity's
 * intent plus the isRegister flag, then finishes that activity and closes the dialog. Cancel
 * closes the dialog and finishes any open RegisterNewActivityB and RegisterNewActivityA.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.view.PromptDialog;

class RegisterDialogCallback implements PromptDialog.PromptListener {


    final RegisterResponseHandler registerHandler;
    private final String isRegister;
    private final PromptDialog dialog;

    RegisterDialogCallback(RegisterResponseHandler registerHandler, String isRegister, PromptDialog dialog) {
        this.registerHandler = registerHandler;
        this.isRegister = isRegister;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(registerHandler.activity,RegisterNewActivityC.class);
        intent.putExtra("phoneNumber", registerHandler.activity.getIntent().getStringExtra("phoneNumber"));
        intent.putExtra("netType", registerHandler.activity.getIntent().getStringExtra("netType"));
        // This dialog is only shown when isRegister parses as true, so the string forwarded here
        // is "true" in some letter case.
        intent.putExtra("isRegister", isRegister);
        registerHandler.activity.startActivity(intent);
        registerHandler.activity.finish();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        if(AppManager.getAppManager().isActivityExists(RegisterNewActivityB.class)){
            AppManager.getAppManager().finishActivity(RegisterNewActivityB.class);
        }
        if(AppManager.getAppManager().isActivityExists(RegisterNewActivityA.class)){
            AppManager.getAppManager().finishActivity(RegisterNewActivityA.class);
        }
    }
}
