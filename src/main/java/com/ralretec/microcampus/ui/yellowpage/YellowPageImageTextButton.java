/*
 * Button that draws a category icon ahead of its text and switches between a normal and a pressed
 * icon resource as its selected state changes; setIcon(int,int) records both resources and shows
 * the normal one.
 */
package com.ralretec.microcampus.ui.yellowpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralretec.zhangshangxiyou.R;

public class YellowPageImageTextButton extends Button {

	private Bitmap icon;

	private int normalIconRes;

	private int pressedIconRes;

	public YellowPageImageTextButton(Context context) {
		super(context);
		icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.yellow_page_type_life_normal);
	}

	public YellowPageImageTextButton(Context context, AttributeSet attrs) {
		// Leaves icon unset, so setIcon must be called before the first draw, because onDraw reads
		// the icon's size.
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Places the icon at two fifths of the spare width and one fifth of the spare height, in
		// integer pixels: a 300×100 button with a 100×60 icon draws it at (80, 8), and the canvas
		// is then shifted before the normal text drawing.
		float x = (getMeasuredWidth() - icon.getWidth()) / 5 * 2;
		float y = (getMeasuredHeight() - icon.getHeight()) / 5;
		canvas.drawBitmap(icon, x, y, null);

		canvas.translate(x + -(getMeasuredWidth() - (int) getTextSize()) / 5
				* 2, (getMeasuredHeight() >> 1) - (int) getTextSize());
		super.onDraw(canvas);
	}

	/**
	 * Decodes the pressed or normal resource again on every call and redraws it.
	 */
	public void setSelected(boolean selected) {
		if (selected) {
			icon = BitmapFactory.decodeResource(getResources(),
					pressedIconRes);
			invalidate();
		} else {
			icon = BitmapFactory.decodeResource(getResources(),
					normalIconRes);
			invalidate();
		}
		super.setSelected(selected);
	}

	public void setIcon(Bitmap bitmap) {
		icon = bitmap;
		invalidate();
	}

	public void setIcon(int normal, int pressed) {
		normalIconRes = normal;
		pressedIconRes = pressed;
		icon = BitmapFactory.decodeResource(getResources(),
				normalIconRes);
		invalidate();
	}

}
