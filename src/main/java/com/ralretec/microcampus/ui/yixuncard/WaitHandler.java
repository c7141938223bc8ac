/*
 * Handler for a WaitThread that, on any message, dismisses the activity's progress dialog and
 * resends the trade request with the thread's outTradeNo.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.os.Handler;
import android.os.Message;

class WaitHandler extends Handler {
	final WaitThread waitThread;
	WaitHandler(WaitThread parent){
		this.waitThread = parent;
	}
	  
    @Override
    public void handleMessage(Message msg){
        waitThread.activity.progressDialog.dismiss();
        waitThread.activity.sendTradeRequest("", waitThread.outTradeNo, "", "", "", "", true);

        super.handleMessage(msg);
    } 
}
