/*
 * On click, hides WriteMomentActivity's faceLayout if it is VISIBLE and otherwise leaves it alone,
 * so further clicks change nothing.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final WriteMomentActivity activity;

    HidePanelClickListener(WriteMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.faceLayout.getVisibility() == View.VISIBLE) {
            this.activity.faceLayout.setVisibility(View.GONE);
        }

    }
}
