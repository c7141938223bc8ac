/*
 * Click handler that keeps a reference to the Find tab fragment; its onClick callback performs no
 * action.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

/**
 * 顶部选项卡层的点击事件
 */
class FindTopTabClickListener implements View.OnClickListener {

    /**
     * 该界面
     */
    final FindTabFragment findFragment;

    /**
     * Constructor
     *
     * @param findFragment 创建该界面
     */
    FindTopTabClickListener(final FindTabFragment findFragment) {
        this.findFragment = findFragment;
    }

    @Override
    public void onClick(final View view) {

    }

}
