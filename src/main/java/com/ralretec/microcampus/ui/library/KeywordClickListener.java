package com.ralretec.microcampus.ui.library;

import android.view.View;
import android.widget.TextView;

/**
 * A hot keyword of the cloud: puts the word into the search box, ready for a search by name or
 * author.
 */
class KeywordClickListener implements View.OnClickListener {

    final LibraryActivity activity;

    KeywordClickListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String word = ((TextView) v).getText().toString();
        activity.searchEditText.setText(word);
        activity.searchEditText.setSelection(word.length());
    }
}
