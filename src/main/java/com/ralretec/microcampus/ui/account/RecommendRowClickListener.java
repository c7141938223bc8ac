/*
 * Gives the whole row the same toggle as the checkbox zone. It flips the item's check flag, adds
 * it to or removes it from addedData to match, and redraws the list, for the position captured
 * when the row was bound.
 */
package com.ralretec.microcampus.ui.account;

import android.view.View;

class RecommendRowClickListener implements View.OnClickListener{

	final RecommendAdapter adapter;
	private final int position;

	RecommendRowClickListener(RecommendAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.data.get(position).isIscheck()) {
			adapter.addedData.remove(adapter.data.get(position));
			adapter.data.get(position).setIscheck(false);
			adapter.notifyDataSetChanged();
		} else {
			adapter.addedData.add(adapter.data.get(position));
			adapter.data.get(position).setIscheck(true);
			adapter.notifyDataSetChanged();
		}
	}

}
