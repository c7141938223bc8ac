/*
 * Forwards a negative-button click to the builder's listener with which -2,
 * DialogInterface.BUTTON_NEGATIVE, then always dismisses the dialog.
 */
package com.ralretec.microcampus.view;

import android.view.View;

class NegativeClickListener
  implements View.OnClickListener
{
  final MessageDialog.Builder builder;
  private final MessageDialog dialog;

  NegativeClickListener(MessageDialog.Builder builder, MessageDialog dialog)
  {
    this.builder = builder;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.builder.negativeListener.onClick(this.dialog, -2);
    this.dialog.dismiss();
  }
}
