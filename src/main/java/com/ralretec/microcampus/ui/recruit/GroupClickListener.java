/*
 * Consumes every group-header click, so the expandable list never expands or collapses groups on
 * tap.
 */
package com.ralretec.microcampus.ui.recruit;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final RecruitActivity activity;

	GroupClickListener(RecruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Groups therefore stay as the activity expanded them.
		return true;
	}

}
