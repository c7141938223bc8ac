/*
 * Dials the tapped number within one category: the category index is fixed when the category
 * button handler builds this listener, and the tapped row indexes that category's number list.
 */
package com.ralretec.microcampus.ui.yellowpage;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.util.AppUiUtils;

class TypeItemClickListener implements AdapterView.OnItemClickListener {

	final YellowPageActivity.TypeButtonClickListener parent;
	private final int id;

	TypeItemClickListener(
			YellowPageActivity.TypeButtonClickListener typeButtonClickListener, int id) {
		parent = typeButtonClickListener;
		this.id = id;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// this.id, not the parameter of the same name, selects the category before the number is
		// trimmed and dialled.
		String phoneNo = parent.activity.typeList.get(this.id)
				.getNumberList().get(position).getNumber().trim();
		AppUiUtils.dialPhone(parent.activity, phoneNo);
	}
}
