/*
 * Prepares the crop box after a reset. run shrinks the source to at most 256 pixels wide and runs
 * FaceDetector for up to three faces. It then posts FaceDetectDoneTask to the handler, which calls
 * cropToFace. cropToFace places a centered square box regardless of where faces were found.
 */
package com.ralretec.microcampus.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

class FaceDetectTask
  implements Runnable
{
  int faceCount;
  FaceDetector.Face[] faces;
  Matrix imageMatrix;
  final CropController owner;
  float scale = 1.0F;

  FaceDetectTask(CropController owner)
  {
    this.owner = owner;
    this.faces = new FaceDetector.Face[3];
  }

  final void cropToFace()
  {
    CropBox cropBox = new CropBox(this.owner.cropView);
    int width = this.owner.sourceBitmap.getWidth();
    int height = this.owner.sourceBitmap.getHeight();
    Rect imageRect = new Rect(0, 0, width, height);
    // centered square of 4/5 of the shorter side
    int size = Math.min(width, height) * 4 / 5;
    // E.g. 1000x600 gives size 480, left 260, top 60.
    int left = (width - size) / 2;
    int top = (height - size) / 2;
    RectF cropRect = new RectF(left, top, left + size, size + top);
    cropBox.setup(this.imageMatrix, imageRect, cropRect, false, true);
    this.owner.cropView.setCropBox(cropBox);
  }

  private Bitmap scaleBitmap()
  {
	    if (this.owner.sourceBitmap == null)
	      return null;
	    // A 1024-wide bitmap gives scale 0.25 and a 256-wide copy; narrower bitmaps keep scale 1.
	    if (this.owner.sourceBitmap.getWidth() > 256)
	    	this.scale = (256.0F / this.owner.sourceBitmap.getWidth());
	    Matrix matrix = new Matrix();
	    matrix.setScale(this.scale, this.scale);
	    return Bitmap.createBitmap(this.owner.sourceBitmap, 0, 0, this.owner.sourceBitmap.getWidth(), this.owner.sourceBitmap.getHeight(), matrix, true);
  }

  public void run()
  {
    this.imageMatrix = this.owner.cropView.getImageMatrix();
    Bitmap bitmap = scaleBitmap();
    // Inverted so scale maps detected coordinates back to source size, 0.25 becoming 4.
    this.scale = (1.0F / this.scale);
    if (bitmap != null)
      this.faceCount = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), this.faces.length).findFaces(bitmap, this.faces);
    // createBitmap can return the source itself when nothing changes, so this check keeps the
    // source from being recycled.
    if ((bitmap != null) && (bitmap != this.owner.sourceBitmap))
      bitmap.recycle();
    this.owner.handler.post(new FaceDetectDoneTask(this));
  }
}
