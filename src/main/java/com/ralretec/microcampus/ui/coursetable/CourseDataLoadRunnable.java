/*
 * Copies the CourseTableInfo passed in the launching Intent under "COURSEDATA" into the activity's
 * term field, then sends message 2 so CourseManageHandler can build the course list from it.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.os.Message;

class CourseDataLoadRunnable implements Runnable
{
  final CourseManageActivity activity;

  CourseDataLoadRunnable(CourseManageActivity paramCourseManageActivity)
  {
    this.activity = paramCourseManageActivity;
  }
  
  public void run()
  {
	  activity.term = ((CourseTableInfo)activity.getIntent().getSerializableExtra("COURSEDATA"));
    Message localMessage = new Message();
    localMessage.what = 2;
    // The message is sent only after term is assigned, because handling message 2 reads
    // term.getList().
    activity.handler.sendMessage(localMessage);
  }
}
