/*
 * Applies background results to the write-moment screen on its looper: what 1 hands the List in
 * obj to the image adapter, shows the grid and closes the progress dialog, 2 only closes the
 * dialog, and other codes are ignored.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class WriteMomentHandler extends Handler
{
	
	final WriteMomentActivity activity;
	
	WriteMomentHandler(WriteMomentActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) {
		case 1:
			activity.imageAdapter.setImages((List) msg.obj);
			activity.imageGrid.setVisibility(View.VISIBLE);
			activity.dismissProgressDialog();
			break;
		case 2:
			activity.dismissProgressDialog();
			break;
		}
	}

}
