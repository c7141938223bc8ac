/*
 * Marks the owning UpdateChecker as cancelled when its progress dialog is cancelled.
 * UpdateResponseHandler then does not act on the result.
 */
package com.ralretec.microcampus.appupdate;

import android.content.DialogInterface;

 class DialogCancelListener implements DialogInterface.OnCancelListener{

	final UpdateChecker owner;

	DialogCancelListener(UpdateChecker updatechecker)
	{
		owner = updatechecker;
	}

	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		owner.cancelled = true;
	}
	
}
