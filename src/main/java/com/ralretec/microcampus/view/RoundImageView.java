package com.ralretec.microcampus.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RoundedImageView that always draws its image as an oval, so a square view shows a round
 * picture such as an avatar.
 */
public class RoundImageView extends RoundedImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOval(true);
	}
}
