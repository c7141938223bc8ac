/*
 * On click, recycles the bitmap and then dismisses the dialog, so the bitmap must not be used
 * after the click.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final CatchPasteEditText editText;
  private final Bitmap bitmap;
  private final Dialog dialog;

  DismissClickListener(CatchPasteEditText editText, Bitmap bitmap, Dialog dialog)
  {
    this.editText = editText;
    this.bitmap = bitmap;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.bitmap.recycle();
    this.dialog.dismiss();
  }
}
