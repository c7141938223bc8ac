/*
 * Task that asks the course list activity to show its list views.
 */
package com.ralretec.microcampus.ui.coursetable;

class CourseListShowRunnable implements Runnable
{
  final CourseListActivity activity;

  CourseListShowRunnable(CourseListActivity paramCourseListActivity)
  {
    this.activity = paramCourseListActivity;
  }
  
  public void run()
  {
	  // The whole task is this one call into the activity.
	  this.activity.setListViewShow();
  }
}
