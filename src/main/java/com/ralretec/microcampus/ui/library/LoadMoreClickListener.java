package com.ralretec.microcampus.ui.library;

import android.view.View;

/**
 * The list footer: asks for the next page of the last search (action "4", no progress dialog).
 */
class LoadMoreClickListener implements View.OnClickListener {

    final LibraryActivity activity;

    LoadMoreClickListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.sendSearchRequest("4", activity.libraryType, activity.loginAccount,
                activity.loginPassword, "", activity.searchType, activity.keyword);
    }
}
