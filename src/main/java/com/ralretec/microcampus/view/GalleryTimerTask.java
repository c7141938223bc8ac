/*
 * Runs on a Timer thread and posts message 1 to the gallery's handler, so gallery calls happen on
 * that handler's thread.
 */
package com.ralretec.microcampus.view;

import java.util.TimerTask;

class GalleryTimerTask extends TimerTask {
	
	final MyGallery gallery;
	
	GalleryTimerTask(MyGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.myHandler.sendMessage(gallery.myHandler.obtainMessage(1));
	}
}
