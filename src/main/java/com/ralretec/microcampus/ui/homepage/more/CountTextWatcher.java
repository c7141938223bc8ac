/*
 * Shows how many of the 140 allowed characters remain after each edit.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.text.Editable;
import android.text.TextWatcher;

class CountTextWatcher implements TextWatcher {
	final WriteMomentActivity activity;
	
	CountTextWatcher(WriteMomentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Goes negative once the limit is passed, e.g. 150 characters shows -10; SendClickListener
		// refuses to send in that case.
		int num = 140 - s.length();
		activity.countText.setText(String.valueOf(num));
		
	}

}
