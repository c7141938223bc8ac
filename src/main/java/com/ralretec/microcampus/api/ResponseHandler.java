/*
 * Delivers final callbacks: what 0 calls notifySuccess, -1 calls notifyFailure, other values are
 * ignored; obj must hold the ApiCallback.
 */
package com.ralretec.microcampus.api;

import android.os.Handler;
import android.os.Message;

/**
 * 异步请求响应处理句柄.
 * 
 */
class ResponseHandler extends Handler{

	@Override
	public void handleMessage(Message msg) {
		 ApiCallback callback = (ApiCallback) msg.obj;
		 switch (msg.what) {
         case 0:
             callback.notifySuccess();
             break;
         case -1:
             callback.notifyFailure();
             break;
     }
	}

}
