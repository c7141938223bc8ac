/*
 * Forwards every click to the activity's onRoomClick method; the clicked view is not examined.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.view.View;

class TimeClickListener implements View.OnClickListener {
   
    final PhEmptyRoomActivity activity;
   
    TimeClickListener(PhEmptyRoomActivity activity){
       this.activity = activity;
    }

@Override
    public void onClick(View v) {
        activity.onRoomClick();
    }
}
