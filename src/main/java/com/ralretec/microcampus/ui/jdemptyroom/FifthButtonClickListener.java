/*
 * Forwards a click on its view to the activity's onRoomClick. It keeps no state besides the
 * activity.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.view.View;

class FifthButtonClickListener implements View.OnClickListener {
	final  JdEmptyRoomActivity activity;

	FifthButtonClickListener (JdEmptyRoomActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onRoomClick();
	}
}
