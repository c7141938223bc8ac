/*
 * Clears the fragment's isLoading flag when the dialog is cancelled, so UserDataCallback ignores a
 * user-data reply that arrives afterwards.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final UserInfoFragment fragment;

    DialogCancelListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.isLoading = false;
    }
}
