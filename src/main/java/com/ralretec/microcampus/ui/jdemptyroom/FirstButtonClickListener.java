/*
 * Forwards a click on its view to the activity's submitQuery. It keeps no state besides the
 * activity.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener {
	final  JdEmptyRoomActivity activity;

	FirstButtonClickListener (JdEmptyRoomActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.submitQuery();
	}
}
