/*
 * Handles the buttons of an update dialog. The positive button starts the APK download through the
 * owning UpdateChecker, and every other button only closes the dialog.
 */
package com.ralretec.microcampus.appupdate;

import android.content.DialogInterface;

 class ButtonClickListener implements DialogInterface.OnClickListener{

	final UpdateChecker owner;

	ButtonClickListener(UpdateChecker updatechecker)
	{
		super();
		owner = updatechecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			owner.startDownload();
		}else{
			dialog.dismiss();
		}
	}
	
}
