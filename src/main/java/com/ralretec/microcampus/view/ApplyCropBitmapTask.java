/*
 * Runs on the handler's thread for ResetCropTask. When given a bitmap other than the current
 * source, it shows it in the crop view, recycles the old source and adopts the new one. It
 * recenters the view when it is at scale 1.
 */
package com.ralretec.microcampus.view;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class ApplyCropBitmapTask
  implements Runnable
{
  private final Bitmap bitmap;
  private final CountDownLatch doneLatch;
  final ResetCropTask parent;

  ApplyCropBitmapTask(ResetCropTask parent, Bitmap bitmap, CountDownLatch doneLatch)
  {
    this.parent = parent;
    this.bitmap = bitmap;
    this.doneLatch = doneLatch;
  }

  public void run()
  {
    if ((this.bitmap != this.parent.owner.sourceBitmap) && (this.bitmap != null))
    {
      this.parent.owner.cropView.setImageBitmapResetBase(this.bitmap, true);
      this.parent.owner.sourceBitmap.recycle();
      this.parent.owner.sourceBitmap = this.bitmap;
    }
    if (this.parent.owner.cropView.getScale() == 1.0F)
      this.parent.owner.cropView.center(true, true);
    // Counted down last, so the waiting worker sees the finished view state.
    this.doneLatch.countDown();
  }
}
