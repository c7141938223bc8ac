/*
 * Prompt listener for the general verification case. Confirming asks VerificationDialogs for
 * verification info with the numeric resource id, four empty strings and the stored type;
 * cancelling does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.listener.VerificationDialogs;
import com.ralretec.microcampus.view.PromptDialog;

class VerifyInfoCallback implements PromptDialog.PromptListener {

	private final String resourceId;
	private final String resourceType;
	final VerifyBindClickListener owner;
	
	VerifyInfoCallback(VerifyBindClickListener owner, 
			String resourceId, String resourceType) {
		this.owner = owner;
		this.resourceId = resourceId;
		this.resourceType = resourceType;
	}

	@Override
	public void onConfirm() {
		// parseInt would throw for a non-numeric id, but VerifyBindClickListener has already
		// parsed this id before creating the callback.
		VerificationDialogs.getVerifyInfo(owner.activity, Integer.parseInt(resourceId), "", "", "", "", 
				resourceType, null, owner.activity.verifyChangeListener);
	}

	@Override
	public void onCancel() {
	}
}
