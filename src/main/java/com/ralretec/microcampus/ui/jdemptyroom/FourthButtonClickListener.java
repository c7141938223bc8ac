/*
 * Forwards a click on its view to the activity's onSectionClick. It keeps no state besides the
 * activity.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.view.View;

class FourthButtonClickListener implements View.OnClickListener {
	final  JdEmptyRoomActivity activity;

	FourthButtonClickListener (JdEmptyRoomActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onSectionClick();
	}
}
