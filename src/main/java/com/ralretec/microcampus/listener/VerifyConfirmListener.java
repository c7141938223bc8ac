/*
 * Handles the verify form's confirm button. It reads both fields and has VerificationDialogs
 * validate them against the shared form view. On success it starts the verification request and
 * closes the entry dialog.
 */
package com.ralretec.microcampus.listener;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ralretec.microcampus.view.ContentViewDialog;

class VerifyConfirmListener implements View.OnClickListener {

    private final EditText accountEdit;
    private final EditText passwordEdit;
    private final Context context;
    private final AccountLoginListener resultCallback;
    private final ContentViewDialog dialog;

    VerifyConfirmListener(EditText accountEdit, EditText passwordEdit, Context context,
        AccountLoginListener resultCallback, ContentViewDialog dialog) {
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
        this.context = context;
        this.resultCallback = resultCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String studentCode = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        LoginMessage message = new LoginMessage();
        boolean result = VerificationDialogs.validateVerifyInput(context, StudentVerifier.verifyView, studentCode, password, "", "1", message);
        // When validation fails the dialog stays open, so the user can correct the input.
        if (result) {
            StudentVerifier.verifyStudentCode(context, studentCode, password, resultCallback);
            // Closed only after the request starts; from then on the loading dialog shown by
            // verifyStudentCode is what the user sees.
            dialog.dismiss();
        }
    }
}
