/*
 * Handles taps on the live fragment's activity list the same way as the feature grid: the tapped
 * entry from activityAdapter's data goes to a new ResourceManager with the fragment, then the
 * adapter redraws.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.ui.account.model.ResourceItem;

/**
 * 活动列表的点击事件处理类
 */
class LiveNewsItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 该界面
     */
    final FragmentLive live;

    /**
     * Constructor
     *
     * @param live 创建该界面
     */
    LiveNewsItemClickListener(final FragmentLive live) {
        this.live = live;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The element at the position is cast to ResourceItem, so every entry in activityAdapter's
        // data must be one.
        new ResourceManager(live.getActivity()).setResourceOnClick(
                (ResourceItem) live.activityAdapter.getData().get(position), live);
        live.activityAdapter.notifyDataSetChanged();
    }

}
