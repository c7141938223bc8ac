/*
 * Switches the screen between the full city list and search results as the search field changes,
 * storing the trimmed text in activity.searchText. Text that contains an ASCII digit or letter
 * leaves the current view as it is, so only non-Latin input such as Chinese triggers a search.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final ChosseCityActivity activity;

	SearchTextWatcher(final ChosseCityActivity activity1){
		activity = activity1;
	}
    @Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		//DO NOTHING
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		activity.searchText = s.toString().trim();
		// Whitespace-only input trims to empty and takes the else branch.
		if (activity.searchText.length() >= 1){
			final int sl = activity.searchText.length();
			int i;
			// Any ASCII digit or letter stops here, e.g. "西a" returns with no change to the views.
			for (i = 0 ; i < sl;i++){
				if ((activity.searchText.charAt(i) >= '0' && activity.searchText.charAt(i) <= '9') ||
						(activity.searchText.charAt(i) >= 'a' && activity.searchText.charAt(i) <= 'z') ||
						(activity.searchText.charAt(i) >= 'A' && activity.searchText.charAt(i) <= 'Z') ){
					return;
				}
			}
			activity.letterListView.setVisibility(View.GONE);
			activity.cityListView.setVisibility(View.GONE);
			activity.searchLayout.setVisibility(View.VISIBLE);
			// Cleared here because searchCity only appends.
			activity.searchResults.clear();
			// Keeps the located-city header out of the search list.
			activity.searchListView.removeHeaderView(activity.headerView);
			activity.searchCity(activity.searchText);
		}else{
			// Empty text brings back the full list and letter bar and hides the search panel.
			activity.letterListView.setVisibility(View.VISIBLE);
			activity.cityListView.setVisibility(View.VISIBLE);
			activity.searchLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		//DO NOTHING
	}
}
