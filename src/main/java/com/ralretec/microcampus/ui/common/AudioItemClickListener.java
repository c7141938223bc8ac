/*
 * Returns the tapped audio entry to the caller that started AudioChooseActivity for a result, then
 * closes it. The file path and title travel in a Bundle stored under the extra key "bundle".
 */
package com.ralretec.microcampus.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class AudioItemClickListener implements AdapterView.OnItemClickListener {
	
	private final AudioChooseActivity activity;

	AudioItemClickListener(AudioChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AudioChooseActivity.AudioInfo audioInfo = activity.adapter.getItem(position);
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		// WebViewBaseActivity's request-code 6 branch reads these same keys: "data" holds the file
		// path and "title" the track title.
		bundle.putString("data", audioInfo.getData());
		bundle.putString("title", audioInfo.getTitle());
		data.putExtra("bundle", bundle);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

}
