package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.DialogInterface;

class LocalServerCancelListener implements DialogInterface.OnClickListener {

	final ServerConfigActivity activity;

	LocalServerCancelListener(ServerConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
