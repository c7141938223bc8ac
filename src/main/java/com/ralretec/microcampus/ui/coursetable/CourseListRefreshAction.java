package com.ralretec.microcampus.ui.coursetable;

import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * Refresh button in the course list's action bar that starts a data sync.
 */
class CourseListRefreshAction implements ActionBar.ActionItem
{
  final CourseListActivity activity;

  CourseListRefreshAction(CourseListActivity paramCourseListActivity)
  {
    this.activity = paramCourseListActivity;
  }
  
  public int getDrawable()
  {
    return R.drawable.actionbar_refresh;
  }
  
  public void performAction(View paramView)
  {
	  // Delegates entirely to the activity; this item keeps no state.
	  this.activity.setSyncData();
  }
}
