/*
 * Prompt listener for resources with verifyType "1". Confirming starts resource verification in
 * VerificationDialogs for the stored id and type and reports to the activity's
 * verifyChangeListener; cancelling does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.listener.VerificationDialogs;
import com.ralretec.microcampus.view.PromptDialog;

class VerifyConfirmCallback implements PromptDialog.PromptListener {

	private final String resourceId;
	private final String resourceType;
	final VerifyBindClickListener owner;
	
	VerifyConfirmCallback(VerifyBindClickListener owner, 
			String resourceId, String type) {
		this.owner = owner;
		this.resourceId = resourceId;
		this.resourceType = type;
	}

	@Override
	public void onConfirm() {
		VerificationDialogs.startResourceVerify(owner.activity, 
				resourceId, resourceType, null, owner.activity.verifyChangeListener);
	}

	@Override
	public void onCancel() {
	}
	
}
