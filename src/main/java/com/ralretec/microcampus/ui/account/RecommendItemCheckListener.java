/*
 * Toggles one recommended user when the checkbox zone is tapped. A checked item is removed from
 * addedData and unchecked, an unchecked one is added and checked, and the list is redrawn. The
 * position is fixed when the row is bound.
 */
package com.ralretec.microcampus.ui.account;

import android.view.View;

class RecommendItemCheckListener implements View.OnClickListener{

	private final int position;
	final RecommendAdapter adapter;
	RecommendItemCheckListener(RecommendAdapter adapter,int position) {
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
