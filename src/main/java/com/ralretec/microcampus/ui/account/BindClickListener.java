/*
 * Starts a campus bind on click: it flags the activity as resolving a school, sets a fixed search
 * keyword, shows a progress dialog and then runs the activity's campus search.
 */
package com.ralretec.microcampus.ui.account;

import android.view.View;

class BindClickListener implements View.OnClickListener{

	final RegisterChooseCampusActivity activity;
	BindClickListener(RegisterChooseCampusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.resolvingSchool = true;
		activity.keyword = "高考毕业季";
		activity.showProgressDialog("正在绑定...", false, true);
		activity.searchCampus();
	}

}
