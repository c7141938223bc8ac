/*
 * Opens the label picker when the label row is tapped, using request code 0, which
 * WriteMomentActivity.onActivityResult reads back as labelId and labelName.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.AddLabelActivity;

class AddLabelClickListener implements View.OnClickListener {

	final WriteMomentActivity activity;
	
	AddLabelClickListener(WriteMomentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddLabelActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
