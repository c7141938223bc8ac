/*
 * Forwards each click, with the clicked view, to the campus fragment's initActionBar; it holds no
 * logic of its own.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

class CampusTabClickListener implements View.OnClickListener {

    /**
     * 该界面
     */
    final FragmentCampus campus;

    /**
     * Constructor
     *
     * @param campus 创建该界面
     */
    CampusTabClickListener(final FragmentCampus campus) {
        this.campus = campus;
    }

    @Override
    public void onClick(final View view) {
        campus.initActionBar(view);
    }

}
