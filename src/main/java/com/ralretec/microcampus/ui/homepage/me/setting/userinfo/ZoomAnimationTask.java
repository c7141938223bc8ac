/*
 * Runnable that animates a zoom one frame at a time. Each run sets the scale from the elapsed
 * wall-clock time and reposts itself on the view's handler until the duration has passed.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

class ZoomAnimationTask implements Runnable {
	
	final ImageViewTouchBase view;
	
	private final float startScale;
	
	private final float scaleSpeed;
	
	private final float centerX;
	
	private final float centerY;
	
	/**
	 * Must be a System.currentTimeMillis value, because run subtracts it from that clock.
	 */
	private final long startTime;
	
	/**
	 * Length of the animation in milliseconds. It also caps the elapsed time, so the last frame
	 * lands on startScale + scaleSpeed * duration.
	 */
	private final float duration;
	
	ZoomAnimationTask(ImageViewTouchBase view, float duration, long startTime, 
			float startScale, float scaleSpeed, float centerX, float centerY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleSpeed = scaleSpeed;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// With start scale 1, speed 0.002 per ms and a duration of 500, run gives 1.5 at 250 ms
		// and stops at exactly 2.0.
		float currentMs = Math.min(duration, now - startTime);
		float target = startScale + scaleSpeed * currentMs;
		view.zoomTo(target, centerX, centerY);
			
		// The task only reposts itself while time remains, so a duration of 0 gives a single frame
		// at startScale.
		if (currentMs < duration) {
			view.handler.post(this);
		}
	}
}
