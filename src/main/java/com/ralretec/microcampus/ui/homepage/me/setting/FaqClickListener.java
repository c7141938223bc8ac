/*
 * Opens the FAQ screen when its About row is clicked; it holds the About activity only to start
 * the intent.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;
import android.view.View;

class FaqClickListener implements View.OnClickListener {

	final AboutActivity activity;

	FaqClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				FAQActivity.class);
		activity.startActivity(intent);
	}
}
