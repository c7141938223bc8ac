/*
 * Turns a list row click into a dialog click: it marks the row selected, reports the index, then
 * dismisses the menu dialog.
 */
package com.ralretec.microcampus.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	private final DialogInterface.OnClickListener listener;
	
	final MenuDialog dialog;

	MenuItemClickListener(MenuDialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		view.setSelected(true);
		// The id comes from MenuAdapter.getItemId, which returns the position, so the listener
		// receives the zero-based row index.
		listener.onClick(dialog, (int) id);
		dialog.dismiss();
	}

}
