/*
 * Gives an app grid cell a pressed look and opens its resource when the finger is released. It
 * expects the touched view to be a LinearLayout whose first child is a RelativeLayout with the
 * shadow image at index 1; any other structure throws ClassCastException. Returning true consumes
 * every event, so the cell receives the whole gesture and its down event is never passed on.
 */
package com.ralretec.microcampus.ui.homepage.campus;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.action.ResourceManager;

class AppTouchListener implements View.OnTouchListener {

    private final AppGridAdapter adapter;
    /**
     * position is fixed when getView creates this listener, and adapter.items is read only on
     * release, so the listener opens whatever resource is at that index at that moment.
     */
    private final int position;

    AppTouchListener(AppGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RelativeLayout relativeLayout = (RelativeLayout) ((LinearLayout) v).getChildAt(0);
        ImageView shadowImageView = (ImageView) relativeLayout.getChildAt(1);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            shadowImageView.setVisibility(View.VISIBLE);
            break;
        // A move or cancel only clears the pressed look. A release opens the resource only while
        // the finger is still on the cell (within touch slop).
        case MotionEvent.ACTION_UP:
            shadowImageView.setVisibility(View.GONE);
            // Example: with a cell 100 px wide and a slop of 8, a release at x = -5 or x = 107
            // opens the resource, while x = 108 does not, because the test is x < 100 + 8.
            int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            if (event.getX() >= -slop && event.getX() < v.getWidth() + slop
                    && event.getY() >= -slop && event.getY() < v.getHeight() + slop) {
                new ResourceManager((Activity) adapter.context).setResourceOnClick(adapter.items.get(position), adapter.resourceClickCallback);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            shadowImageView.setVisibility(View.GONE);
            break;
        case MotionEvent.ACTION_MOVE:
            shadowImageView.setVisibility(View.GONE);
            break;
        }
        return true;
    }
}
