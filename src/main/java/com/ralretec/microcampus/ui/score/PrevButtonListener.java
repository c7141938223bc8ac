/*
 * Steps the activity's shared currentIndex back by one, then has the activity redraw at that new
 * index.
 */
package com.ralretec.microcampus.ui.score;

import android.view.View;

class PrevButtonListener implements View.OnClickListener {
    final ScoreQueryActivity activity;

    PrevButtonListener(ScoreQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentIndex--;
        activity.setViewShow(activity.currentIndex);
    }
}
