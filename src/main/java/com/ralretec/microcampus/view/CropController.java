/*
 * Drives an interactive image crop. setBitmap and rotate each run a task on the TaskExecutor pool,
 * wrapped in ProgressRunnable. ProgressRunnable has the handler send message 2000, runs the task,
 * then always sends 2001. The tasks hop to the handler thread for view and bitmap updates and
 * block on latches until those finish. getCroppedBitmap renders the highlighted box region into a
 * 200x200 bitmap.
 */
package com.ralretec.microcampus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.zhangshangxiyou.R;

import java.util.concurrent.CountDownLatch;

public class CropController
{
	public boolean hasSeveralFaces;
	public boolean cropped;
	public CropBox cropHighlight;
	Handler handler;
	CropImageView cropView;
	private Context context;
	Runnable detectTask = new FaceDetectTask(this);
	Bitmap sourceBitmap;

	public CropController(Context context, CropImageView cropView, Handler handler)
	{
		this.context = context;
		this.cropView = cropView;
		this.cropView.setCropImage(this);
		this.handler = handler;
	}


	public void setBitmap(Bitmap bitmap)
	{
		this.sourceBitmap = bitmap;
		resetCrop();
	}

	public void rotate(float angle)
	{
		// The context must be an Activity for this cast, and nothing is scheduled once it is
		// finishing.
		if (!((Activity) context).isFinishing())
			runWithProgress(context.getResources().getString(R.string.gl_wait),
					new RotateTask(this, angle), this.handler);
	}

	private void resetCrop()
	{
		if (!((Activity) context).isFinishing())
			runWithProgress(context.getResources().getString(R.string.gl_wait),
					new ResetCropTask(this), this.handler);
	}
	
	public Bitmap getCroppedBitmap(){
		Bitmap croppedBitmap = cropBitmap(this.sourceBitmap);
		this.cropView.cropBoxes.clear();
		return croppedBitmap;
	}

	private Bitmap cropBitmap(Bitmap source)
	{
		Bitmap newBitmap = source;
		// cropped makes this one-shot: later calls, or calls with no highlight, return the source
		// unchanged.
		if ((!(this.cropped)) && (this.cropHighlight != null))
		{
			this.cropped = true;
			Rect rect = this.cropHighlight.getCropRect();
			// The region is stretched to fit, so a 400x300 selection becomes 200x200.
			newBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(newBitmap);
			canvas.drawBitmap(source, rect, new Rect(0, 0, 200, 200), null);
		}
		return newBitmap;
	}

	private void runWithProgress(String text, Runnable task, Handler handler)
	{
		TaskExecutor.getInstance().execute(new ProgressRunnable(text, task, handler));
	}

	class ProgressRunnable
			implements Runnable
	{
		private String message;
		Handler handler;
		private Runnable task;

		public ProgressRunnable(String message, Runnable task, Handler handler)
		{
			this.message = message;
			this.task = task;
			this.handler = handler;
		}

		public void run()
		{
			CountDownLatch doneSignal = new CountDownLatch(1);
			handler.post(new SendMessageTask(this, doneSignal));
			try
			{
				doneSignal.await();
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			// finally sends the dismiss message even when the task throws.
			try{
				this.task.run();
			}finally{
				// 2001: dismiss the progress dialog
				handler.sendMessage(handler.obtainMessage(2001));
			}
		}
	}
}
