/*
 * Shows the loaded course list once CourseDataLoadRunnable posts message 2.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.util.ToastUtils;

class CourseManageHandler extends Handler
{
  final CourseManageActivity activity;

  CourseManageHandler(CourseManageActivity paramCourseManageActivity)
  {
    this.activity = paramCourseManageActivity;
  }
  
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 2: 
    	// The loading dialog is closed before the branch, so it goes away whether or not courses
    	// exist.
    	activity.progressDialog5.dismiss();
        // An empty term gets a toast and no adapter, so the list view keeps whatever adapter it
        // had before.
        if (activity.term.getList().size() == 0)
        {
          ToastUtils.getInstance().showMessage(activity, "暂无课程");
        }
        else
        {
    		activity.adapter = new CourseListAdapter(activity, activity.term.getList());
    		// The sign is set before the adapter is attached to the list view.
    		activity.adapter.setSign(activity.sign);
    		activity.listView.setAdapter(activity.adapter);
        }
    	break;
    default:
    	break;
    }
    super.handleMessage(paramMessage);
  }
}
