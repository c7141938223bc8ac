/*
 * Long-click handler for AddPhotoActivity that does nothing; returning false leaves the event
 * unconsumed, so a regular click may still follow.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

class PhotoLongClickListener implements android.view.View.OnLongClickListener {
    final AddPhotoActivity activity;

    PhotoLongClickListener(AddPhotoActivity addphotoactivity) {
        activity = addphotoactivity;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
