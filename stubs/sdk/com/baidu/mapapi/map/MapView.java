/*
 * Stand-in for the Baidu map SDK's MapView: a plain FrameLayout, usable from a layout, that holds
 * a BaiduMap. No tiles are drawn and no map server is reached. Like the real view it starts with
 * two children, the map surface (index 0) and the logo (index 1), so that callers can remove the
 * logo with removeViewAt(1). An info window shown on the map is added as a child as well.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

	private final BaiduMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		View surface = new View(context);
		surface.setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(context);
		logo.setText("Baidu");
		logo.setTextColor(Color.DKGRAY);
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.BOTTOM));
	}

	public final BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
		map.hideInfoWindow();
	}
}
