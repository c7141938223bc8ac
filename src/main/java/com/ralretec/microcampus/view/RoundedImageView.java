/*
 * Extends ImageView so that image and background drawables are wrapped in RoundedDrawable and
 * given a corner radius, border width, border colors, oval shape and scale type. Settings come
 * from styled attributes read by index in the constructor or from setters, and each change is
 * pushed onto the current drawables through applyStyle. The requested scale type is kept here and
 * passed to the drawable, while the base ImageView gets FIT_XY for every type except MATRIX.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ralretec.zhangshangxiyou.R;

public class RoundedImageView extends ImageView {
	/**
	 * Order matters: the scale type attribute is an index into this array.
	 */
	private static final ScaleType[] scaleTypeValues = {
			ScaleType.MATRIX, ScaleType.FIT_XY,
			ScaleType.FIT_START,
			ScaleType.FIT_CENTER,
			ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP,
			ScaleType.CENTER_INSIDE};
	private int resourceId;
	private Drawable drawable;
	private Drawable backgroundDrawable;
	private ScaleType scaleType;


	private int cornerRadius = 0;
	private int borderWidth = 0;
	private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
	private boolean oval = false;
	private boolean roundBackground = false;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundedImageView, defStyle, 0);

		// Attribute indices 0 to 5 are scale type, corner radius, border width, border color,
		// round background and oval; a missing scale type falls back to FIT_CENTER.
		int index = a.getInt(0, -1);
		if (index >= 0) {
			setScaleType(scaleTypeValues[index]);
		} else {
			setScaleType(ScaleType.FIT_CENTER);
		}
		cornerRadius = a.getDimensionPixelSize(1, -1);
		borderWidth = a.getDimensionPixelSize(2, -1);

		// A missing dimension comes back as -1 and is clamped to 0.
		if (cornerRadius < 0) {
			cornerRadius = 0;
		}

		if (borderWidth < 0) {
			borderWidth = 0;
		}

		borderColors = a.getColorStateList(3);
		if (borderColors == null) {
			borderColors = ColorStateList.valueOf(Color.BLACK);
		}

		roundBackground = a.getBoolean(4, false);
		oval = a.getBoolean(5, false);
		updateImageDrawable();
		updateBackgroundDrawable();

		a.recycle();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws when the drawable state changes, so border colors that depend on state are
		// repainted.
		invalidate();
	}

	/**
	 * Return the current scale type in use by this ImageView.
	 */
	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}

	/**
	 * Controls how the image should be resized or moved to match the size of
	 * the ImageView. Any scaling or panning will happen within the confines of
	 * this {@code ScaleType}.
	 * 
	 * @param scaleType
	 *            The desired scaling mode.
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType == null) {
			throw new NullPointerException();
		}

		if (this.scaleType != scaleType) {
			this.scaleType = scaleType;

			// Every type except MATRIX gives the base view FIT_XY, so the drawable fills the view
			// bounds; the real type reaches the drawable through updateImageDrawable.
			switch (scaleType) {
			case CENTER:
			case CENTER_CROP:
			case CENTER_INSIDE:
			case FIT_CENTER:
			case FIT_START:
			case FIT_END:
			case FIT_XY:
				super.setScaleType(ScaleType.FIT_XY);
				break;
			default:
				super.setScaleType(scaleType);
				break;
			}

			updateImageDrawable();
			updateBackgroundDrawable();
			invalidate();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		resourceId = 0;
		this.drawable = RoundedDrawable.fromDrawable(drawable);
		updateImageDrawable();
		super.setImageDrawable(this.drawable);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		resourceId = 0;
		this.drawable = RoundedDrawable.fromBitmap(bm);
		updateImageDrawable();
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		// Setting the same id again is a no-op; on a load failure, loadResourceDrawable resets the
		// id to 0 so a later call with that id loads again.
		if (resourceId != resId) {
			resourceId = resId;
			drawable = loadResourceDrawable();
			updateImageDrawable();
			super.setImageDrawable(drawable);
		}
	}

	private Drawable loadResourceDrawable() {
		Drawable d = null;

		Resources rsrc = getResources();
		if (rsrc != null) {
			if (resourceId != 0) {
				try {
					d = rsrc.getDrawable(resourceId);
				} catch (Exception e) {
					Log.w("RoundedImageView",
							"Unable to find resource: " + resourceId, e);
					resourceId = 0;
				}
			}
			// The result is passed to fromDrawable even when no resource was loaded and d is still
			// null.
			d = RoundedDrawable.fromDrawable(d);
		}

		return d;
	}

	private void updateImageDrawable() {
		applyStyle(drawable, false);
	}

	private void updateBackgroundDrawable() {
		applyStyle(backgroundDrawable, true);
	}

	private void applyStyle(Drawable d, boolean background) {
		if (d != null) {
			if (d instanceof RoundedDrawable) {
				((RoundedDrawable) d).setScaleType(scaleType)
						.setCornerRadius(background && !roundBackground ? 0 : cornerRadius)
						.setBorderWidth(background && !roundBackground ? 0 : borderWidth)
						.setBorderColors(borderColors)
						.setOval(oval);
			} else if (d instanceof LayerDrawable) {
				LayerDrawable ld = (LayerDrawable) d;
				// Each layer of a LayerDrawable is styled recursively, so wrapped layers inside it
				// get the same settings.
				for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
					applyStyle(ld.getDrawable(i), background);
				}
			}
		}
	}

	/**
	 * @deprecated Use {@link #setBackground(Drawable)} instead.
	 */
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		backgroundDrawable = RoundedDrawable.fromDrawable(background);
		updateBackgroundDrawable();
		super.setBackgroundDrawable(backgroundDrawable);
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	public void setCornerRadius(int cornerRadius) {
		if (this.cornerRadius != cornerRadius) {
			this.cornerRadius = cornerRadius;
			updateImageDrawable();
			updateBackgroundDrawable();
		}
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		if (this.borderWidth != borderWidth) {
			this.borderWidth = borderWidth;
			updateImageDrawable();
			updateBackgroundDrawable();
			invalidate();
		}
	}

	public int getBorderColor() {
		return borderColors.getDefaultColor();
	}

	public void setBorderColor(int borderColor) {
		setBorderColors(ColorStateList.valueOf(borderColor));
	}

	public ColorStateList getBorderColors() {
		return borderColors;
	}

	public void setBorderColors(ColorStateList colors) {
		if (!borderColors.equals(colors)) {
			// A null list falls back to black, so borderColors is never null after this.
			borderColors = (colors == null) ? ColorStateList
					.valueOf(Color.BLACK) : colors;
			updateImageDrawable();
			updateBackgroundDrawable();
			// Colors are invisible without a border, so a redraw is skipped when the width is 0.
			if (borderWidth > 0) {
				invalidate();
			}
		}
	}

	/**
	 * 是否为圆形
	 */
	public boolean isOval() {
		return oval;
	}

	/**
	 * 设置是否为圆形
	 * 
	 * @param oval
	 */
	public void setOval(boolean oval) {
		// Unlike the other setters, this one does not compare with the old value and always
		// restyles and redraws.
		this.oval = oval;
		updateImageDrawable();
		updateBackgroundDrawable();
		invalidate();
	}

	public boolean isRoundBackground() {
		return roundBackground;
	}

	public void setRoundBackground(boolean roundBackground) {
		if (this.roundBackground != roundBackground) {
			this.roundBackground = roundBackground;
			updateBackgroundDrawable();
			invalidate();
		}
	}
}
