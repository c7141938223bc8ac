/*
 * Handles taps on the footer of the article list by requesting the next page.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final LibraryListItemActivity activity;
    LoadMoreClickListener(LibraryListItemActivity libraryListItemActivity) {
        this. activity =libraryListItemActivity;
    }

    @Override
    public void onClick(View v) {
             // This fires only after a first page has loaded at least one article. It shows the
             // footer's progress bar instead of the dialog and resends the page number stored by
             // the last successful reply.
             if(activity.adapter !=null && activity.adapter.getData()!=null && activity.adapter.getData().size()>0) {
                 activity.loadMoreBar.setVisibility(View.VISIBLE);
                 activity.loadPage("2",activity.id, activity.pageNumber, false);
             }
    }
}
