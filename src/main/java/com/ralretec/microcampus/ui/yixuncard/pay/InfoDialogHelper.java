package com.ralretec.microcampus.ui.yixuncard.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog and parsing helpers of the card top-up payment.
 */
public class InfoDialogHelper {

    /**
     * A message box with an icon and one "确定" button that closes it.
     */
    public static void showInfo(Activity context, String title, String message, int icon) {
        new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    /**
     * Shows and returns a spinner dialog.
     */
    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Turns "k1=v1;k2=v2" (split by the given separator) into a JSON object. A value keeps its
     * quotes and braces and may itself hold '=', since only the first '=' of a part splits it.
     */
    public static JSONObject parseToJson(String text, String separator) throws JSONException {
        JSONObject json = new JSONObject();
        for (String part : text.split(separator)) {
            int index = part.indexOf('=');
            if (index > 0) {
                json.put(part.substring(0, index), part.substring(index + 1));
            }
        }
        return json;
    }
}
