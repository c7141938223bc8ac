/*
 * Focus-change listener for app grid cells; it keeps the adapter but leaves every focus change
 * unhandled.
 */
package com.ralretec.microcampus.ui.homepage.apps;

import android.view.View;

class AppFocusListener implements View.OnFocusChangeListener {
	final AppGridAdapter adapter;

	AppFocusListener(AppGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
