/*
 * Shows PromptDialogs with one message, bound to a Context, and chooses what the buttons do by the
 * listener it attaches. The listeners read the context back from this helper and cast it to
 * Activity, so the context must be an Activity.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;

import com.ralretec.microcampus.view.PromptDialog;

public class DialogHelper {

	Context context;

	public DialogHelper(Context context) {
		this.context = context;
	}

	public void showTipDialog(String description) {
		PromptDialog dialog = new PromptDialog(context, "", description, "", "");
		dialog.setMyDialogInterface(new FinishOnConfirmListener(this));
		dialog.show();
	}

	public void showSuccessDialog(String description) {
		PromptDialog dialog = new PromptDialog(context, "", description, "", "");
		dialog.setMyDialogInterface(new OpenUserInfoListener(this));
		dialog.show();
	}
	
	public void showWarningDialog(String description) {
		PromptDialog dialog = new PromptDialog(context, "", description, "", "");
		dialog.setMyDialogInterface(new FinishOnDismissListener(this));
		dialog.show();
	}
}
