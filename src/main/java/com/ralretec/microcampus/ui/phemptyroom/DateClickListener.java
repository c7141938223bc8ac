/*
 * Forwards every click to the activity's onTimeClick method, whatever view was clicked. The
 * activity reference is fixed at construction.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.view.View;

class DateClickListener implements View.OnClickListener {
    
    final PhEmptyRoomActivity activity;
    
    DateClickListener(PhEmptyRoomActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTimeClick();
    }

}
