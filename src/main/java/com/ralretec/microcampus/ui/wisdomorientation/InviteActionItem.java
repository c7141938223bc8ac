/*
 * Supplies an action-bar button that shows the invite selector drawable. Each press opens a new
 * InviteInfoActivity from the TogetherToSchoolActivity the item was built with, and the pressed
 * view is not read.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

class InviteActionItem implements ActionBar.ActionItem
{
  final TogetherToSchoolActivity activity;

  InviteActionItem(TogetherToSchoolActivity paramTogetherToSchoolActivity)
  {
    this.activity = paramTogetherToSchoolActivity;
  }

  @Override
  public void performAction(View view)
  {
    Intent localIntent = new Intent(this.activity, InviteInfoActivity.class);
    this.activity.startActivity(localIntent);
  }

  @Override
  public int getDrawable()
  {
    return R.drawable.seek_invite_selector;
  }
}
