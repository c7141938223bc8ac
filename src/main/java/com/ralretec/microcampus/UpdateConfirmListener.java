/*
 * Handles the forced-update prompt. Confirm runs a new UpdateChecker on the manager's stored
 * context with direct update on and scene "1". Both buttons clear dialogShowing so another prompt
 * can show.
 */
package com.ralretec.microcampus;

import com.ralretec.microcampus.appupdate.UpdateChecker;
import com.ralretec.microcampus.view.PromptDialog;

class UpdateConfirmListener implements PromptDialog.PromptListener {
    final UpdateDialogManager updateManager;

    UpdateConfirmListener(UpdateDialogManager updateDialogManager) {
        this.updateManager = updateDialogManager;
    }

    @Override
    public void onConfirm() {
        UpdateChecker updateChecker = new UpdateChecker(this.updateManager.context);
        updateChecker.setDirectUpdate(true);
        updateChecker.setScene("1");
        updateChecker.checkUpdate();
        updateManager.dialogShowing = false;
    }

    @Override
    public void onCancel() {
        updateManager.dialogShowing = false;
    }
}
