/*
 * Click handler that only dismisses the dialog it was built with; StudentVerifier attaches it to
 * the verify form's cancel button.
 */
package com.ralretec.microcampus.listener;

import android.view.View;

import com.ralretec.microcampus.view.ContentViewDialog;

class DismissClickListener implements View.OnClickListener {

    private final ContentViewDialog dialog;

    DismissClickListener(ContentViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
