/*
 * Confirm handler for the prompt startDownload shows when unknown-source installs are off. It
 * opens the system security settings screen with the context most recently stored on
 * UpdateDialogManager. Cancel does nothing, and neither button touches dialogShowing.
 */
package com.ralretec.microcampus;

import android.content.Intent;

import com.ralretec.microcampus.view.PromptDialog;

class SettingsOpenListener implements PromptDialog.PromptListener {
    final UpdateDialogManager updateManager;

    SettingsOpenListener(UpdateDialogManager updateDialogManager) {
        this.updateManager = updateDialogManager;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setAction("android.settings.SECURITY_SETTINGS");
        updateManager.context.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }
}
