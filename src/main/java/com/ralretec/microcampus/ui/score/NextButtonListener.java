/*
 * Advances the activity's shared currentIndex by one, then has the activity redraw at that new
 * index.
 */
package com.ralretec.microcampus.ui.score;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
    final ScoreQueryActivity activity;

    NextButtonListener(ScoreQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentIndex++;
        activity.setViewShow(activity.currentIndex);
    }
}
