/*
 * When the loading dialog is cancelled, marks the owning request inactive so its callbacks skip
 * result handling, and closes the query screen if that is the request's context.
 */
package com.ralretec.microcampus.ui.score;

import android.content.DialogInterface;

class QueryCancelListener implements DialogInterface.OnCancelListener {
    final ScoreQueryRequest owner;

    QueryCancelListener(ScoreQueryRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.isActive = false;
        if (owner.context instanceof ScoreQueryActivity) {
            ((ScoreQueryActivity) owner.context).finish();
        }
    }
}
