/*
 * Opens AddPhotoActivity from the adapter's context when clicked, putting the string extra "type"
 * with the value "3" on the intent.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {
	final HomepageDataAdapter adapter;

	AddPhotoClickListener(HomepageDataAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, AddPhotoActivity.class);
		intent.putExtra("type", "3");
		adapter.context.startActivity(intent);
	}
}
