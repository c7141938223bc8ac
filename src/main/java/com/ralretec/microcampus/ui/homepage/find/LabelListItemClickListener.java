/*
 * Click handler bound to one row of a FindInfoListAdapter: when clicked it reads the adapter's
 * item at the stored position and opens its detail page through
 * FindInfoListAdapter.openFindInfoDetail.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.storage.CachedInfo;

/**
 * 列表item点击事件
 */
class LabelListItemClickListener implements View.OnClickListener {

    final FindInfoListAdapter adapter;
    private final int position;

    /**
     * 构造方法
     *
     * @param position
     */
    LabelListItemClickListener(FindInfoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is looked up at click time, not when the listener is built, so it reflects the
        // adapter's data at that index when the tap happens.
        CachedInfo cachedInfo = adapter.getData().get(position);
        FindInfoListAdapter.openFindInfoDetail(adapter.context, cachedInfo, 0);
    }

}
