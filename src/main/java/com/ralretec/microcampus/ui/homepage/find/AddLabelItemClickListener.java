/*
 * Returns the label the user taps in the add-label list to the screen that opened it, putting its
 * id and name in the result intent and closing the activity.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddLabelItemClickListener implements AdapterView.OnItemClickListener {
	final AddLabelActivity activity;

	AddLabelItemClickListener(AddLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		Intent intent = new Intent();
		// The position indexes matchedLabels directly, so this list must have no header rows. The
		// caller gets result code 0.
		intent.putExtra("labelId", activity.matchedLabels.get(position).getLabelId());
		intent.putExtra("labelName", activity.matchedLabels.get(position).getName());
		activity.setResult(0, intent);
		activity.finish();
	}

}
