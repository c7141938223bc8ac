/*
 * Click handler for the non-cancelable 401 dialog built in ApiException.handle; a click logs the
 * user out through SystemUiUtils and then dismisses the dialog.
 */
package com.ralretec.microcampus.api;

import android.content.Context;
import android.content.DialogInterface;

import com.ralretec.microcampus.util.SystemUiUtils;

class ReloginClickListener implements DialogInterface.OnClickListener {
    final ApiException exception;

    private final Context context;

    ReloginClickListener(ApiException exception, Context context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SystemUiUtils.logout(context);
        dialog.dismiss();
    }
}
