/*
 * Runs the upload on a worker thread and stores the response in the loader. It then signals code 0
 * for a non-null result or -1 for null.
 */
package com.ralretec.microcampus.ui.homepage.me;

class LoadRunnable implements Runnable{

	final UserInfoLoader loader;
	
	LoadRunnable(UserInfoLoader loader){
		this.loader = loader;
	}
	
	@Override
	public void run() {
		loader.result = loader.infoService.upload(loader.uploadUrl, loader.requestKey, loader.requestValue);
		if (loader.result != null) {
			loader.loadHandler.sendEmptyMessage(0);
		}else{
			loader.loadHandler.sendEmptyMessage(-1);
		}			
	}
	
}
