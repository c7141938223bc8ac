/*
 * When a sync reports new data, reloads the course list and clears the stored
 * "course_sync_has_update" flag.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class CourseSyncUpdateReceiver extends BroadcastReceiver
{
  final CourseListActivity activity;

  CourseSyncUpdateReceiver(CourseListActivity paramCourseListActivity)
  {
    this.activity = paramCourseListActivity;
  }
  
  public void onReceive(Context paramContext, Intent paramIntent)
  {
	  // Reloads before clearing the flag, so the flag stays set if refreshCourseData throws.
	  this.activity.refreshCourseData();
    SharedPreferences.Editor localEditor = this.activity.preferences.edit();
    localEditor.putBoolean("course_sync_has_update", false);
    // commit() writes synchronously and returns whether it succeeded.
    localEditor.commit();
  }
}
