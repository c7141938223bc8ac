/*
 * When the header's refresh icon is tapped, shows the activity's locatingText in the header and
 * starts a LocationHelper, passing LocateCityHandler this listener and the header TextView.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.view.View;
import android.widget.TextView;

import com.ralretec.microcampus.util.LocationHelper;

class RefreshLocationClickListener implements View.OnClickListener {
	final ChosseCityActivity activity;
	private final TextView locationView;

	RefreshLocationClickListener(final ChosseCityActivity activity1, final TextView locationView1){
		this.activity = activity1;
		this.locationView = locationView1;
	}
    @Override
	public void onClick(View v) {
		// Shows the current text before the new location request starts.
		locationView.setText(activity.locatingText);
		final LocationHelper location = new LocationHelper(activity, new LocateCityHandler(this,locationView));
		location.startLocation();
	}
}
