package com.ralretec.microcampus.ui.score;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a tap on a score list row to the activity, which loads the detail view for that row's
 * position.
 */
class ScoreItemClickListener implements AdapterView.OnItemClickListener {
    final ScoreQueryActivity activity;

    ScoreItemClickListener(ScoreQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	activity.loadDetailsView(position);
    }
}
