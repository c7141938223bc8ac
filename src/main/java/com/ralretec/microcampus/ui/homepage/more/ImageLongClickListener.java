/*
 * Long-press handler for the image grid that returns false, leaving the event unconsumed and doing
 * nothing else.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
	final WriteMomentActivity activity;
	
	ImageLongClickListener(WriteMomentActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

}
