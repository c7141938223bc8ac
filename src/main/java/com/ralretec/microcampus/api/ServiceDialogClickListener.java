/*
 * Click handler for the service dialog from ApiException: it dismisses the dialog and then calls
 * SystemUiUtils.openApnSettings.
 */
package com.ralretec.microcampus.api;

import android.content.Context;
import android.content.DialogInterface;

import com.ralretec.microcampus.util.SystemUiUtils;

class ServiceDialogClickListener implements DialogInterface.OnClickListener {
    final ApiException exception;

    private final Context context;

    ServiceDialogClickListener(ApiException exception, Context context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any Throwable from dismissing or opening settings is only printed, so the click never
        // propagates an exception.
        try {
            dialog.dismiss();
            SystemUiUtils.openApnSettings(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
