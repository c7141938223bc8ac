/*
 * Passes the clicked view to the campus fragment's initActionBar, the same forwarding that
 * CampusTabClickListener does.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

class CampusTitleClickListener implements View.OnClickListener {

    /**
     * 该界面
     */
    final FragmentCampus campus;

    /**
     * Constructor
     *
     * @param campus 创建该界面
     */
    CampusTitleClickListener(final FragmentCampus campus) {
        this.campus = campus;
    }

    @Override
    public void onClick(final View view) {
        campus.initActionBar(view);
    }

}
