package com.ralretec.microcampus.ui.wisdomorientation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the chosen route back to TrafficActivity as "position" and closes the route list.
 */
class RouteItemClickListener implements AdapterView.OnItemClickListener {

	final BusRouteSolutionActivity activity;

	RouteItemClickListener(BusRouteSolutionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("position", position);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
