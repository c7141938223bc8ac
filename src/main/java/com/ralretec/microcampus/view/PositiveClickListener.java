/*
 * Forwards a positive-button click with which -1, DialogInterface.BUTTON_POSITIVE, then dismisses
 * only when the builder's dismissOnPositive is set.
 */
package com.ralretec.microcampus.view;

import android.view.View;

class PositiveClickListener
  implements View.OnClickListener
{
  final MessageDialog.Builder builder;
  private final MessageDialog dialog;

  PositiveClickListener(MessageDialog.Builder builder, MessageDialog dialog)
  {
    this.builder = builder;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.builder.positiveListener.onClick(this.dialog, -1);
    if (this.builder.dismissOnPositive)
      this.dialog.dismiss();
  }
}
