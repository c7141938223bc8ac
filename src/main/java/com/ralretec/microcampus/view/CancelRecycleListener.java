/*
 * On dialog cancel, recycles the bitmap it was showing and then dismisses the dialog.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

class CancelRecycleListener
  implements DialogInterface.OnCancelListener
{
  final CatchPasteEditText editText;
  private final Bitmap bitmap;
  private final Dialog dialog;

  CancelRecycleListener(CatchPasteEditText editText, Bitmap bitmap, Dialog dialog)
  {
    this.editText = editText;
    this.bitmap = bitmap;
    this.dialog = dialog;
  }

  public void onCancel(DialogInterface dialogInterface)
  {
    // After this the bitmap's pixels are freed and it must not be drawn again.
    this.bitmap.recycle();
    this.dialog.dismiss();
  }
}
