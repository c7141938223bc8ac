/*
 * Clears StudentVerifier's loading flag on dialog cancel, so a late verification reply is ignored.
 */
package com.ralretec.microcampus.listener;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        StudentVerifier.loadingActive = false;
    }
}
