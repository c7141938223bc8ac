/*
 * On click, recycles the preview bitmap, dismisses the dialog and logs the picture path. When the
 * edit text sits in a ChatActivity, it then asks that activity to send the picture and thumbnail
 * files.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.ralretec.microcampus.ui.tutor.ChatActivity;
import com.ralretec.microcampus.util.Logger2;

import java.io.File;

class SendPictureClickListener
  implements View.OnClickListener
{
  final CatchPasteEditText editText;
  private final Bitmap bitmap;
  private final Dialog dialog;
  private final File picFile;
  private final File thumbFile;

  SendPictureClickListener(CatchPasteEditText editText, Bitmap bitmap, Dialog dialog, File picFile, File thumbFile)
  {
    this.editText = editText;
    this.bitmap = bitmap;
    this.dialog = dialog;
    this.picFile = picFile;
    this.thumbFile = thumbFile;
  }

  public void onClick(View view)
  {
    // Recycled before sending, so only the files carry the image onward.
    this.bitmap.recycle();
    this.dialog.dismiss();
    Logger2.log(CatchPasteEditText.TAG, "try to send picture message. file path is " + this.picFile.getAbsolutePath());
    // In any other context the click only closes the dialog and logs.
    if ((this.editText.getContext() instanceof ChatActivity))
      ((ChatActivity)this.editText.getContext()).sendImageFile(this.picFile, this.thumbFile);
  }
}
