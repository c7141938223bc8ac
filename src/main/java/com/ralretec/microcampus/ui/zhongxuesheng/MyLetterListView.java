/*
 * A vertical index bar that splits its height into 27 equal cells, one per label, and draws each
 * label centred at the bottom of its cell. dispatchTouchEvent maps the finger's y to a cell,
 * stores it in choose and tells the listener. onDraw reads choose and showBackground to highlight
 * the letter and shade the bar, and invalidate links the two.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引栏: draws "#" and A-Z from top to bottom. Touching or sliding over it reports the letter
 * under the finger, once per change; the bar is shaded while it is touched.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * Index of the highlighted letter, or -1 when none; it also stops repeat callbacks for the
	 * same letter.
	 */
	private int choose = -1;
	private boolean showBackground = false;
	private Paint paint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBackground) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		// Text fills 80% of the smaller of cell height and width, e.g. a 540 px tall, 60 px wide
		// bar gives 20 px cells and 16 px text.
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: on a 540 px bar, y = 105 gives 105/540*27 = 5.25, cast to 5, the letter E. The
		// cast truncates toward zero, so a y just above the top still gives 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			showBackground = true;
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBackground = false;
			choose = -1;
			invalidate();
			break;
		}
		// Consuming every event keeps the later MOVE and UP events coming to this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a given width the bar is about one letter wide.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(widthMeasureSpec)
				: (int) (30 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
