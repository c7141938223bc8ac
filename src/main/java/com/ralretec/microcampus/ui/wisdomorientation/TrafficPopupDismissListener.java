/*
 * Whenever TrafficActivity's popup window closes, the shadow layer behind it is hidden so it does
 * not stay on screen.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;
import android.widget.PopupWindow;

class TrafficPopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final TrafficActivity activity;

  TrafficPopupDismissListener(TrafficActivity paramTrafficActivity)
  {
    this.activity = paramTrafficActivity;
  }

  @Override
  public void onDismiss()
  {
    this.activity.shadowLayout.setVisibility(View.GONE);
  }
}
