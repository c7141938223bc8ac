/*
 * Runs on the handler's thread for RotateTask. It rotates the source bitmap by angle degrees into
 * a new bitmap and makes that the source. It then hands the bitmap to the crop view and focuses
 * the first crop box, if any.
 */
package com.ralretec.microcampus.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

class RotateBitmapTask
  implements Runnable
{
  private final float angle;
  final RotateTask parent;
  private final CountDownLatch doneLatch;

  RotateBitmapTask(RotateTask parent, float angle, CountDownLatch doneLatch)
  {
    this.parent = parent;
    this.angle = angle;
    this.doneLatch = doneLatch;
  }

  /**
   * Every exception or error is caught and logged so the latch is always counted down. Otherwise the waiting
   * RotateTask would block forever.
   */
  public void run()
  {
    try
    {
      Matrix matrix = new Matrix();
      matrix.setRotate(this.angle);
      // A 90-degree turn of a 400x300 bitmap yields 300x400; filtering is off.
      Bitmap bitmap = Bitmap.createBitmap(this.parent.owner.sourceBitmap, 0, 0, this.parent.owner.sourceBitmap.getWidth(), this.parent.owner.sourceBitmap.getHeight(), matrix, false);
      // The source is replaced before the view call, so if setCropBitmap throws, the controller
      // already holds the rotated bitmap.
      this.parent.owner.sourceBitmap = bitmap;
      this.parent.owner.cropView.setCropBitmap(bitmap);
      if (this.parent.owner.cropView.cropBoxes.size() > 0)
      {
        this.parent.owner.cropHighlight = this.parent.owner.cropView.cropBoxes.get(0);
        this.parent.owner.cropHighlight.setFocus(true);
      }
    }
    catch (Throwable exception)
    {
      Log.e("RotateBitmapTask", "Bitmap rotation failed", exception);
    }
    this.doneLatch.countDown();
  }
}
