/*
 * On click, ends MultiImagePreviewActivity through finishWithResult, the same exit taken when the
 * last preview is removed.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MultiImagePreviewActivity activity;

    CloseClickListener(MultiImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View view) {
        this.activity.finishWithResult();
    }
}
