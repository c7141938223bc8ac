/*
 * Restarts the campus search as the user types. Every edit marks the selection unconfirmed by
 * setting bindable and hides the list. A trimmed keyword of two or more characters shows the list
 * layout and, unless it contains an ASCII digit or letter, resets paging and searches again from
 * page 0.
 */
package com.ralretec.microcampus.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CampusSearchTextWatcher implements TextWatcher{
	final RegisterChooseCampusActivity activity;
	CampusSearchTextWatcher(RegisterChooseCampusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.bindable = true;

		activity.universityList.setVisibility(View.INVISIBLE);
		activity.bottomLine.setVisibility(View.GONE);
		activity.keyword = s.toString().trim();
		if (activity.keyword.length() >= 2) {
			activity.listLayout.setVisibility(View.VISIBLE);
			// 含有数字或英文字母时不搜索
			for (int i = 0; i < activity.keyword.length(); i++) {
				if (activity.keyword.charAt(i) >= '0'
						&& activity.keyword.charAt(i) <= '9') {
					// Any ASCII digit or letter, as in "ab" or a keyword containing "1", returns
					// here and no search is sent.
					return;
				}
				if (activity.keyword.charAt(i) >= 'a'
						&& activity.keyword.charAt(i) <= 'z') {
					return;
				}
				if (activity.keyword.charAt(i) >= 'A'
						&& activity.keyword.charAt(i) <= 'Z') {
					return;
				}
			}
			activity.searchProgressBar.setVisibility(View.VISIBLE);
			activity.bottomLine.setVisibility(View.GONE);

			// Paging is reset for CampusListScrollListener: page 0, hasMore and loaded true,
			// firstLoad set and old results cleared before the new search.
			activity.firstLoad = true;
			activity.pageNumber = 0;
			activity.hasMore = true;
			activity.loaded = true;
			activity.
			campuses.clear();
			activity.searchCampus();

		} else {
			// A keyword shorter than two characters hides the whole list layout.
			activity.listLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
