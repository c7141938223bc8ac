/*
 * Stores each new selection in ImageChooseActivity.selectedImages and has the activity update its
 * selected count, receiving the adapter's shared set itself rather than a copy.
 */
package com.ralretec.microcampus.ui.homepage.more;

import java.util.HashSet;

class SelectionChangeListener implements ImageGridAdapter.OnSelectChangeListener {
    final ImageChooseActivity activity;

    SelectionChangeListener(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(HashSet<ImageChooseActivity.SelectedImage> selected) {
        this.activity.selectedImages = selected;
        this.activity.updateSelectedCount(selected);
    }
}
