/*
 * Forwards a click on its view to the activity's onCampusClick. It keeps no state besides the
 * activity.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener {
	final  JdEmptyRoomActivity activity;

	SecondButtonClickListener (JdEmptyRoomActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onCampusClick();
	}
}
