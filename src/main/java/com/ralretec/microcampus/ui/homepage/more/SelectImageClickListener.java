/*
 * Removes the current page from the preview, records its path in deletedPaths and refreshes the
 * indicator. When no pages are left, the activity finishes through finishWithResult.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

class SelectImageClickListener implements View.OnClickListener {
    final MultiImagePreviewActivity activity;

    SelectImageClickListener(MultiImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View view) {
        // removeItem returns the removed item's path, and that path is what deletedPaths collects.
        String path = this.activity.adapter.removeItem(this.activity.viewPager.getCurrentItem());
        this.activity.deletedPaths.add(path);
        this.activity.updatePageIndicator();
        if(this.activity.adapter.getCount() == 0) {
            this.activity.finishWithResult();
        }

    }
}
