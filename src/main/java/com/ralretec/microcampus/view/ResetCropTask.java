/*
 * Worker-thread reset run by CropController. It posts ApplyCropBitmapTask to the handler and
 * blocks until that has updated the view.
 */
package com.ralretec.microcampus.view;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class ResetCropTask
  implements Runnable
{
  final CropController owner;

  ResetCropTask(CropController owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    CountDownLatch latch = new CountDownLatch(1);
    Bitmap bitmap = this.owner.sourceBitmap;
    this.owner.handler.post(new ApplyCropBitmapTask(this, bitmap, latch));
    try
    {
      latch.await();
      // Runs after the latch so detection reads the image matrix of the reset view, on this worker
      // thread.
      this.owner.detectTask.run();
      return;
    }
    catch (InterruptedException interruptedException)
    {
      throw new RuntimeException(interruptedException);
    }
  }
}
