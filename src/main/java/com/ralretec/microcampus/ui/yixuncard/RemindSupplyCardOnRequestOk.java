/*
 * Shows the server's reply to a supply-card reminder request as a toast.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.util.ToastUtils;

public class RemindSupplyCardOnRequestOk {
    private Context context;
    private String response;

    public RemindSupplyCardOnRequestOk(Context context, String response) {
        this.context = context;
        this.response = response;
    }

    public void sendRemind() {
        // The reply must be a JSON string literal, such as "sent" with its quotes, because any
        // other JSON value makes this cast fail.
        String message = (String) JSON.parse(response);
        ToastUtils.getInstance().showMessage(context, message);
    }
}
