package com.ralretec.microcampus.ui.wisdomorientation;

import android.widget.PopupWindow;

/**
 * Hides the shadow layer however the popup is closed.
 */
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
    // 8 is View.GONE.
    this.activity.shadowLayout.setVisibility(8);
  }
}
