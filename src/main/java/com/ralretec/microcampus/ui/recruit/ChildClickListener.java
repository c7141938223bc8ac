/*
 * Forwards a tapped child row's positions to the activity, which opens that entry's details.
 */
package com.ralretec.microcampus.ui.recruit;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	
	final RecruitActivity activity;

	ChildClickListener(RecruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		activity.setChildOnClick(groupPosition, childPosition);
		// False leaves the click unconsumed, so the list's default child handling still runs.
		return false;
	}
	
}
