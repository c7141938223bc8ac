/*
 * Used by the prompt shown when installing from unknown sources is off. Confirming opens the
 * system security settings so the user can allow it, and cancelling does nothing.
 */
package com.ralretec.microcampus.appupdate;

import android.content.Intent;

import com.ralretec.microcampus.view.PromptDialog;

  class SecuritySettingsListener implements PromptDialog.PromptListener{

	final UpdateChecker owner;

	SecuritySettingsListener(UpdateChecker updatechecker)
	{
		super();
		owner = updatechecker;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.setAction("android.settings.SECURITY_SETTINGS");
		owner.context.startActivity(intent);
	}
	
}
