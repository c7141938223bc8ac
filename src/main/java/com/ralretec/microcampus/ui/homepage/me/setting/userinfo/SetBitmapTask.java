/*
 * Runnable that captures one call to setImageRotateBitmapResetBase, so that it can be queued and
 * run later.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import com.ralretec.microcampus.view.RotatableBitmap;

class SetBitmapTask implements Runnable {
	
	final ImageViewTouchBase view;
	
	/**
	 * The arguments are final, so the queued call uses the values given at construction.
	 */
	private final RotatableBitmap rotateBitmap;

	private final boolean resetBase;
	
	SetBitmapTask(ImageViewTouchBase view, RotatableBitmap rotateBitmap, boolean resetBase) {
		this.view = view;
		this.rotateBitmap = rotateBitmap;
		this.resetBase = resetBase;
	}

	@Override
	public void run() {
		view.setImageRotateBitmapResetBase(rotateBitmap, resetBase);
	}

}
