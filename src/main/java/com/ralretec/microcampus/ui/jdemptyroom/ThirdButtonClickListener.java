/*
 * Forwards a click on its view to the activity's onDayClick. It keeps no state besides the
 * activity.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.view.View;

class ThirdButtonClickListener implements View.OnClickListener {
	final  JdEmptyRoomActivity activity;

	ThirdButtonClickListener (JdEmptyRoomActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onDayClick();		
	}
}
