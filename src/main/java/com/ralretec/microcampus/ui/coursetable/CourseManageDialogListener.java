/*
 * Connects the confirmation dialog to deleting all courses; cancelling does nothing.
 */
package com.ralretec.microcampus.ui.coursetable;

import com.ralretec.microcampus.view.PromptDialog;

class CourseManageDialogListener implements PromptDialog.PromptListener
{
  final CourseManageActivity activity;

  CourseManageDialogListener(CourseManageActivity paramCourseManageActivity)
  {
    this.activity = paramCourseManageActivity;
  }
  
  public void onCancel() {}
  
  public void onConfirm()
  {
    // Runs only when the user confirms.
    activity.deleteAllCourses();
  }
}
