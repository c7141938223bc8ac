/*
 * Long-press handler that only redraws the live fragment's feature adapter and returns false, so
 * the long press is not reported as consumed.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

class LiveBannerLongClickListener implements View.OnLongClickListener {

    /**
     * 该界面
     */
    final FragmentLive live;

    /**
     * Constructor
     *
     * @param live 创建该界面
     */
    LiveBannerLongClickListener(final FragmentLive live) {
        this.live = live;
    }

    @Override
    public boolean onLongClick(View view) {
        live.featureAdapter.notifyDataSetChanged();
        return false;
    }

}
