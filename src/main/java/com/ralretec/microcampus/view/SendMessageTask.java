/*
 * Posted by ProgressRunnable to the handler. It sends the show-progress message, then releases the
 * waiting worker, which starts its task only afterwards.
 */
package com.ralretec.microcampus.view;

import java.util.concurrent.CountDownLatch;

class SendMessageTask
  implements Runnable
{
  private final CountDownLatch doneLatch;
  final CropController.ProgressRunnable parent;

  SendMessageTask(CropController.ProgressRunnable parent, CountDownLatch doneLatch)
  {
    this.parent = parent;
    this.doneLatch = doneLatch;
  }

  public void run()
  {
    try
    {
      // 2000: show the progress dialog
      this.parent.handler.sendMessage(this.parent.handler.obtainMessage(2000));
    }
    catch (Exception exception)
    {
    }
    // Outside the try, so the worker is released even if sending fails.
    this.doneLatch.countDown();
  }
}
