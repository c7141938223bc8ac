/*
 * Offers two ways to fetch user info. requestUserInfo sends command 1501 through the ApiRequest
 * pipeline. loadUserInfo runs a key/value upload on a new thread through LoadRunnable and reports
 * back through LoadHandler to a LoadCallback; the package fields are the state that the runnable
 * fills and the handler reads.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Handler;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.HttpUploader;

public class UserInfoLoader extends ApiRequest {

	String requestKey;
	String requestValue;
	
	HttpUploader infoService;
	String result;

	Handler loadHandler;
	Runnable loadRunnable;
	
	/**
	 * The Handler is created here, so it binds to the Looper of the thread that builds the loader;
	 * build the loader on the main thread if the callbacks must run there.
	 */
	public UserInfoLoader(){
		this.loadRunnable = new LoadRunnable(UserInfoLoader.this);
		this.loadHandler = new LoadHandler(UserInfoLoader.this);
	}
	
	public interface LoadCallback {
		void onLoadSucceeded(String result);
		void onLoadFailed();
	}
	
	LoadCallback callback;
	
	public void requestUserInfo(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(1501);
		execute(requestHeader, requestCallback);
	}
	
	public void loadUserInfo(String requestKey, String requestValue, LoadCallback callback){
		this.requestKey = requestKey;
		this.requestValue = requestValue;
		this.infoService = new HttpUploader();
		this.callback = callback;
		// All fields are set before the thread starts, because LoadRunnable reads them straight
		// from the loader.
		new Thread(loadRunnable).start();
	}
	
}
