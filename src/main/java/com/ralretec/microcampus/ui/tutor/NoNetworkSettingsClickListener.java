/*
 * Opens a system settings screen when the no-network row of TutorNewMessageAdapter is tapped,
 * using the adapter's context to start the activity.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class NoNetworkSettingsClickListener implements View.OnClickListener {
	final TutorNewMessageAdapter adapter;

	NoNetworkSettingsClickListener(TutorNewMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Above API level 10 (GINGERBREAD_MR1) the general settings screen opens; on 10 and below
		// the wireless settings screen opens.
		String action = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 ? Settings.ACTION_SETTINGS
				: Settings.ACTION_WIRELESS_SETTINGS;
		this.adapter.context.startActivity(new Intent(action));
	}
}
