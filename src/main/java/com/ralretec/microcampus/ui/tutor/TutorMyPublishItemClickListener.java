/*
 * Opens the detail screen for a tapped published tutor. It passes the tutor as JSON together with
 * its index in the adapter data, and waits for a result with request code 0.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.tutor.model.Tutor;

class TutorMyPublishItemClickListener implements AdapterView.OnItemClickListener {

	final TutorMyPublishActivity activity;

	TutorMyPublishItemClickListener(TutorMyPublishActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is shifted by the list header
		Tutor tutor = activity.adapter.getData().get(position - 1);
		Intent i = new Intent(activity, TutorMyPublishDetailActivity.class);
		i.putExtra("data", JSON.toJSONString(tutor));
		// The adjusted index is sent rather than the raw list position; for example, tapping the
		// first tutor row gives position 1, and 0 is sent.
		i.putExtra("position", position - 1);
		activity.startActivityForResult(i, 0);
	}
}
