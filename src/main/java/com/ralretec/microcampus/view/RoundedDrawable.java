/*
 * Paints a bitmap through a BitmapShader into a rounded rectangle or an oval, with an optional
 * stroked border whose colour follows the drawable state. Each change of bounds, scale type or
 * border width runs updateShaderMatrix. That method recomputes drawableRect, borderRect and the
 * shader's local matrix, so draw only has to fill those rectangles. The static factories take a
 * Bitmap or any Drawable: other drawables are drawn into bitmaps, and LayerDrawable layers are
 * replaced in place. The setters return this so calls can be chained.
 */
package com.ralretec.microcampus.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap clipped to a rounded rectangle or an oval, with an optional border, placed in
 * its bounds according to an ImageView scale type. RoundedImageView wraps its image and
 * background in it.
 */
public class RoundedDrawable extends Drawable {

	private final int bitmapWidth;
	private final int bitmapHeight;
	private final RectF bitmapRect = new RectF();
	private final Paint bitmapPaint;
	private final BitmapShader bitmapShader;
	private final Matrix shaderMatrix = new Matrix();

	private final RectF bounds = new RectF();
	/** The area the picture covers inside the bounds. */
	private final RectF drawableRect = new RectF();
	/** Centre line of the border stroke, inside drawableRect. */
	private final RectF borderRect = new RectF();
	private final Paint borderPaint;

	private float cornerRadius = 0;
	private float borderWidth = 0;
	private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
	private boolean oval = false;
	private ScaleType scaleType = ScaleType.FIT_CENTER;

	public RoundedDrawable(Bitmap bitmap) {
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);

