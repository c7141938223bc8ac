/*
 * Opens the image viewer at the tapped grid cell. The grid shows thumbnails from getMiniImageUrls,
 * but showImages gets the full getImageUrls list, so a cell's position must index the same image
 * in both lists.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.storage.CachedInfo;

/**
 * 组图点击监听器
 *
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final FindInfoListAdapter adapter;
    private final CachedInfo info;

    GridItemClickListener(FindInfoListAdapter adapter, CachedInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.showImages(info.getImageUrls(), position);
    }
}
