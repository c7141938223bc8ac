/*
 * Drives the pressed look and the tap action of one app grid cell. It shows the cell's shadow
 * image on press and hides it on move, cancel or release. On a release inside the cell it opens
 * the item at its fixed position through ResourceManager.
 */
package com.ralretec.microcampus.ui.homepage.apps;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.action.ResourceManager;

class AppTouchListener implements View.OnTouchListener {
	final AppGridAdapter adapter;
	private final int position;

	AppTouchListener(AppGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Assumes this cell layout: a root LinearLayout whose first child is a RelativeLayout, and
		// the shadow ImageView as that RelativeLayout's second child. A different layout throws
		// ClassCastException here.
		LinearLayout ll = (LinearLayout)v;
		RelativeLayout rl = (RelativeLayout)ll.getChildAt(0);
		ImageView shadw = (ImageView)rl.getChildAt(1);
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			shadw.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
			shadw.setVisibility(View.GONE);
			// The click fires on ACTION_UP only while the finger is still on the cell (within touch slop). The
			// adapter's context must be an Activity.
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			if (event.getX() >= -slop && event.getX() < v.getWidth() + slop
					&& event.getY() >= -slop && event.getY() < v.getHeight() + slop) {
				ResourceManager resourceManager = new ResourceManager((Activity) adapter.context);
				resourceManager.setResourceOnClick( adapter.items.get(position),adapter.resourceManager);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			shadw.setVisibility(View.GONE);
			break;
		// Any move hides the mask at once, but the release can still open the item as long as it
		// stays within the slop.
		case MotionEvent.ACTION_MOVE:
			shadw.setVisibility(View.GONE);
			break;
		}
		// Returning true consumes every event, so the view's own click and long-click handling
		// never runs for this cell.
		return true;
	}
}
