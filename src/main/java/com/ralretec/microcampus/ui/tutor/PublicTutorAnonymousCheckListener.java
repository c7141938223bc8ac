/*
 * Keeps the activity's negotiable flag and the negotiableBox drawable in step with that box's
 * checked state whenever the watched button changes.
 */
package com.ralretec.microcampus.ui.tutor;

import android.widget.CompoundButton;

import com.ralretec.zhangshangxiyou.R;

class PublicTutorAnonymousCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PublicTutorActivity activity;
	
	PublicTutorAnonymousCheckListener(PublicTutorActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Reads negotiableBox itself rather than the checked argument, so the result follows that
		// box whichever button raised the event.
		if (activity.negotiableBox.isChecked()) {
			activity.negotiable = true;
			activity.negotiableBox.setButtonDrawable(R.drawable.checkbox_checked);
		} else {
			activity.negotiable = false;
			activity.negotiableBox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
	}
}
