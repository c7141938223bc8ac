/*
 * Click handler that hides the main tab activity's share popup with its animation, unlike the
 * posting listeners, which hide it immediately.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

class MainTabDismissListener implements View.OnClickListener {

    /**
     * 该界面
     */
    final MainTabActivity activity;

    /**
     * Constructor
     *
     * @param activity 创建该界面
     */
    MainTabDismissListener(final MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.sharePopup.hideWithAnimation();
    }

}
