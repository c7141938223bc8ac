/*
 * Opens the image viewer at index 0 of the full-size image list. getView shows this view only when
 * a post has exactly one thumbnail.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.storage.CachedInfo;

/**
 * 图片点击监听器
 *
 */
class ImageClickListener implements View.OnClickListener {
    final FindInfoListAdapter adapter;
    private final CachedInfo info;

    ImageClickListener(FindInfoListAdapter adapter, CachedInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        adapter.showImages(info.getImageUrls(), 0);
    }
}