		// CLAMP repeats the bitmap's edge pixels, so where drawableRect reaches past the mapped
		// bitmap, as with CENTER and a small bitmap, the edge colour is stretched instead of
		// tiled.
		bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		bitmapPaint = new Paint();
		bitmapPaint.setStyle(Paint.Style.FILL);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(bitmapShader);

		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColors.getColorForState(getState(), Color.BLACK));
	}

	public static RoundedDrawable fromBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			return new RoundedDrawable(bitmap);
		}
		return null;
	}

	/**
	 * Wraps a drawable: each layer of a LayerDrawable is wrapped in place, any other drawable is
	 * drawn into a bitmap first. A drawable without a size is returned as it is.
	 */
	public static Drawable fromDrawable(Drawable drawable) {
		if (drawable == null || drawable instanceof RoundedDrawable) {
			return drawable;
		}
		if (drawable instanceof LayerDrawable) {
			LayerDrawable ld = (LayerDrawable) drawable;
			// Each layer id is swapped for its index so that setDrawableByLayerId reaches exactly
			// one layer, even when layers share an id or have none. The saved ids are put back
			// afterwards.
			int[] ids = new int[ld.getNumberOfLayers()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = ld.getId(i);
				ld.setId(i, i);
			}
			for (int i = 0; i < ids.length; i++) {
				// The call recurses, so nested LayerDrawables are wrapped layer by layer as well.
				ld.setDrawableByLayerId(i, fromDrawable(ld.getDrawable(i)));
			}
			for (int i = 0; i < ids.length; i++) {
				ld.setId(i, ids[i]);
			}
			return ld;
		}
		Bitmap bm = drawableToBitmap(drawable);
		if (bm != null) {
			return new RoundedDrawable(bm);
		}
		Log.w("RoundedDrawable", "Failed to create bitmap from drawable!");
		return drawable;
	}

	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable's own bitmap is used as it is, and nothing is drawn.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size, such as a ColorDrawable, report -1 here. No bitmap
		// is made in that case, and fromDrawable returns the original drawable.
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	public boolean isStateful() {
		return borderColors.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		// A state with no matching colour gives 0. Returning true tells the caller that the
		// drawable must be redrawn.
		int newColor = borderColors.getColorForState(state, 0);
		if (borderPaint.getColor() != newColor) {
			borderPaint.setColor(newColor);
			return true;
		}
		return super.onStateChange(state);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		this.bounds.set(bounds);
		updateShaderMatrix();
	}

	/**
	 * Places the picture in the bounds by the scale type: drawableRect is the area it covers and
	 * the shader matrix maps the bitmap onto it.
	 */
	private void updateShaderMatrix() {
		shaderMatrix.reset();
		switch (scaleType) {
		case CENTER:
			drawableRect.set(bounds);
			// CENTER never scales the bitmap. The translation is rounded so the bitmap lands on
			// whole pixels.
			shaderMatrix.setTranslate(Math.round(bounds.centerX() - bitmapWidth / 2f),
					Math.round(bounds.centerY() - bitmapHeight / 2f));
			break;
		case CENTER_CROP:
			drawableRect.set(bounds);
			// The larger ratio makes the bitmap cover both sides. For example, a 200x100 bitmap in
			// 100x100 bounds gets scale max(0.5, 1) = 1 and a translation of x = 50 - 100 = -50,
			// so its middle 100 columns show.
			float scale = Math.max(bounds.width() / bitmapWidth, bounds.height() / bitmapHeight);
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(Math.round(bounds.centerX() - bitmapWidth * scale / 2f),
					Math.round(bounds.centerY() - bitmapHeight * scale / 2f));
			break;
		case CENTER_INSIDE:
			// A bitmap that fits is drawn at its own size, centred. A bitmap that does not fit is
			// shrunk as FIT_CENTER would shrink it.
			if (bitmapWidth <= bounds.width() && bitmapHeight <= bounds.height()) {
				drawableRect.set(bitmapRect);
				drawableRect.offset(bounds.centerX() - bitmapWidth / 2f, bounds.centerY() - bitmapHeight / 2f);
			} else {
				fitRect(Matrix.ScaleToFit.CENTER);
			}
			shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
			break;
		case FIT_START:
			fitRect(Matrix.ScaleToFit.START);
			shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
			break;
		case FIT_END:
			fitRect(Matrix.ScaleToFit.END);
			shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
			break;
		case FIT_CENTER:
			fitRect(Matrix.ScaleToFit.CENTER);
			shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
			break;
		case FIT_XY:
		default:
			drawableRect.set(bounds);
			shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
			break;
		}
		// The stroke is centred on its path, so insetting by half the width keeps the whole border
		// inside the image. For example, a width of 4 insets the border by 2.
		borderRect.set(drawableRect);
		borderRect.inset(borderWidth / 2f, borderWidth / 2f);
		bitmapShader.setLocalMatrix(shaderMatrix);
	}

	private void fitRect(Matrix.ScaleToFit fit) {
		Matrix m = new Matrix();
		// START, CENTER and END keep the aspect ratio. For example, a 200x100 bitmap in 100x100
		// bounds with CENTER maps to (0, 25, 100, 75).
		m.setRectToRect(bitmapRect, bounds, fit);
		m.mapRect(drawableRect, bitmapRect);
	}

	@Override
	public void draw(Canvas canvas) {
		if (oval) {
			canvas.drawOval(drawableRect, bitmapPaint);
			if (borderWidth > 0) {
				canvas.drawOval(borderRect, borderPaint);
			}
		} else {
			canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, bitmapPaint);
			if (borderWidth > 0) {
				// The radius shrinks by the same half width that borderRect was inset by, so the
				// stroke's outer edge follows the image corner. It never goes below 0.
				float radius = Math.max(cornerRadius - borderWidth / 2f, 0);
				canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
			}
		}
	}

	@Override
	public int getOpacity() {
		// Rounded corners and ovals always leave pixels transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Only the image paint takes the alpha, so the border keeps its own opacity.
		bitmapPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		bitmapPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		// The intrinsic size is the bitmap's size, so an ImageView holding this drawable measures
		// it as that bitmap.
		return bitmapWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmapHeight;
	}

	public RoundedDrawable setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setBorderWidth(float width) {
		borderWidth = width;
		borderPaint.setStrokeWidth(borderWidth);
		// The border width sets how far borderRect is inset, so the rectangles are rebuilt.
		updateShaderMatrix();
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setBorderColors(ColorStateList colors) {
		// A null list becomes colour 0, which is transparent, so the border disappears without
		// changing borderWidth.
		borderColors = colors != null ? colors : ColorStateList.valueOf(0);
		borderPaint.setColor(borderColors.getColorForState(getState(), Color.BLACK));
		invalidateSelf();
		return this;
	}

	public RoundedDrawable setOval(boolean oval) {
		this.oval = oval;
		invalidateSelf();
		return this;
	}

	/**
	 * A null scale type means FIT_CENTER.
	 */
	public RoundedDrawable setScaleType(ScaleType scaleType) {
		if (scaleType == null) {
			scaleType = ScaleType.FIT_CENTER;
		}
		// The matrix is rebuilt only when the scale type actually changes.
		if (this.scaleType != scaleType) {
			this.scaleType = scaleType;
			updateShaderMatrix();
			invalidateSelf();
		}
		return this;
	}
}
