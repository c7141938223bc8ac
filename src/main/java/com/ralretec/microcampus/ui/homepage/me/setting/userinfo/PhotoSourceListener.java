/*
 * Turns the tapped item of the photo-source dialog into a local-gallery or camera request, using
 * the helper's request code.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.content.DialogInterface;

class PhotoSourceListener implements DialogInterface.OnClickListener {
	
	final ImageCaptureHelper helper;
	
	PhotoSourceListener(ImageCaptureHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the position of the tapped item; any index other than 0 or 1 is ignored and the
		// dialog stays open.
		switch(which) {
		//local photo
		case 0:
			helper.setLocalPhoto(helper.requestCode);
			dialog.dismiss();
			break;
		//camera
		case 1:
			helper.setCameraPhoto(helper.requestCode);
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
