/*
 * Shows the label scroll list of AddLabelActivity and hides its result tip when tapped.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

class ShowLabelViewClickListener implements android.view.View.OnClickListener {
    final AddLabelActivity activity;

    ShowLabelViewClickListener(AddLabelActivity addlabelactivity) {
        activity = addlabelactivity;
    }

    @Override
    public void onClick(View view) {
        activity.labelScroll.setVisibility(View.VISIBLE);
        activity.resultTip.setVisibility(View.GONE);
    }
}
