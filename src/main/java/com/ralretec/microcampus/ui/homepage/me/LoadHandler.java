/*
 * Passes UserInfoLoader's background result to its callback on the handler's thread: code 0 calls
 * onLoadSucceeded with the stored result, and -1 calls onLoadFailed.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler{
	
	final UserInfoLoader loader;
	
	LoadHandler(UserInfoLoader loader){
		this.loader = loader;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 0){
			loader.callback.onLoadSucceeded(loader.result);
		}else if(msg.what == -1){
			loader.callback.onLoadFailed();
		}
	}
	
}
