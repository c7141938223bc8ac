/*
 * Dials the number on the tapped row, always taken from the first category, which is the one the
 * activity shows when it first builds the list.
 */
package com.ralretec.microcampus.ui.yellowpage;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.util.AppUiUtils;

class CallItemClickListener implements AdapterView.OnItemClickListener {

	final YellowPageActivity activity;

	CallItemClickListener(YellowPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// The row position indexes category 0's number list, and surrounding whitespace is trimmed
		// before dialling.
		String phoneNo = activity.typeList.get(0).getNumberList()
				.get(position).getNumber().trim();
		AppUiUtils.dialPhone(activity, phoneNo);
	}
}
