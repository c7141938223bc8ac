/*
 * Handles the action-bar back button of the city chooser: with come_from 5 it only finishes this
 * activity, otherwise it asks AppManager to finish all activities.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.content.Context;
import android.view.View;

import com.ralretec.microcampus.AppManager;

class BackClickListener implements View.OnClickListener {
	final ChosseCityActivity activity;

	BackClickListener(final ChosseCityActivity activity1){
		this.activity = activity1;
	}
	 @Override
	    public void onClick(View view) {
	    	if (activity.comeFrom == 5){
	    		activity.finish();
	    	}else{
	    		AppManager.getAppManager().finishAll((Context) activity);
	    	}
	    }
}
