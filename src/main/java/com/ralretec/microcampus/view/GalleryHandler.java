/*
 * On any message, calls the gallery's scroll handler with a one-pixel horizontal distance and then
 * its right d-pad key handler.
 */
package com.ralretec.microcampus.view;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class GalleryHandler extends Handler {
	final MyGallery gallery;

	GalleryHandler(MyGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		gallery.onScroll(null, null, 1, 0);
		gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}
}
