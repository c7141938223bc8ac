/*
 * Worker-thread side of a rotation. It posts RotateBitmapTask to the handler and blocks until its
 * latch is counted down, so ProgressRunnable's dismiss message comes after the rotation.
 */
package com.ralretec.microcampus.view;

import java.util.concurrent.CountDownLatch;

class RotateTask
  implements Runnable
{
  private final float angle;
  final CropController owner;

  RotateTask(CropController owner, float angle)
  {
    this.owner = owner;
    this.angle = angle;
  }

  public void run()
  {
    CountDownLatch latch = new CountDownLatch(1);
    this.owner.handler.post(new RotateBitmapTask(this, this.angle, latch));
    try
    {
      latch.await();
      return;
    }
    catch (InterruptedException interruptedException)
    {
      throw new RuntimeException(interruptedException);
    }
  }
}
