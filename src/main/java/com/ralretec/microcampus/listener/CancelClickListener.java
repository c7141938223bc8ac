/*
 * Handles the verification dialog's cancel button. It first notifies the optional score-close
 * callback and then dismisses the dialog.
 */
package com.ralretec.microcampus.listener;

import android.view.View;

import com.ralretec.microcampus.ui.score.ScoreCloseListener;

class CancelClickListener implements View.OnClickListener {

    final VerifyDialogHelper helper;

    private final ScoreCloseListener scoreCallback;

    private final com.ralretec.microcampus.view.ContentViewDialog verifyDialog;

    CancelClickListener(VerifyDialogHelper helper, ScoreCloseListener scoreCallback, com.ralretec.microcampus.view.ContentViewDialog verifyDialog) {
        this.helper = helper;
        this.scoreCallback = scoreCallback;
        this.verifyDialog = verifyDialog;
    }

    @Override
    public void onClick(View v) {
        // The score-close listener passed to showVerifyDialog may be null. In that case the dialog
        // is still dismissed.
        if (scoreCallback != null) {
            scoreCallback.onScoreClose();
        }
        verifyDialog.dismiss();
    }
}
