/*
 * Button handler for the optional update prompt built by UpdateDialogManager.showUpdateDialog.
 * Confirm starts the APK download through startDownload with the stored URL and name. Both buttons
 * clear the manager's dialogShowing flag so later prompts can appear again.
 */
package com.ralretec.microcampus;

import com.ralretec.microcampus.view.PromptDialog;

class DownloadConfirmListener implements PromptDialog.PromptListener {
    final UpdateDialogManager updateManager;
    private final String apkUrl;
    private final String apkName;

    DownloadConfirmListener(UpdateDialogManager updateDialogManager, String apkUrl, String apkName) {
        this.updateManager = updateDialogManager;
        this.apkUrl = apkUrl;
        this.apkName = apkName;
    }

    @Override
    public void onConfirm() {
        // startDownload may show its own settings prompt, which does not set dialogShowing.
        updateManager.startDownload(apkUrl, apkName);
        updateManager.dialogShowing = false;
    }

    @Override
    public void onCancel() {
        updateManager.dialogShowing = false;
    }
}
