/*
 * When the progress dialog is cancelled, this clears the controller's waiting flag. The running
 * query's onSuccess then dismisses the dialog but hands nothing to the activity.
 */
package com.ralretec.microcampus.ui.library;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final LibraryQueryController owner;

    DialogCancelListener(LibraryQueryController owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.waiting = false;
    }
}
