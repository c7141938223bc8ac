/*
 * Shows a possibly rotated bitmap in an ImageView in MATRIX mode, fitted to the view, and lets
 * callers zoom and pan it. The fit lives in baseMatrix and is rebuilt on every layout. The user's
 * zoom and pan build up in suppMatrix, so a size change keeps the relative zoom, and the displayed
 * matrix is base followed by supp. A bitmap set before the view has a width is held back until the
 * next onLayout. Subclasses override onZoom and onScroll to keep extra drawings in step.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralretec.microcampus.view.RotatableBitmap;

/**
 * 可缩放、平移的图片控件。baseMatrix 把图片适配到控件内，suppMatrix 记录用户的缩放与平移，
 * 两者相乘即为显示矩阵。
 */
public class ImageViewTouchBase extends ImageView {

	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	protected RotatableBitmap displayedBitmap = new RotatableBitmap(null);

	/**
	 * Set by onLayout; both stay -1 until the first layout and are the divisors in computeMaxZoom.
	 */
	int viewWidth = -1;
	int viewHeight = -1;
	float maxZoom;

	/**
	 * Bound to the looper of the thread that builds the view; it runs the animated zoom steps.
	 */
	Handler handler = new Handler();

	// 控件尚未布局时，等到onLayout再设置图片
	private Runnable layoutTask = null;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		// The pending task is cleared before it runs, so if it defers itself again the new task is
		// not lost.
		Runnable task = layoutTask;
		if (task != null) {
			layoutTask = null;
			task.run();
		}
		if (displayedBitmap.getBitmap() != null) {
			// Refits to the new size but keeps suppMatrix, so zoom and pan survive a relayout.
			setBaseMatrix(displayedBitmap, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageRotateBitmapResetBase(new RotatableBitmap(bitmap), resetSupp);
	}

	public void setImageRotateBitmapResetBase(RotatableBitmap bitmap, boolean resetSupp) {
		// Without a width no fit can be computed, so the bitmap and flag are stored for onLayout;
		// a second call before layout replaces the first.
		if (getWidth() <= 0) {
			layoutTask = new SetBitmapTask(this, bitmap, resetSupp);
			return;
		}
		if (bitmap.getBitmap() != null) {
			setBaseMatrix(bitmap, baseMatrix);
			super.setImageBitmap(bitmap.getBitmap());
		} else {
			baseMatrix.reset();
			super.setImageBitmap(null);
		}
		displayedBitmap = bitmap;
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		// maxZoom depends on the bitmap's size, so it is recomputed for every bitmap set here.
		maxZoom = computeMaxZoom();
	}

	/**
	 * 平移图片，使其在控件中居中；图片大于控件时只消除边缘的空白
	 */
	public void center(boolean horizontal, boolean vertical) {
		if (displayedBitmap.getBitmap() == null) {
			return;
		}
		Matrix m = getImageViewMatrix();
		RectF rect = new RectF(0, 0, displayedBitmap.getBitmap().getWidth(),
				displayedBitmap.getBitmap().getHeight());
		m.mapRect(rect);

		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int height = getHeight();
			// Example: a view 800 high and a mapped image 400 high with top 100 give deltaY = (800
			// - 400) / 2 - 100 = 100, so the image spans 200 to 600. A taller image moves only to
			// close a gap at its top or bottom.
			if (rect.height() < height) {
				deltaY = (height - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < height) {
				deltaY = height - rect.bottom;
			}
		}
		if (horizontal) {
			int width = getWidth();
			if (rect.width() < width) {
				deltaX = (width - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < width) {
				deltaX = width - rect.right;
			}
		}
		onScroll(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	private float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	protected float getScale(Matrix matrix) {
		return getValue(matrix, Matrix.MSCALE_X);
	}

	public float getScale() {
		// Zoom relative to the fit, because only suppMatrix is read: 1 is the fitted size and 2 is
		// twice that.
		return getScale(suppMatrix);
	}

	// 按控件大小等比缩放图片（最多放大3倍），并叠加图片自身的旋转
	private void setBaseMatrix(RotatableBitmap bitmap, Matrix matrix) {
		float width = getWidth();
		float height = getHeight();
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		matrix.reset();
		// Fits the whole bitmap but never enlarges past 3x. Example: a 1080x1920 view and a
		// 360x480 bitmap give min(3, 3) and min(4, 3), so 3; the translation (0, 240) then centres
		// it.
		float scale = Math.min(Math.min(width / w, 3.0F), Math.min(height / h, 3.0F));
		// The rotation goes in first, so the scaling and centring are applied after it.
		matrix.postConcat(bitmap.getRotateMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((width - w * scale) / 2F, (height - h * scale) / 2F);
	}

	public Matrix getImageViewMatrix() {
		// Returns one shared instance that the next call overwrites, so a caller that keeps it
		// must copy it.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	// 最大缩放：图片放大到控件大小的4倍
	protected float computeMaxZoom() {
		if (displayedBitmap.getBitmap() == null) {
			return 1F;
		}
		float fw = (float) displayedBitmap.getWidth() / (float) viewWidth;
		float fh = (float) displayedBitmap.getHeight() / (float) viewHeight;
		// Example: a 2000x1000 bitmap in a 1000x1000 view gives max(2, 1) * 4 = 8.
		return Math.max(fw, fh) * 4;
	}

	/**
	 * 以(centerX, centerY)为中心缩放到scale，子类在此同步附加的绘制内容
	 */
	protected void onZoom(float scale, float centerX, float centerY) {
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		// The target is applied as a ratio of the current zoom; going from 2 to 3 posts 1.5 about
		// the given point, and the centring afterwards closes any gaps the zoom opened.
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		onZoom(scale, centerX, centerY);
	}

	/**
	 * 在durationMs毫秒内逐帧缩放到scale
	 */
	public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		// Example: going from zoom 1 to 3 over 300 ms gives about 0.0067 per ms; the task receives
		// the start time, the start scale and this rate.
		float incrementPerMs = (scale - getScale()) / durationMs;
		long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimationTask(this, durationMs, startTime, getScale(),
				incrementPerMs, centerX, centerY));
	}

	/**
	 * 平移suppMatrix，子类在此同步附加的绘制内容
	 */
	protected void onScroll(float dx, float dy) {
		// Changes only suppMatrix; callers apply it with setImageMatrix, as panBy and center do.
		suppMatrix.postTranslate(dx, dy);
	}

	public void panBy(float dx, float dy) {
		onScroll(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}
}
