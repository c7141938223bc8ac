package com.ralretec.microcampus.ui.phemptyroom;

import android.view.View;

/**
 * A click calls activity.onDateClick(). The clicked view is not examined.
 */
class HeaderClickListener implements View.OnClickListener {
    
    final PhEmptyRoomActivity activity;
    
    HeaderClickListener(PhEmptyRoomActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onDateClick();
    }
}
