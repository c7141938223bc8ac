package com.ralretec.microcampus.ui.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 热词云: the added keywords are spread over the container at random places and sizes, and fly in
 * with a scale animation. Each word is a TextView that reports its click to the item listener.
 */
public class LibraryBookKeywordsFlow extends FrameLayout {

	/** 由小变大飞入 */
	public static final int ANIMATION_IN = 1;
	/** 由大变小飞入 */
	public static final int ANIMATION_OUT = 2;

	private static final int TEXT_SIZE_MIN = 14;
	private static final int TEXT_SIZE_MAX = 24;
	private static final int[] COLORS = { Color.rgb(0x33, 0x66, 0x99), Color.rgb(0xcc, 0x66, 0x33),
			Color.rgb(0x33, 0x99, 0x66), Color.rgb(0x99, 0x33, 0x66), Color.rgb(0x66, 0x66, 0x66) };

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 800l;
	private OnClickListener itemClickListener;
	/** showKeywords came before the first layout; the words are shown once the size is known */
	private int pendingAnimType = 0;

	public LibraryBookKeywordsFlow(Context context) {
		super(context);
	}

	public LibraryBookKeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		this.itemClickListener = listener;
	}

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	/**
	 * Removes the words and their views.
	 */
	public void clearKeywords() {
		keywords.clear();
		removeAllViews();
	}

	/**
	 * Lays the words out and animates them in. Before the first layout the size is unknown, so
	 * the words are placed once the container has been measured.
	 */
	public void showKeywords(int animType) {
		if (getWidth() == 0 || getHeight() == 0) {
			pendingAnimType = animType;
			return;
		}
		pendingAnimType = 0;
		removeAllViews();
		int width = getWidth();
		int rowHeight = getHeight() / Math.max(keywords.size(), 1);
		for (int i = 0; i < keywords.size(); i++) {
			TextView wordView = new TextView(getContext());
			wordView.setText(keywords.get(i));
			wordView.setTextSize(TEXT_SIZE_MIN + random.nextInt(TEXT_SIZE_MAX - TEXT_SIZE_MIN + 1));
			wordView.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			wordView.setOnClickListener(itemClickListener);
			wordView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			// One word per band, at a random place along it.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = random.nextInt(Math.max(width - wordView.getMeasuredWidth(), 1));
			params.topMargin = i * rowHeight
					+ random.nextInt(Math.max(rowHeight - wordView.getMeasuredHeight(), 1));
			addView(wordView, params);
			wordView.startAnimation(createAnimation(animType));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingAnimType != 0 && w != 0 && h != 0) {
			final int animType = pendingAnimType;
			// Children are not added during the layout pass itself.
			post(new Runnable() {
				@Override
				public void run() {
					showKeywords(animType);
				}
			});
		}
	}

	private AnimationSet createAnimation(int animType) {
		AnimationSet set = new AnimationSet(true);
		float from = animType == ANIMATION_OUT ? 2f : 0f;
		set.addAnimation(new ScaleAnimation(from, 1f, from, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(duration);
		return set;
	}

}
