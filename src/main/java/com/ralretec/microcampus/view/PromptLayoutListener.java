/*
 * After the prompt is laid out, this caps its scroll area at two fifths of the display height and
 * sets the content alignment. It then unregisters itself, so it acts only once.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

class PromptLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PromptDialog dialog;
	
	PromptLayoutListener(PromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onGlobalLayout() {

		int height = dialog.scrollView.getHeight();

		WindowManager wm = (WindowManager) dialog.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// For example, on a display 1920 pixels tall maxHeight is 768. A scroll view 900 pixels
		// tall shrinks to 768, while one of 500 pixels is left alone.
		int maxHeight = wm.getDefaultDisplay().getHeight() * 2 / 5;
		if (height > maxHeight) {
			ViewGroup.LayoutParams layoutParams = dialog.scrollView.getLayoutParams();
			layoutParams.height = maxHeight;
			dialog.scrollView.setLayoutParams(layoutParams);
		}

		if (dialog.gravity != -1) {
			dialog.contentText.setGravity(dialog.gravity);
		} else {
			// The line count is only known after layout, which is why the automatic alignment is
			// decided here.
			if (dialog.contentText.getLineCount() > 1) {
				dialog.contentText.setGravity(Gravity.LEFT);
			} else {
				dialog.contentText.setGravity(Gravity.CENTER);
			}
		}

		// Without removal, this would run again on every later layout pass.
		dialog.contentText.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
	}

}
